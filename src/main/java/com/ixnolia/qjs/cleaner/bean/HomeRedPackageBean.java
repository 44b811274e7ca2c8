/*
 * Gson-bound red package popup data: the amount and texts, a list of button route actions, a
 * doubling flag, the sharing details, a skip URL and share content.
 */
package com.ixnolia.qjs.cleaner.bean;

import com.google.gson.annotations.SerializedName;
import com.garverix.component.model.RouteAction;

import java.util.List;

public class HomeRedPackageBean {
    // 奖励
    @SerializedName("money")
    public String money;
    //标题
    @SerializedName("title")
    public String title;
    //描述
    @SerializedName("content")
    public String content;
    //按钮内容
    @SerializedName("buttonContent")
    public String buttonContent;
    //按钮跳转信息
    @SerializedName("buttonList")
    public List<RouteAction> buttonList;
    //是否是双倍领取
    @SerializedName("isDoubling")
    public int isDoubling;

    /**
     * Null when the JSON has no shareTypes object.
     */
    @SerializedName("shareTypes")
    public ShareTypesBean shareTypes;

    /**
     * Static, so Gson can create it without an enclosing HomeRedPackageBean instance.
     */
    public static class ShareTypesBean {
        //标题
        @SerializedName("title")
        public String title;
        //描述
        @SerializedName("content")
        public String content;
        //跳转地址
        @SerializedName("jumpUrl")
        public String jumpUrl;
        //分享图标
        @SerializedName("imgUrl")
        public String imgUrl;
    }


    /**
     * 跳转url
     */
    @SerializedName("skipUrl")
    public String skipUrl;
    /**
     * A plain string kept apart from the structured shareTypes object.
     */
    @SerializedName("shareContent")
    public String shareContent;

}
