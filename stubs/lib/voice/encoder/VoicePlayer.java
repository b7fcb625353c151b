/*
 * Stand-in for the sound-wave Wi-Fi setup library (voice.encoder): plays data as tones for a
 * camera to hear. Sound-wave setup is a device protocol and there is no camera: nothing is
 * played; what would be is printed on standard output, as the other stand-ins print what they
 * are sent. Written from the app's caller (AddVstcOneActivity), not from the library's code.
 */
package voice.encoder;

/**
 * Would play each hex digit of a text as one of the set frequencies.
 */
public class VoicePlayer {

    /**
     * @param freqs one frequency (Hz) for each digit value
     */
    public void setFreqs(int[] freqs) {
    }

    /**
     * @param text       the hex digits to play
     * @param playCount  how many times to play them
     * @param muteInterval the pause between two plays, in ms
     */
    public void play(String text, int playCount, int muteInterval) {
        System.out.println("sound <- " + text + " (" + playCount + " times, " + muteInterval + " ms apart)");
    }

    /**
     * Empty here: nothing plays, so there's nothing to stop.
     */
    public void stop() {
    }
}
