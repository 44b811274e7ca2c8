package com.garverix.component.http;

import com.garverix.component.model.ServerResult;

import io.reactivex.functions.Function;

/**
 * 对 {@link ServerResult} 进行数据映射，返回 {@link ServerResult#data}
 * <p>
 * <b>注:</b><br>
 * 使用该 RxJava function 时, 不要在 compose 后面添加 retry/delay 操作符, 即在 /okhttp/retrofit/convert 等错误而引起的
 * {@link HttpException} 不要进行重试:<br>
 * 1. 这可能会导致 CPU 占用较高<br>
 * 2. 这些原因一般在排除网络问题后, 其他的异常不易恢复
 */
public class MapDataFunction<T> implements Function<ServerResult<T>, T> {
    /**
     * Same checks as CheckResultCodeAndDataFunction, but emits data itself, so downstream never
     * sees the ServerResult on success.
     */
    @Override public T apply(ServerResult<T> result) throws BizHttpException {
        if (!result.isOKResult()) {
            throw new BizHttpException(result.result, result.mes);
        }

        if (result.data == null) {
            throw new BizHttpException(BizHttpException.ERROR_CODE_NULL_DATA, result.mes);
        }

        return result.data;
    }
}
