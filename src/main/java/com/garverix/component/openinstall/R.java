package com.garverix.component.openinstall;

public final class R {
    private R() {
    }

    public static final class string {
        /**
         * 复制口令所获取数据的key
         */
        public static final int openInstall_copy_key = 2131689725;

        private string() {
        }

    }
}
