package net.tordavan.app.danpin.events;

/**
 * Tells the main screen to refresh its gateway title: with no title after another gateway was
 * chosen (the main screen reads the current one), with a title ("") to reset it.
 */
public class DpMainEvent {
    private String title;

    public DpMainEvent() {
    }

    public DpMainEvent(String title) {
        this.title = title;
    }

    /**
     * Null from the no-argument constructor, "" to reset; the two differ.
     */
    public String getTitle() {
        return title;
    }
}
