/*
 * Builds a response converter factory whose interceptor sees each ServerResult before callers do.
 * When the result code signals a token error, it logs the user out through UserStore.
 */
package com.ixnolia.qjs.commom.interceptor;

import com.garverix.component.http.InterceptorConvertFactory;
import com.garverix.component.http.TypeInterceptor;
import com.garverix.component.model.ServerResult;
import com.ixnolia.qjs.store.user.UserStore;

public class PopConvertFactory extends InterceptorConvertFactory {

    public PopConvertFactory() {
        super(new TypeInterceptor<ServerResult>() {

            @Override
            protected ServerResult intercept0(ServerResult result) {
                // A null result is passed on untouched. In every case the same object is returned,
                // so callers still see the error code.
                if (result == null) {
                    return result;
                }
                if (result.result == ServerResult.RESULT_CODE_TOKEN_ERROR) {
                    UserStore.getStore().logout();
                }
                return result;
            }
        });
    }
}
