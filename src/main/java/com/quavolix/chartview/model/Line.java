/*
 * Holds one chart line's points, together with the many switches and colours that renderers read
 * when drawing it. The point list is kept by reference: setValues stores the caller's list, or a
 * fresh empty one for null, and getValues and getPoints hand back that same list. Animation is
 * passed point by point, as setProgress and finish call straight through to every PointValue. Most
 * setters return the line so options can be chained while building. Some options are tied
 * together: setColor also resets the point colour, and the shader setters write the gradient
 * colours.
 */
package com.quavolix.chartview.model;

import android.graphics.PathEffect;

import com.quavolix.chartview.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

import formatter.LineValueFormatter;
import formatter.PointLabelFormatter;

/**
 * One line of a line chart: its points and how the line, its points and its area are drawn.
 * Radius and stroke width are in dp.
 */
public class Line extends ChartElement {
    /**
     * Never null after construction or setValues. It holds the caller's own list rather than a
     * copy, so adding to that list later adds points to this line.
     */
    private List<PointValue> values = new ArrayList<>();
    /**
     * Line, point, area and label colours start at the default colour, and the selected label
     * colour starts at the darker default.
     */
    private int color = ChartUtils.DEFAULT_COLOR;
    private int pointColor = ChartUtils.DEFAULT_COLOR;
    private int areaColor = ChartUtils.DEFAULT_COLOR;
    private int labelColor = ChartUtils.DEFAULT_COLOR;
    private int selectedLabelColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    /**
     * Both gradient ends start at 0 until setGradientColors or the shader setters give them a
     * value.
     */
    private int gradientStartColor;
    private int gradientEndColor;
    private int pointRadius = 6;
    /**
     * Whole dp only; the float setStrokeWidth rounds into this same field.
     */
    private int strokeWidth = 3;
    /**
     * Any index from 0 upward is kept as given, with no check against the number of points.
     */
    private int splitIndex = -1;
    /**
     * Lines and points are drawn by default. Labels, area fill, cubic curves and round stroke ends
     * are off until set.
     */
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean hasLabels;
    private boolean filled;
    private boolean cubic;
    private boolean strokeRound;
    private ValueShape shape = ValueShape.CIRCLE;
    /**
     * null until setPathEffect; the copy constructor shares the same object with source.
     */
    private PathEffect pathEffect;

    /**
     * An empty line with every option at its default and an empty point list.
     */
    public Line() {
    }

    /**
     * Keeps the given list itself; null gives an empty list, as in setValues.
     */
    public Line(List<PointValue> values) {
        setValues(values);
    }

    /** A copy of source: every setting, and a list of its own holding source's points. */
    public Line(Line source) {
        // The new list holds the same PointValue objects. Animating or editing a point through the
        // copy therefore changes it in source too; only adding or removing points is independent.
        setValues(new ArrayList<>(source.values));
        this.pointsSolid = source.pointsSolid;
        this.fillPoints = source.fillPoints;
        this.flatten = source.flatten;
        // Fields are assigned directly rather than through the setters. The copy thus keeps
        // source's own pointColor even when it differs from color, which setColor would overwrite.
        this.color = source.color;
        this.pointColor = source.pointColor;
        this.areaColor = source.areaColor;
        this.labelColor = source.labelColor;
        this.selectedLabelColor = source.selectedLabelColor;
        this.gradientStartColor = source.gradientStartColor;
        this.gradientEndColor = source.gradientEndColor;
        this.pointRadius = source.pointRadius;
        this.strokeWidth = source.strokeWidth;
        this.splitIndex = source.splitIndex;
        this.hasPoints = source.hasPoints;
        this.hasLines = source.hasLines;
        this.hasLabels = source.hasLabels;
        this.filled = source.filled;
        this.cubic = source.cubic;
        this.strokeRound = source.strokeRound;
        this.shape = source.shape;
        // pathEffect and, further down, gridLineColors are shared by reference with source.
        this.pathEffect = source.pathEffect;
        this.topLabel = source.topLabel;
        this.bottomLabel = source.bottomLabel;
        this.dashColor = source.dashColor;
        this.gradientFill = source.gradientFill;
        this.highlightColor = source.highlightColor;
        this.hasPointLabels = source.hasPointLabels;
        this.showAllLabels = source.showAllLabels;
        this.editable = source.editable;
        this.selectable = source.selectable;
        this.showSelectedLabel = source.showSelectedLabel;
        this.textSize = source.textSize;
        this.label = source.label;
        this.hasInnerCircle = source.hasInnerCircle;
        this.square = source.square;
        this.drawIcons = source.drawIcons;
        this.bandArea = source.bandArea;
        this.hasLabelsOnlyForSelected = source.hasLabelsOnlyForSelected;
        this.sectionId = source.sectionId;
        this.tipText = source.tipText;
        this.contextColor = source.contextColor;
        this.subTipText = source.subTipText;
        this.xLabelBgColor = source.xLabelBgColor;
        this.xLabelTextColor = source.xLabelTextColor;
        this.hasPointColors = source.hasPointColors;
        this.pointColorUsed = source.pointColorUsed;
        this.hasDashPath = source.hasDashPath;
        this.hasPointCircles = source.hasPointCircles;
        this.selectedLineColor = source.selectedLineColor;
        this.selectedPointBackgroundColor = source.selectedPointBackgroundColor;
        this.selectedPointStrokeColor = source.selectedPointStrokeColor;
        this.selectedPointFillColor = source.selectedPointFillColor;
        this.selectionBoxBackgroundColor = source.selectionBoxBackgroundColor;
        this.selectedPointColor = source.selectedPointColor;
        // Not copied: isWeightLine, hidden, the label formatter, and the options from
        // unrecordedPointColor to tipBackgroundColor. These start at their defaults, so a copy is
        // visible, has selectedIndex -1 and gets its own new PointLabelFormatter.
        this.gridLineColors = source.gridLineColors;
    }

    /**
     * Passes the same progress to every point in list order; an empty line does nothing.
     */
    public void setProgress(float progress) {
        for (PointValue value : values) {
            value.setProgress(progress);
        }
    }

    /**
     * Calls finish on every point in list order; with no points it does nothing.
     */
    public void finish() {
        for (PointValue value : values) {
            value.finish();
        }
    }

    /**
     * Returns the stored list itself, so callers see and can change the line's points directly.
     */
    public List<PointValue> getValues() {
        return values;
    }

    /**
     * Returns the same list as getValues, under a second name.
     */
    public List<PointValue> getPoints() {
        return values;
    }

    public Line setValues(List<PointValue> values) {
        // null becomes a fresh empty list, so getValues, setProgress and finish always have a list
        // to work on. Any other list is stored as given, not copied.
        this.values = values == null ? new ArrayList<PointValue>() : values;
        return this;
    }

    public int getColor() {
        return color;
    }

    /** Also sets the point colour, as points take the line's colour unless told otherwise. */
    public Line setColor(int color) {
        // Order matters: to keep a different point colour, call setPointColor after setColor, as
        // this line overwrites pointColor. For example, setPointColor(red).setColor(blue) leaves
        // both blue.
        this.color = color;
        this.pointColor = color;
        return this;
    }

    public int getPointColor() {
        return pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getAreaColor() {
        return areaColor;
    }

    public Line setAreaColor(int areaColor) {
        this.areaColor = areaColor;
        return this;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public Line setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    /**
     * Color of the label of a selected point.
     */
    public int getSelectedLabelColor() {
        return selectedLabelColor;
    }

    public Line setSelectedLabelColor(int selectedLabelColor) {
        this.selectedLabelColor = selectedLabelColor;
        return this;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    /**
     * Sets both ends at once. setShaderStartColor and setShaderEndColor write the same two fields
     * one at a time, so the last call wins.
     */
    public Line setGradientColors(int startColor, int endColor) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Takes whole dp; a fractional width goes through the float overload, which rounds into this
     * same field.
     */
    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** Index of the last point of the first part of a line drawn in two parts; -1 for none. */
    public int getSplitIndex() {
        return splitIndex;
    }

    public Line setSplitIndex(int splitIndex) {
        this.splitIndex = splitIndex;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isStrokeRound() {
        return strokeRound;
    }

    public Line setStrokeRound(boolean strokeRound) {
        this.strokeRound = strokeRound;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public Line setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
        return this;
    }

    /** Text drawn at the top and the bottom of the line's area; empty by default. */
    private String topLabel = "";
    private String bottomLabel = "";
    private int dashColor = ChartUtils.DEFAULT_COLOR;
    private boolean gradientFill;

    public String getTopLabel() {
        return topLabel;
    }

    /**
     * Stores the argument as given, null included, so the empty-string default no longer holds
     * after such a call; setBottomLabel behaves the same way.
     */
    public Line setTopLabel(String topLabel) {
        this.topLabel = topLabel;
        return this;
    }

    public String getBottomLabel() {
        return bottomLabel;
    }

    public Line setBottomLabel(String bottomLabel) {
        this.bottomLabel = bottomLabel;
        return this;
    }

    public int getDashColor() {
        return dashColor;
    }

    public Line setDashColor(int dashColor) {
        this.dashColor = dashColor;
        return this;
    }

    /**
     * Whether the filled area is drawn with the gradient colors rather than the area color.
     */
    public boolean isGradientFill() {
        return gradientFill;
    }

    public Line setGradientFill(boolean gradientFill) {
        this.gradientFill = gradientFill;
        return this;
    }

    /** Color of a selected point. */
    private int highlightColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    /** Whether the points' own labels are drawn even when the line has no labels. */
    private boolean hasPointLabels;

    public int getHighlightColor() {
        return highlightColor;
    }

    public Line setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    public boolean hasPointLabels() {
        return hasPointLabels;
    }

    public Line setHasPointLabels(boolean hasPointLabels) {
        this.hasPointLabels = hasPointLabels;
        return this;
    }

    // Further drawing options the builders set and the renderers read.
    /** Labels of all points are drawn, not only of the selected one. */
    public boolean showAllLabels;
    /** Points may be tapped to be edited (placeholders then show as empty slots). */
    public boolean editable;
    /**
     * Points are selectable by default. Every other boolean in this group starts false.
     */
    private boolean selectable = true;
    private boolean showSelectedLabel;
    /**
     * Label text size is 12 unless setTextSize is called.
     */
    private int textSize = 12;
    private String label;
    private boolean hasInnerCircle;
    private boolean square;
    private boolean drawIcons;
    private boolean bandArea;
    private boolean hasLabelsOnlyForSelected;
    /**
     * An Integer, so it is null until set, and unboxing it to int while null throws
     * NullPointerException.
     */
    private Integer sectionId;
    /**
     * The tip texts and label start null, unlike topLabel and bottomLabel, which start empty.
     */
    private String tipText;
    private int contextColor;
    private String subTipText;
    /**
     * The x-label colours, contextColor and selectionBoxBackgroundColor have no initializer and
     * start at 0.
     */
    private int xLabelBgColor;
    private int xLabelTextColor;
    private boolean hasPointColors;
    private boolean pointColorUsed;
    private boolean hasDashPath;

    public boolean isSelectable() {
        return selectable;
    }

    public Line setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public boolean isShowSelectedLabel() {
        return showSelectedLabel;
    }

    public Line setShowSelectedLabel(boolean showSelectedLabel) {
        this.showSelectedLabel = showSelectedLabel;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public Line setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public Line setLabel(String label) {
        this.label = label;
        return this;
    }

    public boolean hasInnerCircle() {
        return hasInnerCircle;
    }

    public Line setHasInnerCircle(boolean hasInnerCircle) {
        this.hasInnerCircle = hasInnerCircle;
        return this;
    }

    public boolean isSquare() {
        return square;
    }

    public Line setSquare(boolean square) {
        this.square = square;
        return this;
    }

    public boolean isDrawIcons() {
        return drawIcons;
    }

    public Line setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
        return this;
    }

    public boolean isBandArea() {
        return bandArea;
    }

    public Line setBandArea(boolean bandArea) {
        this.bandArea = bandArea;
        return this;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public Line setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
        return this;
    }

    public String getTipText() {
        return tipText;
    }

    public Line setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public int getContextColor() {
        return contextColor;
    }

    public Line setContextColor(int contextColor) {
        this.contextColor = contextColor;
        return this;
    }

    public String getSubTipText() {
        return subTipText;
    }

    public Line setSubTipText(String subTipText) {
        this.subTipText = subTipText;
        return this;
    }

    public int getXLabelBgColor() {
        return xLabelBgColor;
    }

    public Line setXLabelBgColor(int xLabelBgColor) {
        this.xLabelBgColor = xLabelBgColor;
        return this;
    }

    public int getXLabelTextColor() {
        return xLabelTextColor;
    }

    public Line setXLabelTextColor(int xLabelTextColor) {
        this.xLabelTextColor = xLabelTextColor;
        return this;
    }

    public boolean isHasPointColors() {
        return hasPointColors;
    }

    public Line setHasPointColors(boolean hasPointColors) {
        this.hasPointColors = hasPointColors;
        return this;
    }

    public boolean isPointColorUsed() {
        return pointColorUsed;
    }

    public Line setPointColorUsed(boolean pointColorUsed) {
        this.pointColorUsed = pointColorUsed;
        return this;
    }

    public boolean hasDashPath() {
        return hasDashPath;
    }

    public Line setHasDashPath(boolean hasDashPath) {
        this.hasDashPath = hasDashPath;
        return this;
    }

    // Colours and tip options the home chart builders set: the point of a day without a record,
    // the inner disc of a point, the label background and the selected point's tip.
    private int unrecordedPointColor;
    /**
     * These start at 0 or false, except selectedIndex, and the copy constructor leaves them at
     * those defaults.
     */
    private int pointInnerColor;
    private int labelBackgroundColor;
    private boolean hasLabelBackground;
    private int selectedIndex = -1;
    private int tipBackgroundColor;

    public Line setUnrecordedPointColor(int unrecordedPointColor) {
        this.unrecordedPointColor = unrecordedPointColor;
        return this;
    }

    /** The start colour of the area's gradient fill. */
    public Line setShaderStartColor(int shaderStartColor) {
        // Writes the field that setGradientColors also sets, so getGradientStartColor returns
        // whichever was set last.
        this.gradientStartColor = shaderStartColor;
        return this;
    }

    /** The end colour of the area's gradient fill. */
    public Line setShaderEndColor(int shaderEndColor) {
        // Pairs with setShaderStartColor. Calling one alone leaves the other end at its earlier
        // value, which is 0 if never set.
        this.gradientEndColor = shaderEndColor;
        return this;
    }

    public Line setPointInnerColor(int pointInnerColor) {
        this.pointInnerColor = pointInnerColor;
        return this;
    }

    public Line setLabelBackgroundColor(int labelBackgroundColor) {
        this.labelBackgroundColor = labelBackgroundColor;
        return this;
    }

    public Line setHasLabelBackground(boolean hasLabelBackground) {
        this.hasLabelBackground = hasLabelBackground;
        return this;
    }

    /** The index of the point selected at first; -1 for none. */
    public Line setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public Line setTipBackgroundColor(int tipBackgroundColor) {
        this.tipBackgroundColor = tipBackgroundColor;
        return this;
    }
    /** Colours of the selected point's guide lines: bottom line, highest point, lowest point. */
    public static class LineColors {
        /**
         * Final fields set only in the constructor, so a LineColors never changes and can be
         * shared, as the copy constructor does.
         */
        private final int bottomColor;
        private final int maxColor;
        private final int minColor;

        public LineColors(int bottomColor, int maxColor, int minColor) {
            this.bottomColor = bottomColor;
            this.maxColor = maxColor;
            this.minColor = minColor;
        }

        public int getBottomColor() {
            return bottomColor;
        }

        public int getMaxColor() {
            return maxColor;
        }

        public int getMinColor() {
            return minColor;
        }
    }

    /**
     * Selection colours start at the default colour. selectionBoxBackgroundColor starts at 0, and
     * gridLineColors is null until setGridLineColors.
     */
    private boolean hasPointCircles;
    private int selectedLineColor = ChartUtils.DEFAULT_COLOR;
    private int selectedPointBackgroundColor = ChartUtils.DEFAULT_COLOR;
    private int selectedPointStrokeColor = ChartUtils.DEFAULT_COLOR;
    private int selectedPointFillColor = ChartUtils.DEFAULT_COLOR;
    private int selectionBoxBackgroundColor;
    private int selectedPointColor = ChartUtils.DEFAULT_COLOR;
    private LineColors gridLineColors;

    /** Stroke width in dp given as a fraction; it is kept rounded to whole dp, so 1.5 becomes 2. */
    public Line setStrokeWidth(float strokeWidth) {
        // Math.round rounds halves upward, so 2.5 becomes 3 and -0.5 becomes 0. An int argument
        // calls the int overload instead and is kept exactly.
        this.strokeWidth = Math.round(strokeWidth);
        return this;
    }

    public boolean hasPointCircles() {
        return hasPointCircles;
    }

    public Line setHasPointCircles(boolean hasPointCircles) {
        this.hasPointCircles = hasPointCircles;
        return this;
    }

    public int getSelectedLineColor() {
        return selectedLineColor;
    }

    public Line setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
        return this;
    }

    public int getSelectedPointBackgroundColor() {
        return selectedPointBackgroundColor;
    }

    public Line setSelectedPointBackgroundColor(int selectedPointBackgroundColor) {
        this.selectedPointBackgroundColor = selectedPointBackgroundColor;
        return this;
    }

    public int getSelectedPointStrokeColor() {
        return selectedPointStrokeColor;
    }

    public Line setSelectedPointStrokeColor(int selectedPointStrokeColor) {
        this.selectedPointStrokeColor = selectedPointStrokeColor;
        return this;
    }

    public int getSelectedPointFillColor() {
        return selectedPointFillColor;
    }

    public Line setSelectedPointFillColor(int selectedPointFillColor) {
        this.selectedPointFillColor = selectedPointFillColor;
        return this;
    }

    public int getSelectionBoxBackgroundColor() {
        return selectionBoxBackgroundColor;
    }

    public Line setSelectionBoxBackgroundColor(int selectionBoxBackgroundColor) {
        this.selectionBoxBackgroundColor = selectionBoxBackgroundColor;
        return this;
    }

    public int getSelectedPointColor() {
        return selectedPointColor;
    }

    public Line setSelectedPointColor(int selectedPointColor) {
        this.selectedPointColor = selectedPointColor;
        return this;
    }

    /**
     * Returns null unless setGridLineColors was called, so readers must handle a line without
     * guide colours.
     */
    public LineColors getGridLineColors() {
        return gridLineColors;
    }

    public Line setGridLineColors(LineColors gridLineColors) {
        this.gridLineColors = gridLineColors;
        return this;
    }

    /** Points drawn as solid dots rather than rings; on by default. */
    private boolean pointsSolid = true;
    /** Points filled with the point colour (off: only their outline in the line colour). */
    private boolean fillPoints = true;
    /** Line drawn flat at the base value instead of at the points' values. */
    private boolean flatten;

    public boolean isPointsSolid() {
        return pointsSolid;
    }

    public Line setPointsSolid(boolean pointsSolid) {
        this.pointsSolid = pointsSolid;
        return this;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public Line setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
        return this;
    }

    public boolean isFlatten() {
        return flatten;
    }

    public Line setFlatten(boolean flatten) {
        this.flatten = flatten;
        return this;
    }

    /** Writes the text of a point's value label. */
    private LineValueFormatter formatter = new PointLabelFormatter();

    /**
     * Returns the PointLabelFormatter each Line creates for itself; a copy gets a new one rather
     * than source's.
     */
    public LineValueFormatter getFormatter() {
        return formatter;
    }

    /** Marks the weight line among the lines of a weight chart. */
    public boolean isWeightLine;
    /** A hidden line stays in the data but is not shown. */
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public Line setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    /**
     * isHidden and isVisible read the one hidden field, so setVisible(false) and setHidden(true)
     * have the same effect.
     */
    public boolean isVisible() {
        return !hidden;
    }

    public Line setVisible(boolean visible) {
        // Stores the opposite of visible; lines start visible because hidden defaults to false.
        this.hidden = !visible;
        return this;
    }

    /** Whether the line has no points. */
    public boolean isEmptyLine() {
        // True for an empty point list, as after new Line() or setValues(null).
        return getValues() == null || getValues().isEmpty();
    }
}
