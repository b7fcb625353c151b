/*
 * Fetches host equipment data through NetWorkUtils.getApi().getHostEquipmentlist for all three
 * load modes. The modes send the same request built from the caller's param map and differ only in
 * which listener callback receives each emitted DpHost. Each call runs the request on the IO
 * scheduler and delivers its results and errors on the Android main thread, so listener code may
 * update views directly. Failures are logged and passed on as one fixed message rather than as the
 * exception text.
 */
package net.tordavan.app.danpin.mvp.model;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.utils.LogUtils;
import net.tordavan.app.danpin.utils.NetWorkUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllEquipmentIndicatorImpl implements AllEquipmentIndicator{

    @Override
    public void getInit(Map<String, Object> param, final onFinishedListener listener) {

        // subscribeOn moves the request off the calling thread, and observeOn makes both onNext
        // and onError run on the main thread.
        NetWorkUtils.getApi().getHostEquipmentlist(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpHost>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener sees only this fixed message; the exception detail goes to
                        // the debug log alone.
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpHost bean) {
                        listener.onInitFinished(bean);
                    }
                });
    }

    @Override
    public void getRefresh(Map<String, Object> param, final onFinishedListener listener) {

        NetWorkUtils.getApi().getHostEquipmentlist(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpHost>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpHost bean) {
                        // This sends the same request as getInit and only the callback differs, so
                        // the caller tells a refresh from an initial load by which method fires.
                        listener.onRefreshFinished(bean);
                    }
                });

    }

    @Override
    public void getLoadMore(Map<String, Object> param, final onFinishedListener listener) {

        NetWorkUtils.getApi().getHostEquipmentlist(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DpHost>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError("网络出错，稍后再试");
                        LogUtils.d("onResponse", e.toString());
                    }

                    @Override
                    public void onNext(DpHost bean) {
                        // Any paging values for the next load must already be in param, because
                        // this method passes the map through unchanged.
                        listener.onLoadMoreFinished(bean);
                    }
                });

    }
}
