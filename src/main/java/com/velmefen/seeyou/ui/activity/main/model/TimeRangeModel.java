/*
 * Parcelable wrapper around a list of TimeModel windows; it only stores and carries the list and
 * leaves every range check to each TimeModel. Each element's cached millisecond values travel with
 * it, because TimeModel writes them to the Parcel.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 类描述：时间区间model
 */
public class TimeRangeModel implements Parcelable {
    private ArrayList<TimeModel> list;

    public TimeRangeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<TimeModel> getList() {
        return list;
    }

    public TimeRangeModel setList(ArrayList<TimeModel> list) {
        this.list = list;
        return this;
    }

    public static final Parcelable.Creator<TimeRangeModel> CREATOR = new Parcelable.Creator<TimeRangeModel>() {
        @Override
        public TimeRangeModel createFromParcel(Parcel source) {
            return new TimeRangeModel(source);
        }

        @Override
        public TimeRangeModel[] newArray(int size) {
            return new TimeRangeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel; a null list is written as a
        // marker that reads back as null.
        dest.writeTypedList(this.list);
    }

    protected TimeRangeModel(Parcel in) {
        // Rebuilds each element with TimeModel.CREATOR, in the same order the elements were
        // written.
        this.list = in.createTypedArrayList(TimeModel.CREATOR);
    }
}
