/*
 * Holds a time window read by Gson from "start_time" and "end_time" and places an
 * epoch-millisecond time relative to it: before, inside or after, plus how long until the next
 * boundary. The strings are parsed lazily into cached millisecond fields: contains, isBefore and
 * isAfter call convertTimeToLong when either cached value is 0, and that method reads the strings
 * as times on the current day. convertTimeToLongWithYear reads them as full date-times instead,
 * and must be called first when the strings include a date. setStartTime and setEndTime do not
 * reset the cache, so after a parse, new strings have no effect until the cached values are reset.
 * The class is Parcelable, with the cached values written before the strings.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开始，结束时间
 */
public class TimeModel implements Parcelable {
    @SerializedName("start_time")
    private String startTime;// 开始时间
    @SerializedName("end_time")
    private String endTime;// 结束时间
    private long startTimeLong;
    private long endTimeLong;

    public TimeModel() {
    }

    /**
     * 传日期时间格式："yyyy-MM-dd HH:mm:ss"
     */
    public boolean contains(String dateStr) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date checktTime = dateFormat.parse(dateStr);
            long checktTimeLong = checktTime.getTime();
            return contains(checktTimeLong);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 时间是否在区间内
     *
     * @return true-符合条件，false-不符合
     */
    public boolean contains(long checktTime) {
        try {
            // A null startTime or endTime makes convertTimeToLong throw NullPointerException,
            // which its catch does not handle; this catch absorbs it, and contains returns false.
            if (startTimeLong == 0 || endTimeLong == 0) {
                convertTimeToLong();
            }
            // Both ends are inclusive.
            if (startTimeLong <= checktTime && checktTime <= endTimeLong) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 转化成long类型的值
     */
    public TimeModel convertTimeToLong() {
        try {
            Date now = new Date();
            DateFormat formatDay = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatDay.format(now);
            // The date comes from the moment of parsing: startTime "08:00:00" becomes today's date
            // plus " 08:00:00" in the default time zone, and that value stays cached on later
            // days. The strings must be in HH:mm:ss form. A window such as "22:00:00" to
            // "06:00:00" ends before it starts, so nothing is inside it.
            String start_datetime = date + " " + startTime.trim();
            String end_datetime = date + " " + endTime.trim();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startTimeLong = formatter.parse(start_datetime).getTime();
            endTimeLong = formatter.parse(end_datetime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 转化成long类型的值
     */
    public TimeModel convertTimeToLongWithYear() {
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Expects full "yyyy-MM-dd HH:mm:ss" strings and catches every Exception, null strings
            // included. Once both values are non-zero, the lazy today-based conversion in contains
            // and the others is skipped.
            startTimeLong = formatter.parse(startTime.trim()).getTime();
            endTimeLong = formatter.parse(endTime.trim()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getEndTimeLong() {
        return endTimeLong;
    }

    public String getStartTime() {
        return startTime;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    /**
     * 获取时间差
     *
     * @return 毫秒差值
     */
    public long getTimeDetla(long checktTime) {
        // -1 means the time is past the window or a check failed. Example with window 1,000 to
        // 5,000 ms: a check at 500 gives 500 (time until start), 3,000 gives 2,000 (time until
        // end), and 6,000 gives -1; a check at 5,000 gives 0, so 0 still means inside.
        long timeDetla = -1;
        try {
            if (isBefore(checktTime)) {
                timeDetla = startTimeLong - checktTime;
            } else if (contains(checktTime)) {
                timeDetla = endTimeLong - checktTime;
            }
        } catch (Exception e) {
        }
        return timeDetla;
    }

    /**
     * 时间大于当前段
     *
     * @return true-大于当前区间，false-不大于
     */
    public boolean isAfter(long checktTime) {
        try {
            if (startTimeLong == 0 || endTimeLong == 0) {
                convertTimeToLong();
            }
            // Strictly greater: a time equal to endTimeLong is inside, not after.
            if (endTimeLong < checktTime) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 时间小于当前段
     *
     * @return true-小于当前区间，false-不小于
     */
    public boolean isBefore(long checktTime) {
        try {
            if (startTimeLong == 0 || endTimeLong == 0) {
                convertTimeToLong();
            }
            // Strictly less: a time equal to startTimeLong counts as inside.
            if (checktTime < startTimeLong) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public TimeModel setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public TimeModel setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
        return this;
    }

    public TimeModel setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public TimeModel setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
        return this;
    }

    public static final Parcelable.Creator<TimeModel> CREATOR = new Parcelable.Creator<TimeModel>() {
        @Override
        public TimeModel createFromParcel(Parcel source) {
            return new TimeModel(source);
        }

        @Override
        public TimeModel[] newArray(int size) {
            return new TimeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads back in this same order, longs first, so both sides must
        // change together.
        dest.writeLong(this.startTimeLong);
        dest.writeLong(this.endTimeLong);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    protected TimeModel(Parcel in) {
        this.startTimeLong = in.readLong();
        this.endTimeLong = in.readLong();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }
}
