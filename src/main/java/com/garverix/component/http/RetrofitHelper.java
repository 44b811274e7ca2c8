/*
 * Lazily builds one shared Retrofit on top of HttpHelper's shared client, with service-loaded call
 * adapter and converter factories placed ahead of the built-in Rx and Gson ones. The two add
 * methods register every service-loaded factory of a given type on any Retrofit builder.
 */
package com.garverix.component.http;

import android.text.TextUtils;

import com.garverix.provider.ProviderHelper;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * {@link Retrofit} 创建帮助类
 * <p>
 * Retrofit HELPER
 */
public class RetrofitHelper {

    /**
     * Volatile so the double-checked creation in defaultRetrofit publishes a fully built instance.
     */
    private static volatile Retrofit retrofit = null;

    public static Retrofit defaultRetrofit() {
        if (retrofit != null) {
            return retrofit;
        }
        synchronized (RetrofitHelper.class) {
            if (retrofit != null) {
                return retrofit;
            }
            OkHttpClient client = HttpHelper.defaultClient();
            Retrofit.Builder builder = new Retrofit.Builder();

            // Retrofit asks factories in the order they were added, so the service-loaded ones get
            // the first chance at each return type and body type.
            addCallAdapter(builder, CallAdapter.Factory.class);
            addConvertFactory(builder, Converter.Factory.class);

            String baseUrl = ProviderHelper.first("base_url");
            // A missing base url throws on every call and leaves retrofit null, so a later call
            // tries the build again.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new NullPointerException("没有找到 bash url");
            }

            // RxThreadCallAdapterFactory must be added before RxJava2CallAdapterFactory, because
            // it delegates through nextCallAdapter to the factories after it and only wraps the
            // adapter they return.
            retrofit = builder
                    .client(client)
                    .baseUrl(baseUrl)
                    // 线程
                    .addCallAdapterFactory(new RxThreadCallAdapterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // 解析
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            return retrofit;
        }
    }

    /**
     * 向 builder 加入所有的 convertClass 类
     *
     * @param builder      要添加的接口builder
     * @param convertClass 类类型
     */
    public static void addConvertFactory(
            Retrofit.Builder builder,
            Class<? extends Converter.Factory> convertClass) {
        for (Converter.Factory factory : ServiceLoader.load(convertClass)) {
            builder.addConverterFactory(factory);
        }
    }

    /**
     * 向 builder 加入所有的 adapterClass 类
     *
     * @param builder      要添加的接口builder
     * @param adapterClass 类类型
     */
    public static void addCallAdapter(
            Retrofit.Builder builder,
            Class<? extends CallAdapter.Factory> adapterClass) {
        for (CallAdapter.Factory factory : ServiceLoader.load(adapterClass)) {
            builder.addCallAdapterFactory(factory);
        }
    }
}
