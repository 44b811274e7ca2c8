// Stand-in for Umeng U-Share's global switches (com.umeng.socialize, not served).
package com.umeng.socialize;

public class Config {
    /** Whether to open the app store when the target app is missing; no store is opened here. */
    public static boolean isJumptoAppStore;
}
