/*
 * Parcelable record of an installed app: its name, package, version, size, times, uid and flags,
 * with its icon held as raw bytes. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them. appIconBitmap is not written, so it is null on any copy rebuilt
 * from a parcel.
 */
package com.ixnolia.qjs.cleaner.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AppData implements Parcelable {

    /**
     * A null array written here comes back as null from createByteArray, so a missing icon
     * survives the round trip.
     */
    public byte[] appIconByte;
    public String appName;
    public String packName;
    public String version;
    public long pkgSize;
    public long lastUpdateTime;
    public String installTimeInfo;
    public int uid;
    public boolean isSelect;
    public boolean inRom;   //是否安在手机
    public boolean userApp; //是否是用户安装app

    /**
     * Not parcelled; appIconByte is the only icon data that crosses a parcel.
     */
    public Bitmap appIconBitmap;

    public AppData() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.appIconByte);
        dest.writeString(this.appName);
        dest.writeString(this.packName);
        dest.writeString(this.version);
        dest.writeLong(this.pkgSize);
        dest.writeLong(this.lastUpdateTime);
        dest.writeString(this.installTimeInfo);
        dest.writeInt(this.uid);
        // Each boolean is stored as one byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.inRom ? (byte) 1 : (byte) 0);
        dest.writeByte(this.userApp ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order that writeToParcel writes; a new field has to be added at the same
     * position in both methods.
     */
    protected AppData(Parcel in) {
        this.appIconByte = in.createByteArray();
        this.appName = in.readString();
        this.packName = in.readString();
        this.version = in.readString();
        this.pkgSize = in.readLong();
        this.lastUpdateTime = in.readLong();
        this.installTimeInfo = in.readString();
        this.uid = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.inRom = in.readByte() != 0;
        this.userApp = in.readByte() != 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild AppData from a parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<AppData> CREATOR = new Parcelable.Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel source) {
            return new AppData(source);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };
}
