/*
 * Holds remote app configuration that Gson reads through the @SerializedName keys: the h5Url*
 * strings, protocolVersion, the wxLoginConfig and wxPayConfig key/secret pairs, the aliMobileAuth
 * flag, ad SDK app ids and two share-target lists. merge folds a newer Config into this one, so
 * empty or null fields in the newer copy keep the old values. The two share lists are also exposed
 * as JSON strings. Those strings are built lazily and cached until merge replaces the list. Config
 * and its nested types implement Parcelable, and the read order in each Parcel constructor must
 * mirror its writeToParcel.
 */
package com.garverix.component.store.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garverix.utils.GsonUtils;

import java.util.List;

public class Config implements Parcelable {

    public static final String KEY_PROVIDER = "config";

    @SerializedName("h5UrlServiceContract")
    public String h5UrlServiceContract;

    @SerializedName("h5UrlPrivacyContract")
    public String h5UrlPrivacyContract;

    @SerializedName("h5UrlTask")
    public String h5UrlTask;


    @SerializedName("h5UrlDrawMoney")
    public String h5UrlDrawMoney;

    @SerializedName("protocolVersion")
    public String protocolVersion;

    @SerializedName("wxLoginConfig")
    public WxConfig wxLoginConfig;

    @SerializedName("wxPayConfig")
    public WxConfig wxPayConfig;

    // 阿里一键登录
    @SerializedName("aliMobileAuth")
    public boolean aliMobileAuth;

    @SerializedName("adConfig")
    public AdConfig adConfig;

    //分享到应用
    @SerializedName("shareApp")
    private List<ShareAppConfig> shareApp;

    //分享朋友圈
    @SerializedName("shareTimeLine")
    private List<ShareAppConfig> shareTimeLine;

    public Config() {
    }

    /**
     * Applies other on top of this instance, and other must be non-null because its fields are
     * read without a check. Strings are taken only when non-empty: with protocolVersion "2" here
     * and "" in other, "2" stays. A nested config is adopted by reference when this side has none,
     * so later changes made through other also reach this object. Otherwise the two are merged
     * field by field.
     */
    public void merge(Config other) {
        if (!TextUtils.isEmpty(other.protocolVersion)) {
            protocolVersion = other.protocolVersion;
        }
        if (!TextUtils.isEmpty(other.h5UrlServiceContract)) {
            h5UrlServiceContract = other.h5UrlServiceContract;
        }
        if (!TextUtils.isEmpty(other.h5UrlPrivacyContract)) {
            h5UrlPrivacyContract = other.h5UrlPrivacyContract;
        }
        if (!TextUtils.isEmpty(other.h5UrlTask)) {
            h5UrlTask = other.h5UrlTask;
        }
        if (!TextUtils.isEmpty(other.h5UrlDrawMoney)) {
            h5UrlDrawMoney = other.h5UrlDrawMoney;
        }
        if (other.wxLoginConfig != null) {
            if (wxLoginConfig == null) {
                wxLoginConfig = other.wxLoginConfig;
            } else {
                wxLoginConfig.merge(other.wxLoginConfig);
            }
        }
        if (other.wxPayConfig != null) {
            if (wxPayConfig == null) {
                wxPayConfig = other.wxPayConfig;
            } else {
                wxPayConfig.merge(other.wxPayConfig);
            }
        }
        // Unlike the other fields, the flag is copied unconditionally because a boolean has no
        // empty state, so a false in other turns an earlier true off.
        aliMobileAuth = other.aliMobileAuth;
        if (other.adConfig != null) {
            if (adConfig == null) {
                adConfig = other.adConfig;
            } else {
                adConfig.merge(other.adConfig);
            }
        }
        // A non-null list replaces the old one whole, even when it is empty. The cached JSON is
        // cleared so the next getShareAppList call rebuilds it from the new list.
        if (other.shareApp != null) {
            shareApp = other.shareApp;
            shareAppJson = null;
        }
        // Same rule for the timeline list and its cached JSON.
        if (other.shareTimeLine != null) {
            shareTimeLine = other.shareTimeLine;
            shareTimeLineJson = null;
        }
    }

    /**
     * Cache for getShareAppList: null until first built and reset by merge. It is not parceled, so
     * a Config read from a Parcel rebuilds it on demand.
     */
    private String shareAppJson;

    /**
     * Returns the share-to-app list wrapped as an object under the "shareAppList" key, serialized
     * with the shared GsonUtils instance. The built string always contains at least the braces and
     * key, so it is never empty and the cache check returns it on every later call.
     */
    public String getShareAppList() {
        if (!TextUtils.isEmpty(shareAppJson)) {
            return shareAppJson;
        }
        //分享到应用
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("shareAppList", GsonUtils.gson.toJsonTree(shareApp));
        shareAppJson = jsonObject.toString();
        return shareAppJson;
    }

    private String shareTimeLineJson;

    /**
     * Built the same way and under the same "shareAppList" key, so both getters yield the same
     * JSON shape.
     */
    public String getShareTimeLineAppList() {
        if (!TextUtils.isEmpty(shareTimeLineJson)) {
            return shareTimeLineJson;
        }
        //分享朋友圈
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("shareAppList", GsonUtils.gson.toJsonTree(shareTimeLine));
        shareTimeLineJson = jsonObject.toString();
        return shareTimeLineJson;
    }

    /**
     * Key/secret pair used for both wxLoginConfig and wxPayConfig, parceled as two strings in
     * field order.
     */
    public static class WxConfig implements Parcelable {
        @SerializedName("appKey")
        public String appKey;

        @SerializedName("appSecret")
        public String appSecret;

        public WxConfig() {
        }

        protected WxConfig(Parcel in) {
            appKey = in.readString();
            appSecret = in.readString();
        }

        public static final Creator<WxConfig> CREATOR = new Creator<WxConfig>() {
            @Override
            public WxConfig createFromParcel(Parcel in) {
                return new WxConfig(in);
            }

            @Override
            public WxConfig[] newArray(int size) {
                return new WxConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appKey);
            dest.writeString(appSecret);
        }

        /**
         * Package-private and called from Config.merge here. Only non-empty values from other
         * overwrite, so a partial update keeps the missing half.
         */
        void merge(WxConfig other) {
            if (!TextUtils.isEmpty(other.appKey)) {
                appKey = other.appKey;
            }
            if (!TextUtils.isEmpty(other.appSecret)) {
                appSecret = other.appSecret;
            }
        }
    }

    /**
     * Ad SDK app ids whose Java names differ from their JSON keys, so serialized data uses the
     * annotation values such as toutiaoSdkAppId, not the field names.
     */
    public static class AdConfig implements Parcelable {
        @SerializedName("toutiaoSdkAppId")
        public String toutiao;

        @SerializedName("baiduSdkAppId")
        public String baidu;

        @SerializedName("tencentSdkAppId")
        public String tencent;

        @SerializedName("meiShuSdkAppId")
        public String meishu;

        @SerializedName("oneselfSdkAppId")
        public String api;

        @SerializedName("allAppIds")
        public String allAppIds;

        public AdConfig() {
        }

        /**
         * Reads the six strings in exactly the order writeToParcel writes them. Changing one side
         * without the other shifts every later field.
         */
        AdConfig(Parcel in) {
            toutiao = in.readString();
            baidu = in.readString();
            tencent = in.readString();
            meishu = in.readString();
            api = in.readString();
            allAppIds = in.readString();
        }

        public static final Creator<AdConfig> CREATOR = new Creator<AdConfig>() {
            @Override
            public AdConfig createFromParcel(Parcel in) {
                return new AdConfig(in);
            }

            @Override
            public AdConfig[] newArray(int size) {
                return new AdConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(toutiao);
            dest.writeString(baidu);
            dest.writeString(tencent);
            dest.writeString(meishu);
            dest.writeString(api);
            dest.writeString(allAppIds);
        }

        /**
         * Same non-empty overwrite rule as Config.merge, applied to each of the six ids.
         */
        public void merge(AdConfig other) {
            if (!TextUtils.isEmpty(other.toutiao)) {
                toutiao = other.toutiao;
            }
            if (!TextUtils.isEmpty(other.baidu)) {
                baidu = other.baidu;
            }
            if (!TextUtils.isEmpty(other.tencent)) {
                tencent = other.tencent;
            }
            if (!TextUtils.isEmpty(other.meishu)) {
                meishu = other.meishu;
            }
            if (!TextUtils.isEmpty(other.api)) {
                api = other.api;
            }
            if (!TextUtils.isEmpty(other.allAppIds)) {
                allAppIds = other.allAppIds;
            }
        }
    }

    /**
     * One share target: a download url, isDefault as an int, a package name and a list of key
     * beans.
     */
    public static class ShareAppConfig implements Parcelable {
        @SerializedName("downLoadUrl")
        public String downLoadUrl;

        @SerializedName("isDefault")
        public int isDefault;

        /**
         * Gson accepts both spellings, shareAppPackAge and shareAppPackage, on input and writes
         * shareAppPackAge on output.
         */
        @SerializedName(value = "shareAppPackAge", alternate = "shareAppPackage")
        public String shareAppPackage;

        @SerializedName("shareAppKey")
        public List<ShareAppKeyBean> shareAppKey;

        /**
         * createTypedArrayList pairs with writeTypedList in writeToParcel, so a null list written
         * there comes back as null.
         */
        protected ShareAppConfig(Parcel in) {
            downLoadUrl = in.readString();
            isDefault = in.readInt();
            shareAppPackage = in.readString();
            shareAppKey = in.createTypedArrayList(ShareAppKeyBean.CREATOR);
        }

        public ShareAppConfig() {

        }

        /**
         * Wraps a single id string, which is the only value it parcels.
         */
        public static class ShareAppKeyBean implements Parcelable {
            public ShareAppKeyBean(Parcel in) {
                id = in.readString();
            }

            public static final Creator<ShareAppKeyBean> CREATOR = new Creator<ShareAppKeyBean>() {
                @Override
                public ShareAppKeyBean createFromParcel(Parcel in) {
                    return new ShareAppKeyBean(in);
                }

                @Override
                public ShareAppKeyBean[] newArray(int size) {
                    return new ShareAppKeyBean[size];
                }
            };

            @SerializedName("id")
            public String id;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(downLoadUrl);
            dest.writeInt(isDefault);
            dest.writeString(shareAppPackage);
            dest.writeTypedList(shareAppKey);
        }

        public static final Creator<ShareAppConfig> CREATOR = new Creator<ShareAppConfig>() {
            @Override
            public ShareAppConfig createFromParcel(Parcel in) {
                return new ShareAppConfig(in);
            }

            @Override
            public ShareAppConfig[] newArray(int size) {
                return new ShareAppConfig[size];
            }
        };
    }

    /**
     * Skips the leading version int written by writeToParcel, then reads the fields in the order
     * they were written. The version is read but not checked, so its value never changes how the
     * rest is parsed.
     */
    protected Config(Parcel in) {
        // version
        in.readInt();
        h5UrlServiceContract = in.readString();
        h5UrlPrivacyContract = in.readString();
        h5UrlTask = in.readString();
        protocolVersion = in.readString();
        // Nested parcelables need a class loader that can resolve their classes, so the nested
        // class's own loader is passed.
        wxLoginConfig = in.readParcelable(WxConfig.class.getClassLoader());
        wxPayConfig = in.readParcelable(WxConfig.class.getClassLoader());
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        aliMobileAuth = in.readByte() != 0;
        adConfig = in.readParcelable(AdConfig.class.getClassLoader());
        shareApp = in.createTypedArrayList(ShareAppConfig.CREATOR);
        shareTimeLine = in.createTypedArrayList(ShareAppConfig.CREATOR);
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so Config(Parcel) can consume it before reading any field.
        int version = 1;
        dest.writeInt(version);
        dest.writeString(h5UrlServiceContract);
        dest.writeString(h5UrlPrivacyContract);
        dest.writeString(h5UrlTask);
        dest.writeString(protocolVersion);
        dest.writeParcelable(wxLoginConfig, flags);
        dest.writeParcelable(wxPayConfig, flags);
        dest.writeByte((byte) (aliMobileAuth ? 1 : 0));
        dest.writeParcelable(adConfig, flags);
        // Lists go last, matching createTypedArrayList with ShareAppConfig.CREATOR on the read
        // side.
        dest.writeTypedList(shareApp);
        dest.writeTypedList(shareTimeLine);
    }
}
