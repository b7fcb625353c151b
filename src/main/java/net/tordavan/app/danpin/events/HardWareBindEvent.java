package net.tordavan.app.danpin.events;

/**
 * The bind state of a gateway being added: 1001 bound to another user, 1002 already bound to this
 * one.
 */
public class HardWareBindEvent {
    private int code;

    /**
     * The code is kept as given; it is not checked against 1001 or 1002.
     */
    public HardWareBindEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
