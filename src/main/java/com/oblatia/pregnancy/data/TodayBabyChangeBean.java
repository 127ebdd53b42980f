/*
 * Carries five display strings for a home card about the baby's change today and reports the fixed
 * home data type 46. The remaining IHomeData members are stubs: getters return null, 0, false or
 * an empty array, and setters discard their argument.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class TodayBabyChangeBean  implements IHomeData, Serializable {

    //"今天猜猜宝宝变多重了吧"
    private String desc;
    //"长45.5厘米"
    private String height;
    //体重
    private String weight;
    //"已经长得差不多可以参与选择最佳视觉效果了"
    private String heightTag;
    //已经体重超过80% 胎儿的重量全在前百分之20
    private String weightTag;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeightTag() {
        return heightTag;
    }

    public void setHeightTag(String heightTag) {
        this.heightTag = heightTag;
    }

    public String getWeightTag() {
        return weightTag;
    }

    public void setWeightTag(String weightTag) {
        this.weightTag = weightTag;
    }

    @Override
    public int getDataType() {
        return 46;
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Name, exposure, row, title and position cannot be stored on this bean; values set here are
     * lost, and the matching getters keep returning their defaults.
     */
    @Override
    public void setName(String name) {

    }

    @Override
    public int[] getAge() {
        // Builds a new zero-length array on each call, so callers share no array and loops over
        // the result do nothing.
        return new int[0];
    }

    @Override
    public void setAge(int[] age) {

    }

    @Override
    public boolean isExposure() {
        return false;
    }

    @Override
    public void setExposure(boolean isExposure) {

    }

    @Override
    public int getIs_row() {
        return 0;
    }

    @Override
    public void setIs_row(int is_row) {

    }

    @Override
    public int getIs_title() {
        return 0;
    }

    @Override
    public void setIs_title(int is_title) {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setPosition(int position) {

    }
}
