/*
 * Retrofit service for login and account binding. Each method issues a POST whose arguments go
 * into the URL query string under the names given in @Query. The response arrives as an RxJava
 * Single, except for bindWeChat, which returns an Observable. Login calls yield
 * ServerResult<LoginResult> carrying a token; the mobile-binding calls yield BaseServerResult.
 */
package com.garverix.component.interfaces;

import com.garverix.component.http.RxThread;
import com.garverix.component.model.BaseServerResult;
import com.garverix.component.model.ServerResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi
{
    @RxThread
    @POST("/sms/send")
    Single<ServerResult> getMsgCode(@Query("mobile") String mobile);

    /**
     * This is the only endpoint typed as Observable rather than Single, so callers subscribe to it
     * differently.
     */
    @POST("/user/wx/bind")
    Observable<ServerResult> bindWeChat(@Query("avatarUrl") String avatarUrl,
                                        @Query("nickName") String nickName,
                                        @Query("sex") String sex,
                                        @Query("openId") String openId,
                                        @Query("unionId") String unionId);

    /**
     * Every login call also sends opData alongside its credentials.
     */
    @POST("/login/wx")
    Single<ServerResult<LoginResult>> loginByWeChat(@Query("avatarUrl") String avatarUrl,
                                                    @Query("nickName") String nickName,
                                                    @Query("sex") String sex,
                                                    @Query("openId") String openId,
                                                    @Query("unionId") String unionId,
                                                    @Query("opData") String opData);

    @POST("/login/aliyun")
    Single<ServerResult<LoginResult>> loginByAli(@Query("mobile") String mobile,
                                                 @Query("accessCode") String accessCode,
                                                 @Query("opData") String opData);

    /**
     * The smsCode argument goes out under the query name code, while bindMobileByMobile sends the
     * same value as smsCode.
     */
    @POST("/login/mobile")
    Single<ServerResult<LoginResult>> loginByMobile(@Query("mobile") String mobile,
                                                    @Query("code") String smsCode,
                                                    @Query("opData") String opData);

    /**
     * The path fixes authType=0 and the accessCode key; Retrofit appends mobile and smsCode after
     * them.
     */
    @POST("/user/bind/mobile?authType=0&accessCode=")
    Single<BaseServerResult> bindMobileByMobile(@Query("mobile") String mobile,
                                                @Query("smsCode") String smsCode);

    /**
     * Same endpoint as above, but the path fixes authType=1 and the smsCode key, and mobile and
     * accessCode are appended.
     */
    @POST("/user/bind/mobile?authType=1&smsCode=")
    Single<BaseServerResult> bindMobileByAli(@Query("mobile") String mobile,
                                             @Query("accessCode") String accessCode);
}
