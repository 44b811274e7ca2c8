// Stand-in for OpenInstall's install-data callback (com.fm.openinstall, not served).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public interface AppInstallListener {
    void onInstallFinish(AppData data, Error error);
}
