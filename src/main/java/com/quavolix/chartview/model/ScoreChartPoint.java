/*
 * A column point carrying a score whose column colour is computed once, in the constructor, by
 * interpolating between two given colours according to that score. Only scores from 0 to 100 are
 * stored; any other score leaves the field at -1, which isValidScore reports as invalid. Label,
 * unit, description, day label, gradient colours and scale are plain display state.
 */
package com.quavolix.chartview.model;

import android.graphics.Color;

import com.quavolix.chartview.util.ChartUtils;

public class ScoreChartPoint extends ColumnValue {

    private int score = -1;
    private float scale;
    private int startColor;
    private int endColor;
    private int lineIndex;
    String label;
    String unit;
    String description;
    boolean labelVisible;
    private boolean filled;
    private boolean dashed;
    private boolean highlighted;
    public String dayLabel = "天";
    private int pointIndex;

    public ScoreChartPoint(int score,int pointIndex,int color1,int color2) {
        // Both gradient ends start at ChartUtils.DEFAULT_COLOR and change only through their
        // setters.
        startColor = endColor = ChartUtils.DEFAULT_COLOR;
        // The colour comes from the raw argument, before the range check below, so out-of-range
        // scores also reach computeColor.
        setColor(computeColor(score,color1,color2));
        this.pointIndex = pointIndex;
        if (score >= 0 && score <= 100)
            this.score = score;
    }

    // 按分数在两个颜色值之间插值
    private int computeColor(int score,int color1,int color2){
        // Computes one ninth of the colour difference. For example, with color1 190 and color2 10,
        // perColor is 20, and score 50 gives 10 + 20 * 5 * 50 / 100 = 60.
        float perColor = (color1-color2)/9.0F;
        if(score==-1){
            return -1;
        }
        if(score==0){
            // A score of 0 is interpolated as if it were 10, so with the numbers above it yields
            // 20 rather than color2 itself.
            score = 10;
        }
        if(score<100){
            return (int)(color2 + perColor * 5.0F * score / 100.0F);
        }
        // Reached for scores of 100 or more, so a perfect score gets -1 just like the -1 score
        // above.
        return -1;
    }

    public int getScoreColor(){
        int color = -1;
        // Only a stored score of 0 gets the fixed colour. Every other score, including an
        // out-of-range one left at -1, gives -1.
        if(score==0){
            color = Color.parseColor("#FF4D88");
        }
        return color;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public float getScale() {
        return scale;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isValidScore() {
        return score >= 0 && score <= 100;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean isDashed() {
        return dashed;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public boolean isZeroScore() {
        return score == 0;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    public void setDayLabel(String day) {
        this.dayLabel = day;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
