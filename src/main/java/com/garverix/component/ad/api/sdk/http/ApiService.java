/*
 * Retrofit interface for the ad server, used with RxJava 2 call adapters: loadAd and init return
 * Observable, initFlowable is the same registration request as a Flowable, and downloadFile
 * returns a plain Call. The fixed paths start with a slash, so Retrofit resolves them against the
 * host of base_url and drops any path base_url has.
 */
package com.garverix.component.ad.api.sdk.http;

import com.garverix.component.ad.api.sdk.module.ApiEntity;
import com.garverix.component.model.ServerResult;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The ad server's calls: SDK registration, ad loading, tracking links and file downloads.
 */
public interface ApiService {

    @GET("/qz/ad/load")
    Observable<ApiEntity> loadAd(@Query("deviceId") String deviceId, @Query("packageName") String packageName,
                                 @Query("versionName") String versionName, @Query("codeId") String codeId);

    @GET("/qz/sdk/init")
    Observable<ServerResult<String>> init(@Query("deviceId") String deviceId, @Query("packageName") String packageName,
                                          @Query("advertData") String advertJson);

    @GET("/qz/sdk/init")
    Flowable<ServerResult<String>> initFlowable(@Query("deviceId") String deviceId, @Query("packageName") String packageName,
                                                @Query("advertData") String advertJson);

    @GET
    Observable<ResponseBody> anyGetRequest(@Url String url);

    /**
     * Streaming leaves the body unbuffered, so DownloadManager can copy a large APK in chunks.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
