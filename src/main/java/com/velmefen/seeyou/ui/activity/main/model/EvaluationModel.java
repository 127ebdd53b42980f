/*
 * Parcelable holder for a list of EvaluationTimeModel entries and one EvaluationTextModel, the
 * latter filled by Gson from the JSON key "texts". Its setters return this so calls can be
 * chained.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvaluationModel implements Parcelable {

    private ArrayList<EvaluationTimeModel> times;

    @SerializedName("texts")
    private EvaluationTextModel textModel;

    public EvaluationTextModel getTextModel() {
        return textModel;
    }

    public EvaluationModel setTextModel(EvaluationTextModel textModel) {
        this.textModel = textModel;
        return this;
    }

    public ArrayList<EvaluationTimeModel> getTimes() {
        return times;
    }

    public EvaluationModel setTimes(ArrayList<EvaluationTimeModel> times) {
        this.times = times;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order: the time list first, then the text
        // model.
        dest.writeTypedList(this.times);
        dest.writeParcelable(this.textModel, flags);
    }

    public EvaluationModel() {
    }

    protected EvaluationModel(Parcel in) {
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.times = in.createTypedArrayList(EvaluationTimeModel.CREATOR);
        this.textModel = in.readParcelable(EvaluationTextModel.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<EvaluationModel> CREATOR = new Creator<EvaluationModel>() {
        @Override
        public EvaluationModel createFromParcel(Parcel source) {
            return new EvaluationModel(source);
        }

        @Override
        public EvaluationModel[] newArray(int size) {
            return new EvaluationModel[size];
        }
    };
}
