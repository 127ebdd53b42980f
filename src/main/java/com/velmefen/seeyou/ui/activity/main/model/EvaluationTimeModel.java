/*
 * Describes a time window given as two text stamps in "yyyy-MM-dd HH:mm:ss" and answers whether an
 * epoch-millisecond time falls inside it. contains parses the strings lazily into the two cached
 * millisecond fields through convertTimeToLong whenever either cached value is 0, then compares
 * against them. The class is Parcelable, and all four fields go through the Parcel in the same
 * order in both directions.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间范围
 */
public class EvaluationTimeModel implements Parcelable {
    private String stime;// 开始时间
    private String etime;// 结束时间
    /**
     * Cached parse result of stime in epoch milliseconds; 0 means not parsed yet, and endTimeLong
     * follows the same rule for etime.
     */
    private long startTimeLong;
    private long endTimeLong;

    public EvaluationTimeModel() {
    }

    /**
     * 时间是否在区间内
     *
     * @return true-符合条件，false-不符合
     */
    public boolean contains(long checktTime) {
        try {
            // The zero check reruns parsing on every call while a value is still 0; if either
            // string is empty or fails to parse, nothing is set, so a window with both values
            // still 0 rejects every positive time.
            if (getStartTimeLong() == 0 || getEndTimeLong() == 0) {
                convertTimeToLong();
            }
            // Both ends are inclusive, so a check exactly equal to endTimeLong returns true.
            if (getStartTimeLong() <= checktTime && checktTime <= getEndTimeLong()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 转化成long类型的值
     */
    public EvaluationTimeModel convertTimeToLong() {
        try {
            if (!TextUtils.isEmpty(getStime()) && !TextUtils.isEmpty(getEtime())) {
                // A pattern built without a zone or locale parses in the device's default time
                // zone, so the same strings give different millisecond values on devices set to
                // different zones.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // If stime parses but etime does not, the start is already stored while the end
                // keeps its old value; the ParseException is only logged.
                setStartTimeLong(formatter.parse(getStime()).getTime());
                setEndTimeLong(formatter.parse(getEtime()).getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getEndTimeLong() {
        return endTimeLong;
    }

    public String getEtime() {
        return etime;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    public String getStime() {
        return stime;
    }

    public EvaluationTimeModel setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
        return this;
    }

    public EvaluationTimeModel setEtime(String etime) {
        this.etime = etime;
        return this;
    }

    public EvaluationTimeModel setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
        return this;
    }

    public EvaluationTimeModel setStime(String stime) {
        this.stime = stime;
        return this;
    }

    public static final Creator<EvaluationTimeModel> CREATOR = new Creator<EvaluationTimeModel>() {
        @Override
        public EvaluationTimeModel createFromParcel(Parcel source) {
            return new EvaluationTimeModel(source);
        }

        @Override
        public EvaluationTimeModel[] newArray(int size) {
            return new EvaluationTimeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stime);
        dest.writeString(this.etime);
        dest.writeLong(this.startTimeLong);
        dest.writeLong(this.endTimeLong);
    }

    protected EvaluationTimeModel(Parcel in) {
        this.stime = in.readString();
        this.etime = in.readString();
        this.startTimeLong = in.readLong();
        this.endTimeLong = in.readLong();
    }
}
