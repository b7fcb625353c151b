/*
 * Progress dialog, hide and error methods that each view interface in this package extends.
 */
package net.tordavan.app.danpin.mvp.view;

public interface BaseView {
    void showDialog(String msg);

    void hideDialog();

    void showError(String msg);
}
