/*
 * Builds the JunkApi implementation on the first getJunkApi call and caches it in a static field,
 * so later calls reuse it. The build uses the shared default OkHttp client and a base URL taken
 * from the first ServiceLoader TextProvider that holds the "base_url" key.
 */
package com.ixnolia.qjs.cleaner.http;

import com.garverix.component.http.HttpHelper;
import com.garverix.component.http.RetrofitHelper;
import com.garverix.component.http.RxThreadCallAdapterFactory;
import com.garverix.provider.TextProvider;

import java.util.Iterator;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class JunkHttpHelper {

    private static JunkApi junkApi;

    public static JunkApi getJunkApi() {
        if (null == junkApi) {
            OkHttpClient okHttpClient = HttpHelper.defaultClient();
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit tries adapter and converter factories in the order they are added, so
            // factories registered here take precedence over the RxThread, RxJava2 and Gson
            // factories added below.
            RetrofitHelper.addCallAdapter(builder, CallAdapter.Factory.class);
            RetrofitHelper.addConvertFactory(builder, Converter.Factory.class);
            junkApi = builder.client(okHttpClient)
                    .baseUrl(getBaseUrl())
                    .addCallAdapterFactory(new RxThreadCallAdapterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(JunkApi.class);
        }
        return junkApi;
    }


    /**
     * Returns the value from the first provider that reports holding "base_url". If none does, the
     * exception propagates out of getJunkApi, junkApi stays null, and the next call tries again.
     */
    private static String getBaseUrl() {
        ServiceLoader<TextProvider> textProviders = ServiceLoader.load(TextProvider.class);
        Iterator<TextProvider> iterator = textProviders.iterator();
        while (iterator.hasNext()) {
            TextProvider provider = iterator.next();
            if (provider.isHold("base_url")) {
                return provider.get("base_url");
            }
        }
        throw new NullPointerException("没有找到task 模块的 base url");
    }
}
