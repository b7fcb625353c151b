/*
 * Base activity that registers each instance with the app manager and caches the application
 * context, fragment manager and launch extras for subclasses. It offers three dialogs: a progress
 * spinner, a loading message and a control tip. The control tip runs on a timed sequence:
 * showControlTip shows the tip, five seconds later showTextRun swaps in the stored message and
 * reconnects the device socket, and two seconds after that closeRun hides it. Socket broadcasts
 * and API callbacks are routed to overridable no-op hooks. onDestroy dismisses the dialogs,
 * cancels pending tip runnables and unregisters the socket receiver.
 */
package net.tordavan.app.danpin.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import net.tordavan.app.danpin.R;
import net.tordavan.app.danpin.api.ApiCallback;
import net.tordavan.app.danpin.api.ApiMusicCalback;
import net.tordavan.app.danpin.api.TcpReceiveBroadCast;
import net.tordavan.app.danpin.api.command.ResultObj;
import net.tordavan.app.danpin.app.DpAppContext;
import net.tordavan.app.danpin.app.DpAppManager;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.DpUIHelper;
import net.tordavan.app.danpin.utils.MyLoadViewHelper;
import net.tordavan.app.danpin.widget.CustomProgressDialog;
import net.tordavan.app.danpin.widget.LoadingDialog;

public class BaseFragmentActivity extends FragmentActivity implements ApiCallback, ApiMusicCalback {
    protected DpAppContext ac;
    protected Activity _activity;
    protected LoadingDialog dlg;
    protected CustomProgressDialog progressDialog;
    protected LoadingDialog dlgTip;
    protected Bundle mBundle;
    protected Intent _Intent;
    protected FragmentManager fm;
    protected MyTcpReceiveBroadCast mMyTcpReceiveBroadCast;

    protected MyLoadViewHelper loadViewHelper = new MyLoadViewHelper();

    /**
     * Message for showTextRun to display; showControlTip stores it before posting the runnable.
     */
    String strMsg = "";

    Handler mHandler = new Handler();

    /**
     * Posted 5000 ms after showControlTip; showing the message also schedules closeRun two seconds
     * later, and then the socket reconnect is requested.
     */
    Runnable showTextRun = new Runnable() {
        @Override
        public void run() {
            showControlTipDlg(strMsg);
            ac.deviceControl.socketConnect();
        }
    };
    Runnable closeRun = new Runnable() {
        @Override
        public void run() {
            hideControlTipDlg();
        }
    };

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The same instance is handed to finishActivity in onDestroy.
        DpAppManager.getAppManager().addActivity(this);
        this._activity = this;
        ac = (DpAppContext) getApplication();
        fm = getSupportFragmentManager();
        _Intent = getIntent();
        // mBundle stays null when there is no intent or it carries no extras, so subclasses must
        // null-check it.
        if (_Intent != null) {
            mBundle = _Intent.getExtras();
        }
    }

    /**
     * Listens for both TCP actions; onDestroy unregisters the receiver through
     * unregisterSocketBroadCast.
     */
    public void registerSocketBroadCast() {
        mMyTcpReceiveBroadCast = new MyTcpReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
        filter.addAction(TcpReceiveBroadCast.MY_RECEIVER_ACTION);
        registerReceiver(mMyTcpReceiveBroadCast, filter);
    }

    protected void unregisterSocketBroadCast() {
        if (mMyTcpReceiveBroadCast != null) {
            unregisterReceiver(mMyTcpReceiveBroadCast);
        }
    }

    /**
     * Only success results and MaoYan messages reach the activity hooks; fail, AP success and
     * disconnect events are ignored here.
     */
    class MyTcpReceiveBroadCast extends TcpReceiveBroadCast {
        @Override
        public void onSuccess(ResultObj obj) {
            BaseFragmentActivity.this.onSuccess(obj);
        }

        @Override
        public void onFail(ResultObj obj) {

        }

        @Override
        public void onApSuccess(String name) {

        }

        @Override
        public void onDisconnect() {

        }

        @Override
        public void onMaoYanMessage(String content) {
            BaseFragmentActivity.this.onMaoYanMessage(content);
        }
    }

    /**
     * Subclass hook for socket success results; the default does nothing.
     */
    protected void onSuccess(ResultObj obj) {

    }

    protected void onMaoYanMessage(String message) {

    }

    public void ApiMusicSuccess(String message) {

    }

    /**
     * String results from ApiCallback are forwarded to ApiMusicSuccess for subclasses to handle.
     */
    @Override
    public void onApiSuccess(String result) {
        ApiMusicSuccess(result);
    }

    /**
     * The dialog is created lazily once and reused; the call does nothing while it is already
     * visible.
     */
    public void showProgressDlg() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (progressDialog == null) {
            Log.i("kkk", "showprogress===");
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideProgressDlg() {
        if (progressDialog != null && progressDialog.isShowing()) {
            Log.i("kkk", "hideprogress===");
            progressDialog.dismiss();
        }
    }

    public LoadingDialog getDlg() {
        return dlg;
    }

    public void setDlg(LoadingDialog dlg) {
        this.dlg = dlg;
    }

    /**
     * When isNotBackFinish is true, a touch outside cancels only the dialog. When it is false,
     * outside touches are ignored and a back-press cancel finishes the activity. For example,
     * showLoadingDlg() passes ("", true), so cancelling it just closes the dialog.
     */
    public void showLoadingDlg(String message, final boolean isNotBackFinish) {
        if (dlg != null && dlg.isShowing()) {
            return;
        }
        if (dlg == null) {
            dlg = new LoadingDialog(BaseFragmentActivity.this, R.layout.dialog_msg, R.style.dialog_msg);
        }
        dlg.setCanceledOnTouchOutside(isNotBackFinish);
        // The listener is set again on each call because dlg is reused and must reflect the latest
        // isNotBackFinish.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isNotBackFinish) {
                    finish();
                }
            }
        });
        dlg.showMessage(message);
    }

    public void showLoadingDlg() {
        showLoadingDlg("", true);
    }

    public void hideLoadingDlg() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    /**
     * First stage of the control tip: the dialog shows with an empty message until showTextRun
     * replaces it.
     */
    public void showControlTipDlg() {
        if (dlgTip != null && dlgTip.isShowing()) {
            return;
        }
        if (dlgTip == null) {
            dlgTip = new LoadingDialog(BaseFragmentActivity.this, R.layout.dialog_msg, R.style.dialog_msg);
        }
        dlgTip.showMessage("");
    }

    /**
     * Off Wi-Fi, a "not_wifi" error is reported and any pending tip steps are cancelled without
     * showing anything. Otherwise the 5000 ms timer restarts on every call, so calls at t=0 and
     * t=3 s show the message at t=8 s.
     */
    public void showControlTip(String str) {
        if (ac.deviceControl.isNotWifi) {
            ac.handleErrorCode(ac, "not_wifi");
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
        } else {
            showControlTipDlg();
            this.strMsg = str;
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
            mHandler.postDelayed(showTextRun, 5000);
        }
    }

    /**
     * Does nothing if dlgTip was never created. Pending steps are replaced by a single closeRun,
     * so the message stays about two seconds.
     */
    public void showControlTipDlg(String message) {
        if (dlgTip != null) {
            dlgTip.showMessageAndHideProgress(message);
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
            mHandler.postDelayed(closeRun, 2000);
        }
    }

    public void hideControlTipDlg() {
        if (dlgTip != null) {
            // Removing both runnables first stops a delayed message or reconnect from firing after
            // the tip is gone.
            mHandler.removeCallbacks(showTextRun);
            mHandler.removeCallbacks(closeRun);
            dlgTip.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DpAppManager.getAppManager().finishActivity(this);
        if (dlg != null)
            dlg.dismiss();
        // ac.dialog lives on the application object, so it is cleared to null after dismissing.
        if (ac.dialog != null) {
            ac.dialog.dismiss();
            ac.dialog = null;
        }
        // This also cancels pending runnables, so showTextRun cannot run after destroy.
        hideControlTipDlg();
        unregisterSocketBroadCast();
    }

    /**
     * Wraps the bundle in a fresh Intent so callers can return extras without building one.
     */
    protected void setResult(int paramInt, Bundle paramBundle) {
        Intent localIntent = new Intent();
        localIntent.putExtras(paramBundle);
        setResult(paramInt, localIntent);
    }

    /**
     * Unchecked cast; a wrong T type fails with ClassCastException where the result is assigned.
     */
    protected <T extends View> T findView(int paramInt) {
        return (T) findViewById(paramInt);
    }

    @Override
    public void onApiStart() {

    }

    @Override
    public void onApiStart(String ip) {

    }

    @Override
    public void onApiLoading(long length, long progress) {

    }

    @Override
    public void onApiLoading(long length, long progress, String ip) {

    }

    @Override
    public void onApiSuccess(DpResult db1, String ip) {

    }

    @Override
    public void onApiFailure(Throwable error, int errorNo, String strMsg) {

    }

    /**
     * Only the ip variant of onApiFailure prints the stack trace and shows a network-error toast;
     * the three-argument variant is silent.
     */
    @Override
    public void onApiFailure(Throwable error, int errorNo, String strMsg, String ip) {
        error.printStackTrace();
        DpUIHelper.t(_activity, "网络异常");
    }

    @Override
    public void onParseError(String strMsg) {
        DpUIHelper.t(_activity, "数据解析异常");
    }

    @Override
    public void onParseError() {

    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * super is not called, so this method saves no instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
