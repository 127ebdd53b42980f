/*
 * Holds one labelled value on a chart axis, along with display flags, a text size, a colour, a
 * weight and padding. The value is stored as a float, and the int constructor widens to it. Label
 * text is kept as a char array: setLabel converts a String into that array, while getText reads a
 * separate String field. Equality and hashing depend only on the value and the label characters.
 * Two instances that differ only in flags, colour, size or text therefore compare equal.
 */
package com.quavolix.chartview.model;

import com.quavolix.chartview.util.ChartUtils;

import java.util.Arrays;

/**
 * <p>展示的坐标轴范围</p>
 */
public class AxisValue {
    /**
     * Starts at -1 until setWeight is called; nothing in this class treats -1 as special.
     */
    private float weight = -1F;
    private float value;
    /**
     * Null until a label is set; equals and hashCode both accept the null case.
     */
    private char[] labelChars;
    private int textSize = ChartUtils.DEFAULT_TEXT_SIZE;
    private int color;
    private int sortOrder;
    private boolean inverted;
    private int indent;
    private String text;
    private boolean filled;
    private boolean rounded;
    private boolean bordered = false;
    private int padding;
    private boolean dashed;
    private boolean visibleLabel;
    private boolean active;
    private boolean centered;
    private boolean enabled;
    private boolean clickable;
    private boolean labelVisible;
    private boolean italic;
    private boolean flagged;
    private boolean highlighted;
    private boolean hidden;
    /**
     * setHighlighted also overwrites this field, so a setSelectable call made before
     * setHighlighted loses its value.
     */
    private boolean selectable = false;

    public AxisValue(float value) {
        this.setValue(value);
    }

    /**
     * Widens the int and delegates, so every value from either public constructor is stored
     * through setValue.
     */
    public AxisValue(int value) {
        this((float) value);
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Calls toCharArray on the argument directly, so a null label throws NullPointerException.
     * Returns this so calls can be chained.
     */
    public AxisValue setLabel(String label) {
        this.labelChars = label.toCharArray();
        return this;
    }

    @Deprecated
    public AxisValue setLabelChars(char[] labelChars) {
        this.labelChars = labelChars;
        return this;
    }

    public AxisValue setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    public void setVisibleLabel(boolean visibleLabel) {
        this.visibleLabel = visibleLabel;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        // Ties selectability to highlighting: setHighlighted(false) also makes the value
        // unselectable, whatever setSelectable set before.
        this.selectable = highlighted;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public AxisValue setValue(float value) {
        this.value = value;
        return this;
    }

    public float getWeight() {
        return this.weight;
    }

    public int getColor() {
        return this.color;
    }

    public int getPadding() {
        return this.padding;
    }

    @Deprecated
    public char[] getLabelCharsLegacy() {
        // Returns the same array as getLabelChars.
        return this.labelChars;
    }

    public char[] getLabelChars() {
        // Returns the stored array itself, so writing into it changes this value's label, its
        // equality and its hash code.
        return this.labelChars;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public boolean isInverted() {
        return this.inverted;
    }

    public int getIndent() {
        return this.indent;
    }

    public String getText() {
        // Never returns null; an unset text is reported as an empty string.
        return this.text == null ? "" : this.text;
    }

    public float getValue() {
        return this.value;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public boolean isRounded() {
        return this.rounded;
    }

    public boolean isBordered() {
        return this.bordered;
    }

    public boolean isDashed() {
        return this.dashed;
    }

    public boolean isVisibleLabel() {
        return this.visibleLabel;
    }

    public boolean isCentered() {
        return this.centered;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isLabelVisible() {
        return this.labelVisible;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public boolean isFilled() {
        return this.filled;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Deprecated
    public AxisValue(float value, char[] labelChars) {
        // Assigns the fields directly instead of using setValue or setLabel, so a null array is
        // accepted and stored.
        this.value = value;
        this.labelChars = labelChars;
    }

    public AxisValue(AxisValue axisValue) {
        // Copies only the value and the label array, and the array is shared with the source
        // rather than cloned. Every flag, colour, size, weight and the text keep their field
        // defaults in the copy.
        this.value = axisValue.value;
        this.labelChars = axisValue.labelChars;
    }

    @Override
    public boolean equals(Object o) {
        // Matches only the exact same class, so a subclass instance never equals a plain
        // AxisValue. Float.compare treats NaN as equal to NaN and treats 0.0F and -0.0F as
        // different.
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            AxisValue that = (AxisValue)o;
            if(Float.compare(that.value, this.value) != 0) {
                return false;
            } else if(!Arrays.equals(this.labelChars, that.labelChars)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The check uses ==, where -0.0F equals 0.0F, so both hash to 0 even though equals tells
        // them apart. Unequal objects may share a hash code.
        int result = this.value != 0.0F?Float.floatToIntBits(this.value):0;
        // Mixes in the label with the usual 31 multiplier. A null label adds 0, matching
        // Arrays.equals, which treats two null arrays as equal.
        result = 31 * result + (this.labelChars != null?Arrays.hashCode(this.labelChars):0);
        return result;
    }

    /** Whether the label is drawn on a background. */
    private boolean hasBackground;

    public boolean hasBackground() {
        return hasBackground;
    }

    /**
     * Returns this so it can be chained with setLabel and setTextSize.
     */
    public AxisValue setHasBackground(boolean hasBackground) {
        this.hasBackground = hasBackground;
        return this;
    }

    /** Whether the label is drawn in bold. */
    private boolean boldText;

    public boolean isBoldText() {
        return boldText;
    }

    /**
     * Returns this for chaining, like the other fluent setters.
     */
    public AxisValue setBoldText(boolean boldText) {
        this.boldText = boldText;
        return this;
    }
}
