/*
 * Single-method callback interface that passes one int tab position.
 */
package net.tordavan.app.danpin.ui.main;

public interface FragmentListener {
    void callBack(int fromTabPosition);

}
