package net.tordavan.app.danpin.bean;

/**
 * A humidity range of a task condition, from min to max percent.
 */
public class DpHumitT {
    private int min;
    private int max;

    /**
     * Kept as given. Nothing orders min and max or limits them to 0 to 100.
     */
    public DpHumitT(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
