/*
 * Callbacks that hand a DpHost to the view after the first load, after a refresh and after loading
 * more.
 */
package net.tordavan.app.danpin.mvp.view;

import net.tordavan.app.danpin.bean.DpHost;

public interface AllEquipmentView extends BaseView {
    void onInitFinished(DpHost result);

    void onRefreshFinished(DpHost result);

    void onLoadMoreFinished(DpHost result);

}
