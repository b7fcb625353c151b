/*
 * Connects an AllEquipmentView to an AllEquipmentIndicatorImpl. Each get call passes its parameter
 * map to the matching indicator method, with this presenter as the listener. Each result or error
 * comes back through a callback that hides the view's dialog and then passes the DpHost or the
 * message on. No dialog is shown when a request starts, so the hide in each callback has nothing
 * of its own to close.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.mvp.model.AllEquipmentIndicator;
import net.tordavan.app.danpin.mvp.model.AllEquipmentIndicatorImpl;
import net.tordavan.app.danpin.mvp.view.AllEquipmentView;

public class AllEquipmentPresenterImpl implements AllEquipmentPresenter,
        AllEquipmentIndicator.onFinishedListener {
    /**
     * Set once in the constructor; when it is null, requests are dropped and callbacks do nothing.
     */
    private AllEquipmentView mView;
    private AllEquipmentIndicator mIndicator;

    public AllEquipmentPresenterImpl(AllEquipmentView view) {
        mView = view;
        mIndicator = new AllEquipmentIndicatorImpl();
    }
    @Override
    public void onInitFinished(DpHost result) {
        if (mView != null) {
            mView.hideDialog();
            mView.onInitFinished(result);
        }
    }

    @Override
    public void onRefreshFinished(DpHost result) {
        if (mView != null) {
            mView.hideDialog();
            mView.onRefreshFinished(result);
        }
    }

    @Override
    public void onLoadMoreFinished(DpHost result) {
        if (mView != null) {
            mView.hideDialog();
            mView.onLoadMoreFinished(result);
        }
    }

    @Override
    public void onError(String msg) {
        if (mView != null) {
            mView.hideDialog();
            mView.showError(msg);
        }
    }

    @Override
    public void getInit(Map<String, Object> data) {
        if (mView != null)
            mIndicator.getInit(data, this);
    }

    @Override
    public void getRefresh(Map<String, Object> data) {
        if (mView != null)
            mIndicator.getRefresh(data, this);
    }

    @Override
    public void getLoad(Map<String, Object> data) {
        // Next-page requests go to the indicator's getLoadMore, and the result returns through
        // onLoadMoreFinished.
        if (mView != null)
            mIndicator.getLoadMore(data, this);
    }
}
