// Stand-in for the Baidu Mobads SDK (not served by any registry; ad services are not rebuilt):
// the options of a feed ad request. No request reaches an ad service, so none is kept.
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
