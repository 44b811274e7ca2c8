// Stand-in for OpenInstall's install data (com.fm.openinstall, not served): the parameters the install carried.
package com.fm.openinstall.model;

import android.text.TextUtils;

public class AppData {
    private final String data;

    public AppData(String data) {
        this.data = data == null ? "" : data;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(data);
    }

    public String getData() {
        return data;
    }
}
