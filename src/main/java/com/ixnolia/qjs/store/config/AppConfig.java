/*
 * Config subclass that adds no fields but appends a format version int after the parent's parcel
 * data, with a CREATOR that rebuilds it as AppConfig.
 */
package com.ixnolia.qjs.store.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.garverix.component.store.config.Config;

/**
 * @Description: 全局配置类
 */
public class AppConfig extends Config {

    public AppConfig() {
    }

    public void merge(AppConfig other) {
        super.merge(other);
    }

    // -------------------------------------------------------------------
    // Parcelable
    // -------------------------------------------------------------------

    protected AppConfig(Parcel in) {
        // Reads must mirror writeToParcel: the parent's fields first, then the version int, which
        // is read only to advance past it.
        super(in);
        // parcel format version written by writeToParcel
        in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Version 1 is written after the parent data; the reading constructor does not check its
        // value.
        int version = 1;
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AppConfig> CREATOR = new Parcelable.Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
}
