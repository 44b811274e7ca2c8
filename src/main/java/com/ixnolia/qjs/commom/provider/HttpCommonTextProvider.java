/*
 * Supplies values for a fixed set of common request and H5 parameter keys, computed from device,
 * network, package and channel utilities. Each value is computed the first time it is asked for
 * and kept in a thread-safe map. At construction the map holds nineteen preset keys, each mapped
 * to an empty string that marks it as not yet computed. isHold answers from that map and get fills
 * it lazily. The advert-data key builds a JSON object that calls get for several other keys, so
 * those are cached as a side effect.
 */
package com.ixnolia.qjs.commom.provider;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.gson.JsonObject;
import com.garverix.component.channel.ChannelUtils;
import com.garverix.component.context.ContextProvider;
import com.garverix.component.deviceid.DeviceIdUtils;
import com.garverix.provider.TextProvider;
import com.garverix.utils.DeviceUtils;
import com.garverix.utils.NetworkUtils;
import com.garverix.utils.PackageUtils;

import java.util.concurrent.ConcurrentHashMap;

public class HttpCommonTextProvider implements TextProvider {
    /**
     * Keys are the parameter names, and an empty value means not yet computed. ConcurrentHashMap
     * rejects null keys and values, so a null key, or a branch yielding null, makes get throw
     * NullPointerException.
     */
    private ConcurrentHashMap<Object, String> map = new ConcurrentHashMap<>();

    public HttpCommonTextProvider() {
        map.put("http_common_macadress", "");
        map.put("http_common_android_id", "");
        map.put("http_common_phoneyunying", "");
        map.put("http_common_widtheight", "");
        map.put("http_common_is_phone", "");
        map.put("http_common_deviceId", "");
        map.put("h5_params_deviceId", "");
        map.put("http_common_phone_os", "");
        map.put("http_common_wifi_state", "");
        map.put("http_common_User-Agent", "");
        map.put("http_common_appv", "");
        map.put("h5_params_appv", "");
        map.put("http_common_versionName", "");
        map.put("h5_params_versionName", "");
        map.put("http_common_versionCode", "");
        map.put("h5_params_versionCode", "");
        map.put("h5_params_osVersion", "");
        map.put("http_common_channel", "");
        map.put("http_common_apiAdvertData", "");
    }

    @Override
    public boolean isHold(Object key) {
        // True for the preset keys, and also for any other key once get has been called with it,
        // because get caches every key it is asked for.
        return map.containsKey(key);
    }

    @Override
    public String get(Object key) {
        // A non-empty cached value is returned as-is, so device and version data stay fixed for
        // the life of this provider. The network type can change at any time, so it is read anew.
        String value = map.get(key);
        if (!TextUtils.isEmpty(value) && !"http_common_wifi_state".equals(key)) {
            return value;
        }
        Context context = ContextProvider.getContext();
        // The switch matches on key.toString(), while the map is keyed by the object itself. Two
        // threads asking for the same uncached key may both compute it, and the last put wins.
        switch (key.toString()) {
            /**
             * Mac地址
             */
            case "http_common_macadress":
                value = DeviceUtils.getLocalMacAddressFromIp();
                break;
            /**
             * 获取设备全局id
             */
            case "http_common_deviceId":
            case "h5_params_deviceId":
                value = DeviceIdUtils.INSTANCE.getId(context);
                break;
            /**
             * 获取设备id
             */
            case "http_common_android_id":
                value = DeviceUtils.getAndroidId(context);
                break;
            /**
             * 手机运营商
             */
            case "http_common_phoneyunying":
                int carrier = NetworkUtils.getSimOperator(context);
                value = Integer.toString(carrier);
                break;
            /**
             * 获取手机的屏幕宽PX*高PX参数
             */
            case "http_common_widtheight":
                // A 1080 by 2400 screen gives "1080,2400".
                value = DeviceUtils.getScreenWidth(context) + "," + DeviceUtils.getScreenHeight(context);
                break;
            /**
             * 1.手机 2.平板
             */
            case "http_common_is_phone":
                boolean isTablet = DeviceUtils.isPad(context);
                if (isTablet) {
                    //平板
                    value = "2";
                } else {
                    //手机
                    value = "1";
                }
                break;

            /**
             * android.OS.BUILD.BRAND.MODEL手机品牌型号
             */
            case "http_common_phone_os":
                // Brand and model are joined with no separator, so brand "Acme" and model "X1"
                // give "AcmeX1".
                value = DeviceUtils.getPhoneDeviceBrand() + DeviceUtils.getPhoneModel();
                break;
            /**
             * 网络类型
             */
            case "http_common_wifi_state":
                // Only this key is read anew on every call. The cached user agent and advert data
                // keep the network type read when they were first built.
                int type = NetworkUtils.getNetworkType(context);
                value = Integer.toString(type);
                break;

            case "http_common_User-Agent":
                value = getUserAgent(context);
                break;
            /**
             * app版本号
             */
            case "http_common_appv":
            case "h5_params_appv":
            case "http_common_versionName":
            case "h5_params_versionName":
                value = PackageUtils.getVersionName(context);
                break;
            /**
             * app的versionCode
             */
            case "http_common_versionCode":
            case "h5_params_versionCode":
                long versionCode = PackageUtils.getVersionCode(context);
                value = Long.toString(versionCode);
                break;
            case "h5_params_osVersion":
                value = Integer.toString(Build.VERSION.SDK_INT);
                break;
            /**
             * 渠道号
             */
            case "http_common_channel":
                value = ChannelUtils.getChannel(context);
                break;
            case "http_common_apiAdvertData":
                value = getAdvertData(context);
                break;
            default:
                // Any unlisted key yields "unKnow", which is then cached under that key.
                value = "unKnow";
                break;
        }
        // Storing the value lets the next call return it directly, except for the network type
        // key.
        map.put(key, value);
        return value;
    }

    /**
     * Android id, app version and user agent go through get, so they come from the cache or fill
     * it. The other fields are read directly. Because get caches the finished JSON, those direct
     * reads are not refreshed on later calls.
     */
    private String getAdvertData(Context context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("anid", get("http_common_android_id"));
        jsonObject.addProperty("appversion", get("http_common_appv"));
        jsonObject.addProperty("carrier", NetworkUtils.getSimOperator(context));
        jsonObject.addProperty("conn", NetworkUtils.getNetworkType(context));
        // Uses the same mapping as the http_common_is_phone key: 2 for a tablet, 1 for a phone.
        jsonObject.addProperty("devicetype", DeviceUtils.isPad(context) ? 2 : 1);
        jsonObject.addProperty("idfa", "");
        jsonObject.addProperty("imei", DeviceUtils.getSerial(context));
        jsonObject.addProperty("make", DeviceUtils.getPhoneDeviceBrand());
        jsonObject.addProperty("model", DeviceUtils.getPhoneModel());
        jsonObject.addProperty("os", "1");
        jsonObject.addProperty("osv", Build.VERSION.RELEASE);
        jsonObject.addProperty("sh", DeviceUtils.getScreenHeight(context));
        jsonObject.addProperty("sw", DeviceUtils.getScreenWidth(context));
        jsonObject.addProperty("user-agent", get("http_common_User-Agent"));
        return jsonObject.toString();
    }

    /**
     * 获取user_agent
     */
    private static String getUserAgent(Context context) {
        // Starts from the WebView default user agent and falls back to the http.agent system
        // property if that call throws. A null result becomes an empty string. For network type 1
        // the result ends with " NetType/1 Qktx".
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        userAgent = userAgent == null ? "" : userAgent;
        // Escaping keeps the whole user agent within printable ASCII.
        userAgent = tranlste(userAgent);
        sb.append(userAgent);
        int networkType = NetworkUtils.getNetworkType(context);
        sb.append(" NetType/").append(networkType).append(" Qktx");
        return sb.toString();
    }

    /**
     * 将非可打印ASCII字符转为unicode转义形式
     */
    public static String tranlste(String code) {
        // Characters 0x20 through 0x7E are copied. Every other UTF-16 unit becomes a backslash, a
        // "u" and four lowercase hex digits, so a tab (0x09) ends in "0009". A character outside
        // the BMP is two units and so gets two escapes.
        StringBuilder strBuilder = new StringBuilder();
        int inchar;
        for (int i = 0, n = code.length(); i < n; i++) {
            inchar = code.charAt(i);
            if ((inchar >= 0x20 && inchar < 0x7F)) {
                strBuilder.append((char) inchar);
            } else {
                strBuilder.append(String.format("\\u%04x", Integer.valueOf(inchar)));
            }
        }
        return strBuilder.toString();
    }
}
