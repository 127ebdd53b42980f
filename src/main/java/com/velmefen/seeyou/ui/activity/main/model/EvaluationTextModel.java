/*
 * Holds four lists of evaluation-result text, one per user mode, filled by Gson from JSON whose
 * keys are the digits "0" to "3", and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (normal,
 * pregnancy, prepare, mother), because a Parcel is read back by position and not by name.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 评估结果文案
 */
public class EvaluationTextModel implements Parcelable {

    /**
     * The JSON keys are digits, so the Java field names never appear in the payload: renaming a
     * field does not affect parsing, but changing a key does.
     */
    @SerializedName("0")
    private ArrayList<String> normal;// 用户模式
    @SerializedName("1")
    private ArrayList<String> pregnancy;// 怀孕模式
    @SerializedName("2")
    private ArrayList<String> prepare;// 备孕
    @SerializedName("3")
    private ArrayList<String> mother;// 宝妈模式

    public EvaluationTextModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<String> getMother() {
        return mother;
    }

    public ArrayList<String> getNormal() {
        return normal;
    }

    public ArrayList<String> getPregnancy() {
        return pregnancy;
    }

    public ArrayList<String> getPrepare() {
        return prepare;
    }

    public EvaluationTextModel setMother(ArrayList<String> mother) {
        this.mother = mother;
        return this;
    }

    public EvaluationTextModel setNormal(ArrayList<String> normal) {
        this.normal = normal;
        return this;
    }

    public EvaluationTextModel setPregnancy(ArrayList<String> pregnancy) {
        this.pregnancy = pregnancy;
        return this;
    }

    public EvaluationTextModel setPrepare(ArrayList<String> prepare) {
        this.prepare = prepare;
        return this;
    }

    public static final Parcelable.Creator<EvaluationTextModel> CREATOR = new Parcelable.Creator<EvaluationTextModel>() {
        @Override
        public EvaluationTextModel createFromParcel(Parcel source) {
            return new EvaluationTextModel(source);
        }

        @Override
        public EvaluationTextModel[] newArray(int size) {
            return new EvaluationTextModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reordering here must be mirrored in the Parcel constructor, or each list comes back
        // in the wrong field.
        dest.writeStringList(this.normal);
        dest.writeStringList(this.pregnancy);
        dest.writeStringList(this.prepare);
        dest.writeStringList(this.mother);
    }

    protected EvaluationTextModel(Parcel in) {
        // createStringArrayList returns null for a list that was written as null, so a mode
        // missing before parceling is still null afterwards.
        this.normal = in.createStringArrayList();
        this.pregnancy = in.createStringArrayList();
        this.prepare = in.createStringArrayList();
        this.mother = in.createStringArrayList();
    }
}
