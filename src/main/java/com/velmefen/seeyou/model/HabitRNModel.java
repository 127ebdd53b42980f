/*
 * Carries one habit's type, running count and today's completion flag between Android components
 * as a Parcelable; writeToParcel and the protected Parcel constructor form a matching pair, and
 * CREATOR rebuilds instances on the receiving side.
 */
package com.velmefen.seeyou.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class HabitRNModel implements Parcelable {
    private int type;//习惯类型
    private int count;//习惯计数
    private int isSignToday;//是否今天完成

    public HabitRNModel(int type, int count, int isSignToday) {
        this.type = type;
        this.count = count;
        this.isSignToday = isSignToday;
    }

    public int getCount() {
        return count;
    }

    public int getIsSignToday() {
        return isSignToday;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and no file descriptors.
        return 0;
    }

    public void setIsSignToday(int isSignToday) {
        this.isSignToday = isSignToday;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the raw ints, e.g. type 2, count 5, flag 1 gives "type = 2 , count = 5
        // ,isSignToday = 1".
        return "type = " + type + " , count = " + count + " ,isSignToday = " + isSignToday;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, count, isSignToday must match the read order in the Parcel
        // constructor; swapping two lines silently swaps values on the receiving side.
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        dest.writeInt(this.isSignToday);
    }

    protected HabitRNModel(Parcel in) {
        this.type = in.readInt();
        this.count = in.readInt();
        this.isSignToday = in.readInt();
    }

    public static final Parcelable.Creator<HabitRNModel> CREATOR = new Parcelable.Creator<HabitRNModel>() {
        @Override
        public HabitRNModel createFromParcel(Parcel source) {
            return new HabitRNModel(source);
        }

        @Override
        public HabitRNModel[] newArray(int size) {
            return new HabitRNModel[size];
        }
    };
}
