/*
 * Callback through which a step reports its number to its host.
 */
package net.tordavan.app.danpin.maoyan;

public interface CalltoFragment {
    void calltoReturn(int step);
}
