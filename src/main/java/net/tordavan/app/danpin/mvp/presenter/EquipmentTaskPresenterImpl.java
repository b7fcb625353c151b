/*
 * Forwards getInit's map to an EquipmentTaskIndicatorImpl, with this presenter as the listener.
 * onInitFinished hides the view's dialog and hands the view the DpEquipmentList. No dialog is
 * shown when the request starts.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.mvp.model.EquipmentTaskIndicator;
import net.tordavan.app.danpin.mvp.model.EquipmentTaskIndicatorImpl;
import net.tordavan.app.danpin.mvp.view.EquipmentTaskView;

public class EquipmentTaskPresenterImpl implements EquipmentTaskPresenter,
        EquipmentTaskIndicator.onFinishedListener {
    /**
     * When it is null, getInit sends no request and the callback does nothing.
     */
    private EquipmentTaskView mView;
    private EquipmentTaskIndicator mIndicator;

    public EquipmentTaskPresenterImpl(EquipmentTaskView view) {
        mView = view;
        mIndicator = new EquipmentTaskIndicatorImpl();
    }
    @Override
    public void onInitFinished(DpEquipmentList result) {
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
