/*
 * Shared constants: three integer ball display types, and string keys naming the software,
 * garbage, speed-up, cooling and power-saving panels.
 */
package com.ixnolia.qjs.cleaner.utils;

public interface CleanConstants {
    int NORMAL_BALL_TYPE = 1;
    int HIDE_BALL_TYPE = 2;
    int EXCHANGE_BALL_TYPE = 3;

    String softwareManage = "panel_software_manage";
    String garbageClean = "panel_garbage_clean";
    String mobileSpeed = "panel_mobile_speed_up";
    String mobileCooling = "panel_mobile_cooling";
    String powerSaving = "panel_power_saving";

}
