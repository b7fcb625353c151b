/*
 * Requests task presets through NetWorkUtils.getApi().getConfigureTask on the IO scheduler and
 * hands each emitted TaskConditionBean to the listener on the Android main thread.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.TaskConditionBean;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.NetWorkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfigureTaskIndicatorImpl implements ConfigureTaskIndicator {

    @Override
    public void getInit(Map<String, Object> param, final onFinishedListener listener) {

        NetWorkUtils.getApi().getConfigureTask(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TaskConditionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the listener as one fixed message, and the exception itself
                        // is only written to the debug log.
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(TaskConditionBean bean) {
                        listener.onInitFinished(bean);
                    }
                });
    }
}
