/*
 * Builds the AdApi Retrofit client on the first getApi call and returns that same instance on
 * later calls. The base URL comes from ProviderHelper under "base_url". If that value is missing
 * or empty, the first call throws NullPointerException and no client is cached, so the next call
 * tries again.
 */
package com.ixnolia.qjs.ad;

import android.text.TextUtils;

import com.garverix.component.http.HttpHelper;
import com.garverix.component.http.RetrofitHelper;
import com.garverix.component.http.RxThreadCallAdapterFactory;
import com.garverix.provider.ProviderHelper;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdHttpHelper {

    private static AdApi api;

    public static AdApi getApi() {
        if (api == null) {

            OkHttpClient client = HttpHelper.defaultClient();
            Retrofit.Builder builder = new Retrofit.Builder();
            // Factories that RetrofitHelper adds here come before the RxThread, RxJava2 and Gson
            // factories added below. Retrofit tries factories in the order they were added, so
            // these earlier ones take precedence.
            RetrofitHelper.addCallAdapter(builder, CallAdapter.Factory.class);
            RetrofitHelper.addConvertFactory(builder, Converter.Factory.class);

            api = builder
                    .client(client)
                    .baseUrl(getBaseUrl())
                    .addCallAdapterFactory(new RxThreadCallAdapterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(AdApi.class);
        }
        return api;
    }

    private static String getBaseUrl() {
        String baseUrl = ProviderHelper.first("base_url");
        if (TextUtils.isEmpty(baseUrl)) {
            // A NullPointerException, not a null return, so a missing configuration fails at once
            // when the client is first built.
            throw new NullPointerException("没有找到 Game 模块的 bash url");
        }
        return baseUrl;
    }
}
