/*
 * Holds the user's fields as mapped from JSON by their Gson names, and carries them between
 * components as a Parcelable. Being logged in depends only on having a non-empty token. The parcel
 * layout is a version int followed by each field in a fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.garverix.component.store.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    public static final String KEY_PROVIDER = "user";

    /**
     * Written first into every parcel; the reader consumes it but never checks its value.
     */
    private static final int VERSION = 1;

    @SerializedName("token")
    public String token;

    @SerializedName("userId")
    public String userId;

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

    public User() {
    }

    /**
     * True for any non-empty token, whatever userId or the other fields hold.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    protected User(Parcel in) {
        // Skips the version header. The reads below must match writeToParcel's order exactly, or
        // later fields pick up the wrong values.
        in.readInt();
        token = in.readString();
        userId = in.readString();
        inviteCode = in.readString();
        inviteCodeUrl = in.readString();
        packetCount = in.readLong();
        packetAmount = in.readLong();
        // The boolean travels as a single byte, 1 for true and 0 for false.
        takeNewUserPackage = in.readByte() == 1;
        openId = in.readString();
        unionId = in.readString();
        name = in.readString();
        headUrl = in.readString();
        mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VERSION);
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeString(inviteCode);
        dest.writeString(inviteCodeUrl);
        dest.writeLong(packetCount);
        dest.writeLong(packetAmount);
        dest.writeByte((byte) (takeNewUserPackage ? 1 : 0));
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(name);
        dest.writeString(headUrl);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

}
