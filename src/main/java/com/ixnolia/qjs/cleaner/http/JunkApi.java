/*
 * Declares the Retrofit HTTP endpoints for the cleaner panel, clean flow, energy balls and medals.
 * Each method returns an RxJava Observable of a wrapped response: ServerResult, ResultData, or
 * AddCoinDataServerResult for the calls that grant coins. Paths are relative and resolve against
 * the base URL that JunkHttpHelper sets when it builds the implementation.
 */
package com.ixnolia.qjs.cleaner.http;

import com.garverix.component.model.ServerResult;
import com.ixnolia.qjs.ad.bean.AddCoinDataServerResult;
import com.ixnolia.qjs.cleaner.bean.CleanAwardBean;
import com.ixnolia.qjs.cleaner.bean.DoActionBean;
import com.ixnolia.qjs.cleaner.bean.HomeRedPackageBean;
import com.ixnolia.qjs.cleaner.bean.JunkInfoBean;
import com.ixnolia.qjs.cleaner.bean.MedalAward;
import com.ixnolia.qjs.cleaner.bean.NoticeGold;
import com.ixnolia.qjs.cleaner.bean.ResultData;
import com.ixnolia.qjs.cleaner.bean.ResultPageBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JunkApi {
    @GET("panel/info")
    Observable<ServerResult<JunkInfoBean>> getJunkHomeInfo();

    @GET("panel/optimization")
    Observable<ResultData<ResultPageBean>> getResultPageData(@Query("featureId") String featureId);

    /**
     * Arguments are sent as URL query parameters even on POST calls, since none of these methods
     * declares a request body.
     */
    @POST("clean/preCheck")
    Observable<ServerResult<DoActionBean>> preCheck(@Query("cleanCode") String cleanCode);

    /**
     * Reports a finished clean by code and sign. Its response type is the coin-granting wrapper,
     * as for clickEnergyBall.
     */
    @POST("clean/cleanReport")
    Observable<AddCoinDataServerResult<Object>> cleanReport(@Query("cleanCode") String cleanCode, @Query("cleanSign") String cleanSign);

    /**
     * Retrofit turns the double into its string form for the query, so 1.5 is sent as
     * cleanNum=1.5.
     */
    @POST("clean/getCleanAward")
    Observable<ServerResult<CleanAwardBean>> getCleanAward(@Query("cleanNum") double cleanNum);

    @GET("panel/noticeGold")
    Observable<ServerResult<NoticeGold>> noticeGold();

    @POST("panel/newPacketContent")
    Observable<ServerResult<HomeRedPackageBean>> newPacketContent();

    @GET("panel/newPacket")
    Observable<ResultData<Object>> newPacket();

    @POST("clean/acceptEnergyBall")
    Observable<AddCoinDataServerResult<Object>> clickEnergyBall(@Query("ballId") String ballId);

    @GET("panel/medalAward")
    Observable<ServerResult<MedalAward>> getMedalAward();
}
