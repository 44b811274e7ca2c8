/*
 * Wraps a list of AppData so it can be written to and read back from a Parcel as one object;
 * CREATOR rebuilds instances through the Parcel constructor, which reads the list in the same
 * order writeToParcel wrote it.
 */
package com.ixnolia.qjs.cleaner.clean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnolia.qjs.cleaner.bean.AppData;

import java.util.ArrayList;
import java.util.List;

public class AppList implements Parcelable {

    public List<AppData> appDataList = new ArrayList<>();

    public AppList() {
    }

    protected AppList(Parcel in) {
        // Replaces the empty default list with a new list built from the parcel by
        // AppData.CREATOR.
        appDataList = in.createTypedArrayList(AppData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Element order and the AppData parcel format must match what the constructor reads back.
        dest.writeTypedList(appDataList);
    }

    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel in) {
            return new AppList(in);
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };
}
