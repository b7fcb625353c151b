/*
 * Sends getInit's map to a SmartEquipmentIndicatorImpl, with this presenter as the listener.
 * onInitFinished then hides the view's dialog and delivers the DpHardWareList to the view. getInit
 * shows no dialog before the request.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.mvp.model.SmartEquipmentIndicator;
import net.tordavan.app.danpin.mvp.model.SmartEquipmentIndicatorImpl;
import net.tordavan.app.danpin.mvp.view.SmartEquipmentView;

public class SmartEquipmentPresenterImpl implements SmartEquipmentPresenter,
        SmartEquipmentIndicator.onFinishedListener {
    /**
     * Set only by the constructor; if it is null, getInit sends nothing and the callback is
     * ignored.
     */
    private SmartEquipmentView mView;
    private SmartEquipmentIndicator mIndicator;

    public SmartEquipmentPresenterImpl(SmartEquipmentView view) {
        mView = view;
        mIndicator = new SmartEquipmentIndicatorImpl();
    }
    @Override
    public void onInitFinished(DpHardWareList result) {
        if (mView != null) {
            mView.hideDialog();
            mView.onInitFinished(result);
        }
    }

    @Override
    public void getInit(Map<String, Object> data) {
        if (mView != null) {
            mIndicator.getInit(data, this);
        }
    }
}
