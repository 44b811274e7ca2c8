package com.garverix.component.http;

import com.garverix.component.model.BaseServerResult;

import io.reactivex.functions.Function;

/**
 * 检查 {@link BaseServerResult#result} 是否表示成功, 如果不成功就抛出 {@link BizHttpException}
 * <p>
 * <b>注:</b><br>
 * 使用该 RxJava function 时, 不要在 compose 后面添加 retry/delay 操作符, 即在 /okhttp/retrofit/convert 等错误而引起的
 * {@link HttpException} 不要进行重试:<br>
 * 1. 这可能会导致 CPU 占用较高<br>
 * 2. 这些原因一般在排除网络问题后, 其他的异常不易恢复
 */
public class CheckResultCodeFunction<T extends BaseServerResult> implements Function<T, T> {
    /**
     * Data is not inspected, so a successful result with null data passes through; use
     * CheckResultCodeAndDataFunction when data is required.
     */
    @Override public T apply(T t) throws BizHttpException {
        if (!t.isOKResult()) {
            throw new BizHttpException(t.result, t.mes);
        }
        return t;
    }
}
