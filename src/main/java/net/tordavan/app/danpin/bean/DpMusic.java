package net.tordavan.app.danpin.bean;

/**
 * A track of a music player's list, as JsonMusicList reads it from getplayerinfo.
 */
public class DpMusic {
    /**
     * Set once by the constructor. There are no setters.
     */
    private String song_id;
    private String name;
    private String author;

    public DpMusic(String song_id, String name, String author) {
        this.song_id = song_id;
        this.name = name;
        this.author = author;
    }

    public String getSong_id() {
        return song_id;
    }

    public String getName() {
        return name;
    }
}
