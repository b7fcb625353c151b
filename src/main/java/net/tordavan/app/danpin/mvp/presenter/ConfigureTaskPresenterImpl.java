/*
 * Loads TaskConditionBean data for a ConfigureTaskView. getInit shows the loading dialog and
 * forwards the map to a ConfigureTaskIndicatorImpl, with this presenter as the listener. The
 * success or error callback then hides the dialog and passes the result or the message to the
 * view.
 */
package net.tordavan.app.danpin.mvp.presenter;

import java.util.Map;

import net.tordavan.app.danpin.bean.TaskConditionBean;
import net.tordavan.app.danpin.mvp.model.ConfigureTaskIndicator;
import net.tordavan.app.danpin.mvp.model.ConfigureTaskIndicatorImpl;
import net.tordavan.app.danpin.mvp.view.ConfigureTaskView;

public class ConfigureTaskPresenterImpl implements ConfigureTaskPresenter,
        ConfigureTaskIndicator.onFinishedListener {
    /**
     * Fixed at construction; if it is null, getInit sends nothing and both callbacks are ignored.
     */
    private ConfigureTaskView mView;
    private ConfigureTaskIndicator mIndicator;

    public ConfigureTaskPresenterImpl(ConfigureTaskView view) {
        mView = view;
        mIndicator = new ConfigureTaskIndicatorImpl();
    }
    @Override
    public void onInitFinished(TaskConditionBean result) {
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
            mView.showDialog("加载中");
            mIndicator.getInit(data, this);
        }
    }
}
