/*
 * Calls NetWorkUtils.getApi().getEquipmentTaskList on the IO scheduler and forwards each emitted
 * DpEquipmentList to the listener on the Android main thread.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.NetWorkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EquipmentTaskIndicatorImpl implements EquipmentTaskIndicator {

    @Override
    public void getInit(Map<String, Object> param, final onFinishedListener listener) {

        NetWorkUtils.getApi().getEquipmentTaskList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpEquipmentList>() {
                    @Override
                    public void onCompleted() {

                    }

                    // The listener interface has no error callback, so a failed request is only
                    // logged and the listener hears nothing. Callers waiting for a result must not
                    // rely on a callback arriving.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpEquipmentList list) {
                        listener.onInitFinished(list);
                    }
                });
    }
}
