/*
 * Parcelable record of one dropped-frame event; getInstance gives a shared instance, and the
 * public constructor makes fresh ones. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them: two longs, two strings, then one byte for the flag.
 */
package com.oblatia.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最近一次丢帧的信息
 */
public class DropFramesBean implements Parcelable {
    private static final DropFramesBean INSTANCE = new DropFramesBean();

    /**
     * Divided by 1,000,000 for whole ms in DurationFormatter and MessageHandler2, so 50,000,000
     * reads as 50ms.
     */
    public long frameCostTime;
    public long happensTime;
    public String topActivityName;
    public String topActivitySimpleName;
    public boolean isForeground;

    public static DropFramesBean getInstance() {
        return INSTANCE;
    }

    public DropFramesBean() {
    }

    protected DropFramesBean(Parcel in) {
        frameCostTime = in.readLong();
        happensTime = in.readLong();
        topActivityName = in.readString();
        topActivitySimpleName = in.readString();
        isForeground = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(frameCostTime);
        dest.writeLong(happensTime);
        dest.writeString(topActivityName);
        dest.writeString(topActivitySimpleName);
        // The flag travels as one byte, 1 or 0, and the reader treats any non-zero value as true.
        dest.writeByte((byte) (isForeground ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DropFramesBean> CREATOR = new Creator<DropFramesBean>() {
        @Override
        public DropFramesBean createFromParcel(Parcel in) {
            return new DropFramesBean(in);
        }

        @Override
        public DropFramesBean[] newArray(int size) {
            return new DropFramesBean[size];
        }
    };
}
