package com.garverix.component.http

/**
 * Every parsed response body is passed through this before it reaches the caller.
 */
interface Interceptor {
    /**
     * 拦截服务器返回的对象。
     * @param data 服务器返回并解析后的对象
     * @return 替代原对象交给后续处理的对象，因此这里既可以篡改也可以替换原有对象
     */
    fun intercept(data: Any?): Any?
}
