/*
 * Retrofit interface for the ad endpoints: banner ad info, rewarded-video ad info, claiming a
 * reward with the ad's extension parameters, and reporting a double-reward play. Each call returns
 * an RxJava Single. The two POST calls send their arguments as query parameters rather than a
 * body, and both carry the @RxThread annotation.
 */
package com.ixnolia.qjs.ad;

import com.garverix.component.ad.banner.BannerAdBean;
import com.garverix.component.ad.reward.RewardAdBean;
import com.garverix.component.http.RxThread;
import com.garverix.component.model.ServerResult;
import com.ixnolia.qjs.ad.bean.AddCoinDataServerResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdApi {

    /**
     * 1、获取banner广告信息
     */
    @GET("/advert/banners")
    Single<ServerResult<BannerAdBean>> getBannerAdInfo();

    /**
     * 2、获取激励视频广告信息
     */
    @GET("/advert/incentiveVideo")
    Single<ServerResult<RewardAdBean>> getRewardAdInfo();


    /**
     * 3、通过广告信息扩展参数领取广告奖励
     */
    @RxThread
    @POST("/advert/redTicket/callback")
    Single<AddCoinDataServerResult<Object>> onRewardPlayed(@Query("data") String params);

    /**
     * 4、加倍激励
     * @param id  加倍激励记录id
     * @param status 播放激励视频情况
     */
    @RxThread
    @POST("/advert/doubleReward/callback")
    Single<AddCoinDataServerResult<Object>> onPlayRewardForDouble(@Query("doubleRewardRecordId") String id, @Query("status") String status);
}
