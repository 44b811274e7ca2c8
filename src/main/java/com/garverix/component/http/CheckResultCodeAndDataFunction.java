package com.garverix.component.http;

import com.garverix.component.model.ServerResult;

import io.reactivex.functions.Function;

/**
 * 对 {@link ServerResult} 进行预检查
 * <p>
 * 1. 检查 {@link ServerResult#result} 是否表示成功, 如果不成功就抛出 {@link BizHttpException} <br>
 * 2. 检查 {@link ServerResult#data} 是否为 null, 如果是就抛出 {@link BizHttpException}
 * <p>
 * <b>注:</b><br>
 * 使用该 RxJava function 时, 不要在 compose 后面添加 retry/delay 操作符, 即在 /okhttp/retrofit/convert 等错误而引起的
 * {@link HttpException} 不要进行重试:<br>
 * 1. 这可能会导致 CPU 占用较高<br>
 * 2. 这些原因一般在排除网络问题后, 其他的异常不易恢复
 */
public class CheckResultCodeAndDataFunction<T> implements Function<ServerResult<T>, ServerResult<T>> {
    /**
     * Result code is checked before data, so a failed result with null data reports the server's
     * code and message, not ERROR_CODE_NULL_DATA.
     */
    @Override public ServerResult<T> apply(ServerResult<T> result) throws BizHttpException {
        if (!result.isOKResult()) {
            throw new BizHttpException(result.result, result.mes);
        }

        if (result.data == null) {
            // The message is null here, while MapDataFunction passes on the server's message.
            throw new BizHttpException(BizHttpException.ERROR_CODE_NULL_DATA, null);
        }

        return result;
    }
}
