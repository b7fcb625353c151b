/*
 * Passes getInit's map to a SceneEquipmentIndicatorImpl, registering itself as the listener. It
 * relays the resulting DpResult to the view's onInitFinished.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.mvp.model.SceneEquipmentIndicator;
import net.tordavan.app.danpin.mvp.model.SceneEquipmentIndicatorImpl;
import net.tordavan.app.danpin.mvp.view.SceneEquipmentView;

/**
 * Hides the dialog on success and on error, though none is shown when the request starts; an
 * error goes to the view's showError.
 */
public class SceneEquipmentPresenterImpl implements SceneEquipmentPresenter,
        SceneEquipmentIndicator.onFinishedListener {
    /**
     * Assigned only in the constructor; a null view turns getInit and both callbacks into no-ops.
     */
    private SceneEquipmentView mView;
    private SceneEquipmentIndicator mIndicator;

    public SceneEquipmentPresenterImpl(SceneEquipmentView view) {
        mView = view;
        mIndicator = new SceneEquipmentIndicatorImpl();
    }
    @Override
    public void onInitFinished(DpResult result) {
        if (mView != null) {
            mView.hideDialog();
            mView.onInitFinished(result);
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
            // This presenter is the callback target, so the answer comes back to onInitFinished or
            // onError above.
            mIndicator.getInit(data, this);
        }
    }
}
