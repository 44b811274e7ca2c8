package com.garverix.component.http;

import com.garverix.component.model.BaseServerResult;
import com.garverix.component.model.ServerResult;
import com.garverix.utils.GsonUtils;
import com.garverix.utils.ParameterizedTypeImpl;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 使用 OkHttp 进行同步请求
 * <p>
 * OkHttpRequest
 */
public final class OkHttpRequest {

    /**
     * GET 获取, 只检查返回的结果码, 返回 null
     *
     * @param url 请求连接
     */
    public static <T> T get(String url) throws HttpException {
        // A null clazz means only the result code is checked, and success always returns null.
        return OkHttpRequest.get(url, null);
    }

    /**
     * GET 获取 可以解析返回的数据的 JSON
     *
     * @param url   请求连接
     * @param clazz 返回的 data 部分的类型
     * @param <T>   类型
     */
    public static <T> T get(String url, Class<T> clazz) throws HttpException {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        return call(request, clazz);
    }

    /**
     * 使用 POST 提交数据, 无数据参数, 只检查返回的结果码, 返回 null
     *
     * @param url 请求连接
     */
    public static <T> T post(String url) throws HttpException {
        return post(url, null);
    }

    /**
     * 使用 POST 提交数据, 无数据参数, 可以解析返回的数据的 JSON
     *
     * @param url   请求连接
     * @param clazz 返回的 data 部分的类型
     * @param <T>   类型
     */
    public static <T> T post(
            String url,
            Class<T> clazz
    ) throws HttpException {
        return post(url, null, clazz);
    }

    /**
     * 使用 POST 提交数据, 含数据参数, 可以解析返回的数据的 JSON
     *
     * @param url   请求连接
     * @param body  数据
     * @param clazz 返回的 data 部分的类型
     * @param <T>   类型
     */
    public static <T> T post(
            String url,
            RequestBody body,
            Class<T> clazz
    ) throws HttpException {
        if (body == null) {
            // OkHttp rejects a POST without a body, so an empty form body is sent instead.
            body = new FormBody.Builder().build();
        }
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return call(request, clazz);
    }

    private static <T> T call(Request request, Class<T> clazz) throws HttpException {
        Call call = HttpHelper.defaultClient().newCall(request);

        Response response;
        try {
            // Synchronous: blocks the calling thread until the response arrives, so do not call it
            // on the Android main thread.
            response = call.execute();
        } catch (IOException e) {
            throw new HttpException(e);
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new BizHttpException(BizHttpException.ERROR_CODE_EMPTY_BODY, "empty body.");
        }
        // The HTTP status is not checked; the body is parsed, and only its result field decides
        // success.
        BaseServerResult result;
        ServerResult serverResult = null;
        try {
            String value = body.string();
            if (clazz == null) {
                result = GsonUtils.gson.fromJson(value, BaseServerResult.class);
            } else {
                // Builds the type ServerResult<clazz> so Gson fills data with the requested class
                // instead of a generic map.
                serverResult = (ServerResult) GsonUtils.gson.fromJson(
                        value,
                        new ParameterizedTypeImpl(ServerResult.class, new Type[]{clazz})
                );
                result = serverResult;
            }
        } catch (Throwable e) {
            // Read and parse errors are both wrapped as HttpException; the finally closes the body
            // on every path.
            throw new HttpException(e);
        } finally {
            body.close();
        }

        if (result == null) {
            throw new BizHttpException(BizHttpException.ERROR_CODE_EMPTY_BODY, "empty body.");
        }
        if (!result.isOKResult()) {
            throw new BizHttpException(result.result, result.mes);
        }

        if (clazz == null) {
            return null;
        }

        if (serverResult.data == null) {
            throw new BizHttpException(BizHttpException.ERROR_CODE_NULL_DATA, serverResult.mes);
        }

        //noinspection unchecked
        return (T) serverResult.data;
    }

}
