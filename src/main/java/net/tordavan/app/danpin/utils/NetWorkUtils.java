package net.tordavan.app.danpin.utils;

import net.tordavan.app.danpin.api.Api;
import net.tordavan.app.danpin.bean.DpUrls;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry to the backend's Retrofit interface Api, whose calls return rx Observables of the Gson
 * parsed beans. The Api names absolute URLs, so the base URL only satisfies Retrofit.
 */
public class NetWorkUtils {
    private static Api api;

    /**
     * synchronized so that two threads calling first do not build two instances.
     */
    public static synchronized Api getApi() {
        if (api == null) {
            // Built once and kept for the whole process; Retrofit refuses a base URL whose path
            // does not end in "/".
            api = new Retrofit.Builder()
                    .baseUrl(DpUrls.BASEURL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
