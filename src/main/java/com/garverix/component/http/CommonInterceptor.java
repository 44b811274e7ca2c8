/*
 * Adds shared device, app and user values to every outgoing request, as headers and as query
 * parameters. intercept copies the request into a builder, lets addHeader and addParam fill it,
 * and proceeds with the rebuilt request. Each value comes from get, which asks the service-loaded
 * TextProvider list and keeps cacheable values in a static map, so one cache and one provider list
 * serve all instances.
 */
package com.garverix.component.http;

import android.os.Build;
import android.text.TextUtils;

import com.garverix.provider.TextProvider;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共 Interceptor, 用于添加公共 Header 和 Query 参数, 如 token, 版本号, 渠道号 等
 * <p>
 * 各个值由 {@link TextProvider} 的实现类提供, 可缓存的值保存在 {@link #cacheMap} 中
 */
public class CommonInterceptor implements QzNetworkInterceptor {

    /**
     * Loaded once, lazily, in get; volatile so the double-checked load publishes the finished list
     * to other threads.
     */
    private static volatile List<TextProvider> list = null;

    private static ConcurrentHashMap<String, String> cacheMap = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        addHeader(request, builder);
        addParam(request, builder);

        return chain.proceed(builder.build());
    }

    private void addHeader(Request request, Request.Builder builder) {
        // addHeader appends rather than replaces, so a header already on the request gets a second
        // value; wifi_state skips the cache and is read fresh on every request.
        builder.addHeader("macadress", get("http_common_macadress", true))
                .addHeader("android_id", get("http_common_android_id", true))
                .addHeader("phoneyunying", get("http_common_phoneyunying", true))
                .addHeader("widtheight", get("http_common_widtheight", true))
                .addHeader("is_phone", get("http_common_is_phone", true))
                .addHeader("phone_os", get("http_common_phone_os", true))
                .addHeader("wifi_state", get("http_common_wifi_state", false))
                .addHeader("User-Agent", get("http_common_User-Agent", true))
        ;
    }

    private void addParam(Request request, Request.Builder builder) {
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        // token and userId skip the cache, so a changed token or user id shows up on the next
        // request; os is always the literal 1 and osVersion is the platform release string.
        urlBuilder.addQueryParameter("versionName", get("http_common_versionName", true))
                .addQueryParameter("versionCode", get("http_common_versionCode", true))
                .addQueryParameter("os", "1")
                .addQueryParameter("osVersion", Build.VERSION.RELEASE)
                .addQueryParameter("token", get("http_common_token", false))
                .addQueryParameter("userId", get("http_common_userId", false))
                .addQueryParameter("deviceId", get("http_common_deviceId", true))
                .addQueryParameter("pushToken", get("http_common_pushToken", true))
                .addQueryParameter("channel", get("http_common_channel", true))
                .addQueryParameter("apiAdvertData", get("http_common_apiAdvertData", true))
                .addQueryParameter("adsAppIds", get("http_common_adsAppIds", true))
        ;
        builder.url(urlBuilder.build());
    }

    /**
     * @param key   参数的key
     * @param cache 是否缓存
     */
    protected String get(String key, boolean cache) {
        String result = null;
        if (cache) {
            result = cacheMap.get(key);
        }
        if (result != null) {
            return result;
        }
        if (list == null) {
            synchronized (CommonInterceptor.class) {
                if (list == null) {
                    list = ServiceLoader.load(TextProvider.class).list();
                }
            }
        }

        // 取第一个返回非空值的 provider
        for (TextProvider val : list) {
            if (val.isHold(key)) {
                result = val.get(key);
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
        }

        // A key no provider fills becomes an empty string, so the header and query builders never
        // receive null.
        if (result == null) {
            result = "";
        }
        // Only a non-empty result is cached, so a provider that gains a value later is asked again.
        if (cache && !result.isEmpty()) {
            cacheMap.put(key, result);
        }

        return result;
    }

}
