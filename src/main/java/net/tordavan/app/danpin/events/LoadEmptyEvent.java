package net.tordavan.app.danpin.events;

/**
 * Which placeholder the equipment page shows: "unload" when signed out, any other state when there
 * is no equipment.
 */
public class LoadEmptyEvent {
    private String state;

    /**
     * The state is not checked: anything but "unload" means no equipment.
     */
    public LoadEmptyEvent(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
