/*
 * Answers only the key "openInstall_opData", returning OpenInstallHelp.getCurrentOpData(); every
 * other key, including null, yields null.
 */
package com.garverix.component.openinstall;

import com.garverix.provider.TextProvider;

public class OpenInstallTextProvider implements TextProvider {
    @Override
    public boolean isHold(Object key) {
        return "openInstall_opData".equals(key);
    }

    @Override
    public String get(Object key) {
        if (isHold(key)) {
            return OpenInstallHelp.getCurrentOpData();
        }
        return null;
    }
}
