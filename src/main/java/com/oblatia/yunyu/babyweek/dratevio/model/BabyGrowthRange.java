/*
 * Holds a baby's height and weight ranges, each as min, max and average, along with a fetal weight
 * and display strings (title, cover and image urls, labels, summary). The setters for max height,
 * average height, min weight and max weight drop non-positive input, so a zero or negative value
 * leaves the earlier value in place. copyFrom pulls over only the three height values, and
 * roundValues trims four of the numbers to one decimal.
 */
package com.oblatia.yunyu.babyweek.dratevio.model;

import java.math.BigDecimal;

public class BabyGrowthRange {
    private float minHeight;
    private float maxHeight;
    private float avgHeight;
    private float minWeight;
    private float maxWeight;
    private float avgWeight;
    private String title;
    private String coverUrl;
    private String imageUrl;
    private String weightLabel;
    private String heightLabel;
    private String summary;
    private float fetalWeight;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setWeightLabel(String weightLabel) {
        this.weightLabel = weightLabel;
    }

    /**
     * A null source is ignored. Min, max and average height are read through the source's getters
     * and written to the fields directly, so a zero height in the source does overwrite, unlike
     * the setters. Weights, fetal weight and text keep their current values.
     */
    public void copyFrom(BabyGrowthRange changedRange) {
        if (changedRange != null) {
            this.minHeight = changedRange.getMinHeight();
            this.maxHeight = changedRange.getMaxHeight();
            this.avgHeight = changedRange.getAvgHeight();
        }
    }

    public String getHeightLabel() {
        return heightLabel;
    }

    public float getFetalWeight() {
        return fetalWeight;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public float getAvgWeight() {
        return avgWeight;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getAvgHeight() {
        return avgHeight;
    }

    public float getMinWeight() {
        return minWeight;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public float getMaxWeight() {
        return maxWeight;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getWeightLabel() {
        return this.weightLabel;
    }

    /**
     * Upper bounds round up and lower or average bounds round down at one decimal: maxHeight 50.21
     * becomes 50.3, avgHeight 50.29 becomes 50.2. Values at or below zero become 0, and minHeight
     * and avgWeight are left untouched. The BigDecimal is built from the float's exact binary
     * value, and floatValue stores the nearest float to the rounded result.
     */
    public void roundValues() {
        // 保留一位小数
        if (maxHeight <= 0) {
            maxHeight = 0;
        } else {
            maxHeight = new BigDecimal(maxHeight).setScale(1, BigDecimal.ROUND_UP).floatValue();
        }
        if (avgHeight <= 0) {
            avgHeight = 0;
        } else {
            avgHeight = new BigDecimal(avgHeight).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        }

        if (maxWeight <= 0) {
            maxWeight = 0;
        } else {
            maxWeight = new BigDecimal(maxWeight).setScale(1, BigDecimal.ROUND_UP).floatValue();
        }
        if (minWeight <= 0) {
            minWeight = 0;
        } else {
            minWeight = new BigDecimal(minWeight).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
        }
    }

    public void setHeightLabel(String heightLabel) {
        this.heightLabel = heightLabel;
    }

    public void setFetalWeight(float fetalWeight) {
        this.fetalWeight = fetalWeight;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public void setAvgWeight(float avgWeight) {
        this.avgWeight = avgWeight;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Non-positive input returns early; setMinWeight, setMaxHeight and setMaxWeight share this
     * guard, while setMinHeight and setAvgWeight accept any value.
     */
    public void setAvgHeight(float avgHeight) {
        if (avgHeight <= 0) {
            return;
        }
        this.avgHeight = avgHeight;
    }

    public void setMinWeight(float minWeight) {
        if (minWeight <= 0) {
            return;
        }
        this.minWeight = minWeight;
    }

    public void setMaxHeight(float maxHeight) {
        if (maxHeight <= 0) {
            return;
        }
        this.maxHeight = maxHeight;
    }

    public void setMaxWeight(float maxWeight) {
        if (maxWeight <= 0) {
            return;
        }
        this.maxWeight = maxWeight;
    }
}
