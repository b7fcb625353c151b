/*
 * Drives a ConditionAllEquipmentView through a ConditionAllEquipmentIndicatorImpl, with
 * DpEquipmentCondition results. Each of the three get calls shows the dialog with the fixed
 * loading text. It then hands its map to the indicator, with this presenter as the listener. The
 * matching finished callback, or onError, hides that dialog and forwards the result or the
 * message. Show and hide therefore pair up for each request, as long as the indicator answers each
 * one.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpEquipmentCondition;
import net.tordavan.app.danpin.mvp.model.ConditionAllEquipmentIndicator;
import net.tordavan.app.danpin.mvp.model.ConditionAllEquipmentIndicatorImpl;
import net.tordavan.app.danpin.mvp.view.ConditionAllEquipmentView;

public class ConditionAllEquipmentPresenterImpl implements ConditionAllEquipmentPresenter,
        ConditionAllEquipmentIndicator.onFinishedListener {
    /**
     * Only set by the constructor; a null view makes every request and every callback a no-op.
     */
    private ConditionAllEquipmentView mView;
    private ConditionAllEquipmentIndicator mIndicator;

    public ConditionAllEquipmentPresenterImpl(ConditionAllEquipmentView view) {
        mView = view;
        mIndicator = new ConditionAllEquipmentIndicatorImpl();
    }
    @Override
    public void onInitFinished(DpEquipmentCondition result) {
        if (mView != null) {
            mView.hideDialog();
            mView.onInitFinished(result);
        }
    }

    @Override
    public void onRefreshFinished(DpEquipmentCondition result) {
        if (mView != null) {
            mView.hideDialog();
            mView.onRefreshFinished(result);
        }
    }

    @Override
    public void onLoadMoreFinished(DpEquipmentCondition result) {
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
        if (mView != null) {
            // Shown before the indicator call, so that a callback arriving at once still finds a
            // dialog to hide.
            mView.showDialog("加载中");
            mIndicator.getInit(data, this);
        }
    }

    @Override
    public void getRefresh(Map<String, Object> data) {
        if (mView != null) {
            mView.showDialog("加载中");
            mIndicator.getRefresh(data, this);
        }
    }

    @Override
    public void getLoad(Map<String, Object> data) {
        if (mView != null) {
            mView.showDialog("加载中");
            mIndicator.getLoadMore(data, this);
        }
    }
}
