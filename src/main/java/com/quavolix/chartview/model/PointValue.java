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

    /**
     * A point with a title drawn over it and a value label; placeholder marks a point standing in
     * for a missing record, abnormal a value outside its normal range (drawn highlighted).
     */
    public PointValue(float x, float y, String title, String label, boolean placeholder, boolean abnormal) {
        set(x, y);
        setTitle(title);
        setLabel(label);
        this.placeholder = placeholder;
        this.abnormal = abnormal;
        this.highlighted = abnormal;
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

    /** Whether the value lies outside its normal range; the point is then drawn as abnormal. */
    private boolean abnormal;

    public boolean isAbnormal() {
        return abnormal;
    }

    public void setAbnormal(boolean abnormal) {
        this.abnormal = abnormal;
    }

    /** One love record of a day in the love chart: whether it was sex. */
    public static class LoveValue implements java.io.Serializable {
        public boolean hasLove;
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

    // Drawing options a builder sets per point and the renderers read.
    /** -1 while no colour of its own is set. */
    private int color = -1;
    private int fillColor = -1;
    private int bubbleColor = -1;
    private boolean marker;
    private boolean showMarker;
    private boolean dashed;
    private boolean boundary;
    private int boundaryType;
    private float dayIndex;
    private boolean today;
    private boolean todayAfter;
    private boolean boldText;
    private boolean showSubtitle;
    private boolean hasPoint = true;
    private boolean hasLabel = true;
    private boolean hasShape = true;
    private boolean overlay;
    private String title;
    private boolean titleVisible;
    private int count;
    /** A point that only keeps a place on the axis and is drawn as an empty slot. */
    public boolean placeholder;
    public boolean highlighted;
    public boolean empty;
    public boolean selectable = true;

    public int getColor() {
        return color;
    }

    public PointValue setColor(int color) {
        this.color = color;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public PointValue setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /** The bubble behind the label: its own colour, else the fill colour, else the point's colour. */
    public int getBubbleColor() {
        return bubbleColor != -1 ? bubbleColor : (fillColor != -1 ? fillColor : color);
    }

    public PointValue setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        return this;
    }

    public boolean isMarker() {
        return marker;
    }

    public PointValue setMarker(boolean marker) {
        this.marker = marker;
        return this;
    }

    public boolean isShowMarker() {
        return showMarker;
    }

    public PointValue setShowMarker(boolean showMarker) {
        this.showMarker = showMarker;
        return this;
    }

    public boolean isDashed() {
        return dashed;
    }

    public PointValue setDashed(boolean dashed) {
        this.dashed = dashed;
        return this;
    }

    public boolean isBoundary() {
        return boundary;
    }

    public PointValue setBoundary(boolean boundary) {
        this.boundary = boundary;
        return this;
    }

    public int getBoundaryType() {
        return boundaryType;
    }

    public PointValue setBoundaryType(int boundaryType) {
        this.boundaryType = boundaryType;
        return this;
    }

    public float getDayIndex() {
        return dayIndex;
    }

    public PointValue setDayIndex(float dayIndex) {
        this.dayIndex = dayIndex;
        return this;
    }

    /** The point's place on the x axis, which is its index in the list it was built from. */
    public float getIndex() {
        return x;
    }

    public boolean isToday() {
        return today;
    }

    public PointValue setToday(boolean today) {
        this.today = today;
        return this;
    }

    public boolean isTodayAfter() {
        return todayAfter;
    }

    public PointValue setTodayAfter(boolean todayAfter) {
        this.todayAfter = todayAfter;
        return this;
    }

    public boolean isBoldText() {
        return boldText;
    }

    public PointValue setBoldText(boolean boldText) {
        this.boldText = boldText;
        return this;
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    public PointValue setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
        return this;
    }

    public boolean hasPoint() {
        return hasPoint;
    }

    public PointValue setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
        return this;
    }

    public boolean hasLabel() {
        return hasLabel;
    }

    public PointValue setHasLabel(boolean hasLabel) {
        this.hasLabel = hasLabel;
        return this;
    }

    public boolean hasShape() {
        return hasShape;
    }

    public PointValue setHasShape(boolean hasShape) {
        this.hasShape = hasShape;
        return this;
    }

    public boolean hasOverlay() {
        return overlay;
    }

    public PointValue setOverlay(boolean overlay) {
        this.overlay = overlay;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PointValue setTitle(String title) {
        this.title = title;
        this.titleVisible = title != null;
        return this;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public PointValue setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public int getCount() {
        return count;
    }

    public PointValue setCount(int count) {
        this.count = count;
        return this;
    }

    // The home chart builders: how the point is shown (0 normal, 1 a past point in a lighter
    // colour) and the text of its tip.
    private int displayType;
    private String tipLabel;

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setTipLabel(String tipLabel) {
        this.tipLabel = tipLabel;
    }

    // A subtitle shown under the point, and the label text the renderer last showed for it.
    private String subtitle;
    private String displayLabel;

    public String getSubtitle() {
        return subtitle;
    }

    public PointValue setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        this.showSubtitle = subtitle != null;
        return this;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }
}
