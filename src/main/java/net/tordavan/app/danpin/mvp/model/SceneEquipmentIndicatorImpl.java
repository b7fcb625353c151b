/*
 * Sends the caller's param map through NetWorkUtils.getApi().addSceneEquipment on the IO scheduler
 * and reports the resulting DpResult to the listener on the Android main thread.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.NetWorkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneEquipmentIndicatorImpl implements SceneEquipmentIndicator {

    @Override
    public void getInit(Map<String, Object> param, final onFinishedListener listener) {

        NetWorkUtils.getApi().addSceneEquipment(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure becomes the same fixed message for the listener, with the
                        // exception text kept only in the debug log.
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpResult list) {
                        listener.onInitFinished(list);
                    }
                });
    }
}
