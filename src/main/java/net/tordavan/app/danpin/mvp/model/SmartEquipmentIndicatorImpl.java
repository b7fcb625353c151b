/*
 * Requests the hardware list through NetWorkUtils.getApi().getDpHardWareList on the IO scheduler
 * and delivers each emitted DpHardWareList to the listener on the Android main thread.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.NetWorkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmartEquipmentIndicatorImpl implements SmartEquipmentIndicator {

    @Override
    public void getInit(Map<String, Object> param, final onFinishedListener listener) {

        NetWorkUtils.getApi().getDpHardWareList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpHardWareList>() {
                    @Override
                    public void onCompleted() {

                    }

                    // The listener has no error callback, so a failure is only logged under the
                    // tag "onResponse" and no callback is made, leaving the caller with no signal.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpHardWareList list) {
                        listener.onInitFinished(list);
                    }
                });
    }
}
