/*
 * Shared base for fragments hosted by a BaseFragmentActivity. onAttach caches the host, the
 * application context and the child fragment manager, which the other methods rely on. Subclasses
 * may register a socket broadcast receiver on the host activity; its success and message callbacks
 * reach overridable hooks, and onDestroy unregisters it while tolerating a receiver that is
 * already gone. API callbacks do nothing by default, except failure and parse errors, which show a
 * toast.
 */
package net.tordavan.app.danpin.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiCallback;
import net.tordavan.app.danpin.api.TcpReceiveBroadCast;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.MyLoadViewHelper;

public class BaseFragment extends Fragment implements ApiCallback {
    protected DpAppContext ac;
    protected FragmentManager fm;
    protected Fragment _fragment;
    protected BaseFragmentActivity _activity;
    protected BaseFragment.MyTcpReceiveBroadCast mMyTcpReceiveBroadCast;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that is not a BaseFragmentActivity throws a ClassCastException
        // here.
        this._activity = (BaseFragmentActivity) activity;
        this.ac = (DpAppContext) _activity.getApplication();
        // Uses the child manager, so fragments added through fm are nested inside this fragment
        // rather than the activity.
        this.fm = getChildFragmentManager();
        this._fragment = this;
    }

    protected MyLoadViewHelper loadViewHelper = new MyLoadViewHelper();

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSocketBroadCast();
    }

    /**
     * The receiver is registered on the host activity, so it is tied to the activity's context and
     * must be removed from the same activity, as unregisterSocketBroadCast does.
     */
    protected void registerSocketBroadCast() {
        mMyTcpReceiveBroadCast = new BaseFragment.MyTcpReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
        filter.addAction(TcpReceiveBroadCast.MY_RECEIVER_ACTION);
        _activity.registerReceiver(mMyTcpReceiveBroadCast, filter);
    }

    protected void unregisterSocketBroadCast() {
        if (mMyTcpReceiveBroadCast != null) {
            try {
                _activity.unregisterReceiver(mMyTcpReceiveBroadCast);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException saying the receiver is not registered is only
                // logged, so unregistering twice is harmless. Any other IllegalArgumentException
                // is rethrown.
                if (e.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired
                    LogUtils.i(e.getMessage());
                    LogUtils.d("多次解绑注册 Receiver In net.tordavan.app.danpin.base.BaseFragment unregisterSocketBroadCast()");
                } else {
                    // unexpected, re-throw
                    throw e;
                }
            }
        }
    }


    /**
     * Unlike the activity's receiver, this one ignores AP version callbacks as well as disconnect
     * and failure.
     */
    class MyTcpReceiveBroadCast extends TcpReceiveBroadCast {

        @Override
        public void onDisconnect() {
        }

        @Override
        public void onSuccess(ResultObj obj) {
            BaseFragment.this.onSuccess(obj);
        }

        @Override
        public void onFail(ResultObj obj) {
        }

        @Override
        public void onApSuccess(String version) {

        }

        @Override
        public void onMaoYanMessage(String msg) {
            BaseFragment.this.onMaoYanMessage(msg);
        }

    }

    protected void onSuccess(ResultObj obj) {
        if (ac.resultUtil.isOffLine(obj)) DpUIHelper.t(_activity, getString(R.string.device_offline));
        // Closing the tip dialog is delegated to the host activity, which owns the dialog.
        if (!ac.resultUtil.isLogin(obj)) _activity.hideControlTipDlg();
    }

    protected void onMaoYanMessage(String msg) {

    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View v, int id) {
        return (T) v.findViewById(id);
    }

    @Override
    public void onApiStart(String tag) {
    }

    @Override
    public void onApiSuccess(DpResult data, String tag) {
    }

    @Override
    public void onApiFailure(Throwable error, int errorNo, String message,
                             String tag) {
        // Shows a fixed network-error text. Unlike BaseActivity, it neither prints the error nor
        // reads a string resource.
        DpUIHelper.t(_activity, "网络异常");
    }

    @Override
    public void onApiLoading(long total, long current, String tag) {
    }

    @Override
    public void onParseError(String tag) {
        DpUIHelper.t(_activity, "数据解析异常");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
}
