/*
 * Declares the Retrofit endpoints the app calls over HTTP. Each takes its parameters as a query
 * map and returns an RxJava Observable that emits the parsed response bean. Each annotation
 * carries an absolute URL, so the Retrofit base URL plays no part in these paths.
 */
package net.tordavan.app.danpin.api;

import java.util.Map;

import net.tordavan.app.danpin.bean.DpEquipmentCondition;
import net.tordavan.app.danpin.bean.DpEquipmentList;
import net.tordavan.app.danpin.bean.DpHardWareList;
import net.tordavan.app.danpin.bean.DpHost;
import net.tordavan.app.danpin.bean.DpResult;
import net.tordavan.app.danpin.bean.TaskConditionBean;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface Api {

    @GET("http://app.homepro.example/HOMEPRO/queryequipmentlists")
    Observable<DpHost> getHostEquipmentlist(@QueryMap Map<String, Object> options);

    @GET("http://app.homepro.example/HOMEPRO/queryequipmentlist")
    Observable<DpEquipmentList> getEquipmentTaskList(@QueryMap Map<String, Object> options);

    /**
     * Uses the same path as getEquipmentTaskList; only the bean the response is parsed into
     * differs.
     */
    @GET("http://app.homepro.example/HOMEPRO/queryequipmentlist")
    Observable<DpEquipmentCondition> getEquipmentCondition(@QueryMap Map<String, Object> options);

    @POST("http://app.homepro.example/HOMEPRO/scene/config/saveorupdate")
    Observable<DpResult> addSceneEquipment(@QueryMap Map<String, Object> options);
    @GET("http://app.homepro.example/HOMEPRO/querymyequipmentalllist")
    Observable<DpHardWareList> getDpHardWareList(@QueryMap Map<String, Object> options);
    @GET("http://app.homepro.example/HOMEPRO/querytaskequipmentconditionlist")
    Observable<TaskConditionBean> getConfigureTask(@QueryMap Map<String, Object> options);

}
