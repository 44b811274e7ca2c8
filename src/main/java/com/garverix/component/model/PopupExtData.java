/*
 * Holds the popup style, title and list of buttons that Gson reads from JSON, with each button
 * pairing a title and a RouteAction.
 */
package com.garverix.component.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Popup 弹窗扩展数据
 */
public class PopupExtData {

    @SerializedName("popupStyle")
    public int popupStyle;

    @SerializedName("popupTitle")
    public String popupTitle;

    @SerializedName("buttons")
    public List<PopupButton> buttons;

    public static class PopupButton {

        @SerializedName("buttonTitle")
        public String buttonTitle;

        @SerializedName("routeAction")
        public RouteAction routeAction;
    }
}
