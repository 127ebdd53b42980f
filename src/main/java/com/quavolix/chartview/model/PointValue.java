package com.quavolix.chartview.model;

import android.graphics.RectF;

/**
 * One point of a line: its x and y in chart values and what is drawn with it.
 */
public class PointValue {
    private float x;
    private float y;
    private float originX;
    private float originY;
    private float diffX;
    private float diffY;
    private char[] label;
    private String affix;
    private String unit;
    private int type;
    private int state;
    private boolean selected;
    private boolean isBreak;
    private boolean invalid;
    private String secondaryLabel;
    /** The renderers cast it to what their builder put there. */
    public Object tag;
    public boolean showIcon;
    public final RectF labelRect = new RectF();

    public PointValue() {
        set(0, 0);
    }

    public PointValue(float x, float y) {
        set(x, y);
    }

    public PointValue set(float x, float y) {
        this.x = x;
        this.y = y;
        this.originX = x;
        this.originY = y;
        this.diffX = 0;
        this.diffY = 0;
        return this;
    }

    /** Starts an animation from the current place to (targetX, targetY). */
    public PointValue setTarget(float targetX, float targetY) {
        set(x, y);
        this.diffX = targetX - originX;
        this.diffY = targetY - originY;
        return this;
    }

    public void setProgress(float progress) {
        x = originX + diffX * progress;
        y = originY + diffY * progress;
    }

    public void finish() {
        set(originX + diffX, originY + diffY);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public String getLabel() {
        return label == null ? null : new String(label);
    }

    public PointValue setLabel(String label) {
        this.label = label == null ? null : label.toCharArray();
        return this;
    }

    public PointValue setLabel(char[] label) {
        this.label = label;
        return this;
    }

    public char[] getLabelChars() {
        return label;
    }

    public char[] getLabelAsChars() {
        return label;
    }

    public PointValue setLabelChars(char[] label) {
        return setLabel(label);
    }

    public String getAffix() {
        return affix;
    }

    public void setAffix(String affix) {
        this.affix = affix;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** An invalid point holds no real value: it is neither drawn nor touched. */
    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /** A second label drawn under the main one; never null. */
    public String getSecondaryLabel() {
        return secondaryLabel == null ? "" : secondaryLabel;
    }

    public void setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBreak() {
        return isBreak;
    }

    public void setBreak(boolean isBreak) {
        this.isBreak = isBreak;
    }

    /** Whether the point's label is drawn; on by default. */
    private boolean labelVisible = true;

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    /** Whether the segment from this point on is drawn dashed, and whether the point is a dashed ring. */
    private boolean dashedSegment;
    private boolean dashedPoint;

    public boolean isDashedSegment() {
        return dashedSegment;
    }

    public void setDashedSegment(boolean dashedSegment) {
        this.dashedSegment = dashedSegment;
    }

    public boolean isDashedPoint() {
        return dashedPoint;
    }

    public void setDashedPoint(boolean dashedPoint) {
        this.dashedPoint = dashedPoint;
    }

    /** Section (phase) of the chart the point belongs to; the renderers colour the point by it. */
    private int section;
    /** The value's own text, drawn apart from the label (which then holds the unit). */
    private char[] chars;
    /** Whether the label is the point's own, so the value is drawn as integer part plus label. */
    private boolean customLabel;

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public char[] getChars() {
        return chars;
    }

    public void setChars(char[] chars) {
        this.chars = chars;
    }

    public boolean hasCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(boolean customLabel) {
        this.customLabel = customLabel;
    }
}
