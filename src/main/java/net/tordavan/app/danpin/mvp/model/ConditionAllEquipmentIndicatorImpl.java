/*
 * Loads equipment condition data through NetWorkUtils.getApi().getEquipmentCondition. All three
 * modes send the identical request built from the caller's param map and differ only in the
 * listener callback that receives each emitted DpEquipmentCondition. The request runs on the IO
 * scheduler and its callbacks run on the Android main thread. Any error is logged and reported as
 * a single fixed message, so callers cannot tell failure causes apart.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpEquipmentCondition;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.NetWorkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConditionAllEquipmentIndicatorImpl implements ConditionAllEquipmentIndicator {

    @Override
    public void getInit(Map<String, Object> param, final onFinishedListener listener) {

        // Nothing is cached or deduplicated here: every call issues a new request, and two
        // overlapping calls each deliver their own callback.
        NetWorkUtils.getApi().getEquipmentCondition(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpEquipmentCondition>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is constant; e.toString() is kept only in the debug log
                        // under the tag "onResponse".
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpEquipmentCondition bean) {
                        listener.onInitFinished(bean);
                    }
                });
    }

    @Override
    public void getRefresh(Map<String, Object> param, final onFinishedListener listener) {

        NetWorkUtils.getApi().getEquipmentCondition(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpEquipmentCondition>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpEquipmentCondition bean) {
                        listener.onRefreshFinished(bean);
                    }
                });
    }

    @Override
    public void getLoadMore(Map<String, Object> param, final onFinishedListener listener) {

        // Any paging parameters must already be in param, because the map is passed to the request
        // unchanged.
        NetWorkUtils.getApi().getEquipmentCondition(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpEquipmentCondition>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpEquipmentCondition bean) {
                        listener.onLoadMoreFinished(bean);
                    }
                });
    }
}
