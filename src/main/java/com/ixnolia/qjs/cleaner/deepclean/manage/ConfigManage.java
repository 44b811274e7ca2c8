package com.ixnolia.qjs.cleaner.deepclean.manage;

/**
 * Settings of the deep-clean picker: whether a camera tile leads the grid, and how many files may be
 * collected at once.
 */
public class ConfigManage {

    private static final ConfigManage INSTANCE = new ConfigManage();

    private boolean showCamera = false;

    private int maxCount = 100;

    private ConfigManage() {
    }

    public static ConfigManage getInstance() {
        return INSTANCE;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
