/*
 * Holds one user's profile, invite, red-packet and menu data as parsed by Gson, with several JSON
 * keys mapped to differently named fields (yqURL, hbAmount, userCenterPoint). isLogin has no
 * @SerializedName, so Gson maps it under its own field name. equals and hashCode cover the same
 * set of fields: every field except newAddCoinCount. Two instances that differ only in that count
 * therefore compare equal and hash alike.
 */
package com.garverix.component.feature.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeatureItemUser {
    @SerializedName("inviteCode")
    public String inviteCode;
    @SerializedName("yqURL")
    public String inviteCodeUrl;
    @SerializedName("packetCount")
    public long packetCount;
    @SerializedName("hbAmount")
    public long packetAmount;
    @SerializedName("takeNewUserPackage")
    public boolean takeNewUserPackage;
    @SerializedName("openId")
    public String openId;
    @SerializedName("unionId")
    public String unionId;
    @SerializedName("name")
    public String name;
    @SerializedName("headUrl")
    public String headUrl;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("userCongeal")
    public String userCongeal;
    @SerializedName("congealInfo")
    public String congealInfo;
    @SerializedName("userId")
    public String userId;
    @SerializedName("userStatus")
    public int userStatus;
    /**
     * The userCenterPoint key lands here. Because this field is outside equals and hashCode, a
     * change in this count alone does not make two users unequal.
     */
    @SerializedName("userCenterPoint")
    public int newAddCoinCount;
    /**
     * Compared with List.equals, so two menus match only when they have the same length and
     * pairwise equal FeatureItem entries in the same order.
     */
    @SerializedName("userMenu")
    public List<FeatureItem> userMenu;


    public boolean isLogin;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // FeatureItemUser, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        FeatureItemUser that = (FeatureItemUser) o;

        if (isLogin != that.isLogin) return false;
        if (userStatus != that.userStatus) return false;
        if (packetCount != that.packetCount) return false;
        if (packetAmount != that.packetAmount) return false;
        if (takeNewUserPackage != that.takeNewUserPackage) return false;
        // Each String field is compared null-safely: two nulls match, but one null and one value
        // do not.
        if (userCongeal != null ? !userCongeal.equals(that.userCongeal) : that.userCongeal != null)
            return false;
        if (congealInfo != null ? !congealInfo.equals(that.congealInfo) : that.congealInfo != null)
            return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (inviteCode != null ? !inviteCode.equals(that.inviteCode) : that.inviteCode != null)
            return false;
        if (inviteCodeUrl != null ? !inviteCodeUrl.equals(that.inviteCodeUrl) : that.inviteCodeUrl != null)
            return false;
        if (openId != null ? !openId.equals(that.openId) : that.openId != null) return false;
        if (unionId != null ? !unionId.equals(that.unionId) : that.unionId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (headUrl != null ? !headUrl.equals(that.headUrl) : that.headUrl != null) return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        return userMenu != null ? userMenu.equals(that.userMenu) : that.userMenu == null;
    }

    @Override
    public int hashCode() {
        // Starts from isLogin as 1 or 0, then folds in each field by multiplying by 31 and adding
        // that field's hash, using 0 for a null reference.
        int result = (isLogin ? 1 : 0);
        result = 31 * result + userStatus;
        result = 31 * result + (userCongeal != null ? userCongeal.hashCode() : 0);
        result = 31 * result + (congealInfo != null ? congealInfo.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (inviteCode != null ? inviteCode.hashCode() : 0);
        result = 31 * result + (inviteCodeUrl != null ? inviteCodeUrl.hashCode() : 0);
        // A long is folded to an int by XORing its high and low halves. For packetCount = 1L << 32
        // this gives 0x100000000 ^ 1, whose int cast is 1.
        result = 31 * result + (int) (packetCount ^ (packetCount >>> 32));
        result = 31 * result + (int) (packetAmount ^ (packetAmount >>> 32));
        result = 31 * result + (takeNewUserPackage ? 1 : 0);
        result = 31 * result + (openId != null ? openId.hashCode() : 0);
        result = 31 * result + (unionId != null ? unionId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (headUrl != null ? headUrl.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (userMenu != null ? userMenu.hashCode() : 0);
        return result;
    }
}
