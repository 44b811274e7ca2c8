/*
 * Signs each request's query: it collects the existing query parameters into a sorted map, adds
 * appv, timestamp and os when absent, joins method, encoded path, the fixed ski value and the
 * sorted key=value pairs with newlines, and passes that string to SignUtils.sign. Only the added
 * parameters plus sign are appended to the URL, and the ski header is set; if signing yields
 * nothing, the request goes on unchanged. The request body is not part of the signature.
 */
package com.garverix.component.http;

import android.text.TextUtils;

import com.garverix.component.utils.SignUtils;
import com.garverix.provider.TextProvider;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import me.quarevan.android.spi.ServiceLoader;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 签名排序的拦截器
 * <p>
 * Header: 添加当前的 ski 版本
 * <p>
 * Query: appv、timestamp、os、sign
 * <p>
 * Body: 不处理, 这个需要必要时单独处理.
 * <p>
 * 其中 sign 值由 {@link SignUtils#sign} 对 <code>method\nencodedPath\nski\nk1=v1&k2=v2...</code>
 * (参数按 key 排序) 计算得出
 */
public class SignInterceptor implements QzNetworkInterceptor {

    /**
     * Used both inside the signed string and as the ski header, so the two always carry the same
     * value.
     */
    private static final String SKI = "ios190718";

    /**
     * Set by getAppVersionName from the first non-empty provider value; volatile for the
     * double-checked read.
     */
    private volatile String appVersionName;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        TreeMap<String, String> params = new TreeMap<>();

        HttpUrl url = request.url();

        // 将地址上的所有参数进行按字母顺序取出
        int count = url.querySize();
        for (int i = 0; i < count; i++) {
            String paramName = url.queryParameterName(i);
            String paramValue = url.queryParameterValue(i);

            // A name repeated in the query keeps only its last value in the map, while the URL
            // still carries every occurrence.
            params.put(paramName, paramValue);
        }

        // 向地址添加需要添加的 Key-Value 值
        // 判断是否添加当前的版本号
        String appv = null;
        // A parameter already on the URL is signed with its existing value and not added again;
        // appv is left out entirely when no provider supplies one.
        if (!params.containsKey("appv")) {
            appv = getAppVersionName();
            if (appv != null) {
                params.put("appv", appv);
            }
        }
        // 添加签名的时间戳
        String timestamp = null;
        if (!params.containsKey("timestamp")) {
            timestamp = Long.toString(System.currentTimeMillis());
            params.put("timestamp", timestamp);
        }
        // 添加签名的参数的系统信息
        String os = null;
        if (!params.containsKey("os")) {
            os = "1";
            params.put("os", os);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(request.method())
                .append("\n")
                .append(url.encodedPath())
                .append("\n")
                .append(SKI)
                .append("\n");

        // Example: GET /a?b=2&a=1 signs "GET\n/a\nSKI\na=1&appv=…&b=2&os=1&timestamp=…".
        for (String key : params.keySet()) {
            String value = params.get(key);
            sb.append(key).append('=').append(value).append('&');
        }

        // params always holds timestamp and os here, so this always drops the trailing '&'.
        if (!params.isEmpty()) {
            sb.deleteCharAt(sb.length() - 1);
        }

        String originString = sb.toString();
        String sign = SignUtils.sign(originString);
        // An empty or null sign skips every change, including the ski header and the parameters
        // computed above.
        if (TextUtils.isEmpty(sign)) {
            return chain.proceed(chain.request());
        }

        Request.Builder builder = request.newBuilder();
        HttpUrl.Builder urlBuilder = url.newBuilder();

        if (appv != null) {
            urlBuilder.addQueryParameter("appv", appv);
        }
        if (timestamp != null) {
            urlBuilder.addQueryParameter("timestamp", timestamp);
        }
        if (os != null) {
            urlBuilder.addQueryParameter("os", os);
        }
        // The signed string used decoded values from queryParameterValue, while addQueryParameter
        // encodes the values appended here.
        urlBuilder.addQueryParameter("sign", sign);

        builder.header("ski", SKI);
        return chain.proceed(builder.url(urlBuilder.build()).build());
    }

    /**
     * Asks the providers again on each call until one returns a non-empty value, since only a
     * non-empty result is stored.
     */
    private String getAppVersionName() {
        if (appVersionName == null) {
            synchronized (this) {
                if (appVersionName == null) {
                    List<TextProvider> list = ServiceLoader.load(TextProvider.class).list();
                    for (TextProvider provider : list) {
                        if (!provider.isHold("http_common_appv")) {
                            continue;
                        }
                        String appv = provider.get("http_common_appv");
                        if (!TextUtils.isEmpty(appv)) {
                            appVersionName = appv;
                            break;
                        }
                    }
                }
            }
        }
        return appVersionName;
    }

}
