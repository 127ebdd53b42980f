/*
 * Plain data holder for a gender label, the current height, weight and head size, and low and high
 * bounds for height and weight, plus an optional link to a BabyModel. Values are stored as given.
 * Nothing checks that a low bound is below its high bound or that a current value falls between
 * them.
 */
package com.quavolix.calendar.model;

public class BabyInfoModel {
    /**
     * Set only through setBabyModel; both constructors leave it null.
     */
    private BabyModel babyModel;
    private String genderStr;
    private float currentHeight;
    private float lowHeight;
    private float highHeight;
    private float currentWeight;
    private float lowWeight;
    private float highWeight;
    /**
     * Head size has no low and high bounds, unlike height and weight.
     */
    private float currentHeadSize;

    /**
     * The arguments follow the field order. Swapped low and high values still compile and are
     * stored unchanged.
     */
    public BabyInfoModel(String genderStr, float currentHeight, float lowHeight, float highHeight, float currentWeight, float lowWeight, float highWeight, float currentHeadSize) {
        this.genderStr = genderStr;
        this.currentHeight = currentHeight;
        this.lowHeight = lowHeight;
        this.highHeight = highHeight;
        this.currentWeight = currentWeight;
        this.lowWeight = lowWeight;
        this.highWeight = highWeight;
        this.currentHeadSize = currentHeadSize;
    }

    /**
     * Leaves every measurement at 0 and the label null until the setters run.
     */
    public BabyInfoModel() {
    }

    public BabyModel getBabyModel() {
        return babyModel;
    }

    public void setBabyModel(BabyModel babyModel) {
        this.babyModel = babyModel;
    }

    public String getGenderStr() {
        return genderStr;
    }

    public void setGenderStr(String genderStr) {
        this.genderStr = genderStr;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentHeight(float currentHeight) {
        this.currentHeight = currentHeight;
    }

    public float getLowHeight() {
        return lowHeight;
    }

    public void setLowHeight(float lowHeight) {
        this.lowHeight = lowHeight;
    }

    public float getHighHeight() {
        return highHeight;
    }

    public void setHighHeight(float highHeight) {
        this.highHeight = highHeight;
    }

    public float getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(float currentWeight) {
        this.currentWeight = currentWeight;
    }

    public float getLowWeight() {
        return lowWeight;
    }

    public void setLowWeight(float lowWeight) {
        this.lowWeight = lowWeight;
    }

    public float getHighWeight() {
        return highWeight;
    }

    public void setHighWeight(float highWeight) {
        this.highWeight = highWeight;
    }

    public float getCurrentHeadSize() {
        return currentHeadSize;
    }

    public void setCurrentHeadSize(float currentHeadSize) {
        this.currentHeadSize = currentHeadSize;
    }
}
