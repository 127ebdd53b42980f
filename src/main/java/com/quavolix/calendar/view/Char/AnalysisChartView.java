/*
 * Draws a horizontally scrolling bar chart of ChartModel entries in one of two styles, 1 and 2.
 * The constructor fixes the geometry from the width argument and the screen density. Each onDraw
 * paints the bars with their icons, value text and the selected bar's popup texts, then the axis
 * strip and dashed average line, then the x-axis labels, so later layers cover earlier ones. Touch
 * input moves the view's own scroll offset and hands flings and snap-backs to a Scroller, which
 * computeScroll advances frame by frame; a tap toggles the selected bar. chartModels, yValues and
 * xLabels are read in parallel by index, and several static fields are shared by every instance.
 */
package com.quavolix.calendar.view.Char;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.love.LoveAnalysisLandscapeActivity;
import com.quavolix.calendar.activity.period.PeriodAnalysisLandscapeActivity;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar i starts at AxisView.labelSize + originX + (i + 1) * columnWidth + i * barSpacing and is
 * barSpacing wide, so columnWidth is the gap before each bar. drawBars, drawXLabels, scrollToIndex
 * and the tap hit test all repeat this formula, so they must change together.
 */
public abstract class AnalysisChartView extends View {
    private final static int defaultTextSizeInt = 13;
    /**
     * Starting value for chartHeight and plotWidth; the constructor replaces chartHeight for
     * chart_type 1 and 2.
     */
    private final static int defaultChartHeight = 118;//Y轴最大高度
    /**
     * Static, so each constructed view overwrites it for all views; it sets maxPoint.y, the x-axis
     * baseline, and yScale.
     */
    public static int chartHeight = defaultChartHeight;
    private static final String LOG_TAG = "ChartViewBase";
    public final int initialCount = 5;
    /**
     * Static; the constructor sets it to 13 * density, and cached paints take whatever size it has
     * when they are first built.
     */
    public static float textSize = defaultTextSizeInt;
    /**
     * Static; set from the display width in pixels and used in the scroll limits and to stretch
     * the first and last bottom stripes.
     */
    public static int screenWidth = 480;
    /**
     * Static reference to the context of the most recently constructed view; statistics events and
     * the landscape activities use it.
     */
    private static Context appContext;

    public int plotWidth = defaultChartHeight;

    private static final int defaultOrigin = 0;
    /**
     * Scaled by density in the constructor; with the default 0 they stay 0, so originPoint sits at
     * the view's top-left corner.
     */
    public int originX = defaultOrigin;
    public int originY = defaultOrigin;

    /**
     * Pixels per value unit, set to chartHeight / 5, so a value of 5 spans the whole chart height.
     * With chartHeight 979 this is 195, and a value of 3 reaches 585 px above the baseline.
     */
    public int yScale = 3;

    /**
     * Gap in pixels before each bar, scaled by the raw display density rather than by the adjusted
     * density field.
     */
    public int columnWidth = 30;
    /**
     * Only used to place maxPoint.x.
     */
    public int maxColumns = 20;

    /**
     * Index of the tapped bar, or -1 for none; a second tap on the same bar returns it to -1. The
     * selected bar shows popup texts instead of its value label.
     */
    private int selectedIndex = -1;

    public int focusIndex = 0;

    /**
     * maxPoint.y is the x-axis baseline: bar bottoms, the axis strip and all label offsets are
     * measured from it.
     */
    public Point originPoint = null;
    public Point maxPoint = null;

    /**
     * Bar heights in value units, read at the same index as chartModels; drawBars needs at least
     * as many entries as chartModels has.
     */
    public List<Float> yValues = null;
    public String[] altLabels;
    /**
     * One day label per bar; drawXLabels walks this array and reads chartModels at the same index,
     * so it must not be longer than chartModels.
     */
    public String[] xLabels;
    /**
     * Sets barTopY, which is the top of the background bars drawn when chartType is not 2 and the
     * top of the rectangles used to hit-test taps.
     */
    float baseValue = 0f;
    //区间总均值
    float averageValue = 0f;

    /**
     * Width of each bar in pixels: 25 scaled by the adjusted density.
     */
    private int barSpacing = 25;


    /**
     * The per-bar data; its size becomes itemCount on every draw.
     */
    public List<ChartModel> chartModels = new ArrayList<ChartModel>();//绘制的模型

    /**
     * Scratch rectangles overwritten by text measurement; labelTextBounds keeps the title's bounds
     * from the constructor, and its height spaces the year line under the day labels.
     */
    public Rect valueTextBounds = new Rect();
    public Rect descTextBounds = new Rect();
    public Rect labelTextBounds = new Rect();
    /**
     * Picks the drawing and touch branches (1 or 2). The constructor reads chart_type but does not
     * store it here, so this field has to be set separately to match.
     */
    public int chartType = -1;
    /**
     * Copied from chartModels.size() at the start of each onDraw, so scroll limits computed before
     * the first draw see 0 bars.
     */
    public int itemCount = 0;


    /**
     * Recomputed in onDraw from baseValue before drawBars reads it.
     */
    float barTopY;//圆角矩形起始的y点
    // 触摸事件
    private float lastTouchX = 0;
    /**
     * Float record of the drag offset, clamped to 0..maxScrollX during ACTION_MOVE; the visible
     * position itself is the view's scroll offset, changed through scrollBy and scrollTo.
     */
    private float scrollX = 0;
    private float dragDistanceX = 0;
    private float pressX = 0;
    /**
     * Press position from ACTION_DOWN; on ACTION_UP it decides whether the gesture was a tap and
     * which bar was hit.
     */
    private float downX = 0;

    private float downY = 0;

    private int touchState = 0;

    private int pendingTouchState = 0;

    /**
     * Last finger x. Each ACTION_MOVE scrolls by the difference, so a finger moving left raises
     * the scroll offset and brings later bars into view.
     */
    private float lastMoveX = 0;

    /**
     * Set only on ACTION_DOWN, so the vertical check in ACTION_MOVE measures total vertical travel
     * since the press.
     */
    private float lastMoveY = 0;


    /**
     * Obtained on the first event of a gesture and recycled on ACTION_UP.
     */
    private VelocityTracker velocityTracker = null;

    /**
     * Minimum horizontal release speed for a fling, in pixels per 800 ms because ACTION_UP
     * computes velocity over that unit; slower releases only snap back into range.
     */
    public static int flingVelocityThreshold = 600;

    /**
     * Color of the dashed average line; the constructor assigns it only for chart_type 1.
     */
    public int averageLineColor;
    private static boolean autoRotateFlag = false;
    /**
     * Must be non-null when the constructor measures it. Only chart_type 1 or 2 sets it; any other
     * value leaves it null and the measurement throws.
     */
    public String titleText;
    //颜色
    public int defaultColor;
    public int secondaryColor;
    public int predictiveColor;
    public int periodTypeFourColor;
    public int periodTypeFiveColor;
    public int xpColor;
    // 双击事件
    long previousTapTime = 0;
    long currentTapTime = 0;

    /**
     * Scroll limit shared by the touch methods. snapToDestination stores the content width minus
     * screenWidth, flingScroll stores the full content width, and ACTION_MOVE computes it only
     * while it is still 0.
     */
    int maxScrollX = 0;
    /**
     * System auto-rotate setting, read once at construction; only when it is 1 does a double tap
     * open a landscape activity.
     */
    private int autoRotateSetting;
    /**
     * Drives the fling and snap-back animations; computeScroll applies its position each frame.
     */
    private Scroller scroller;
    /**
     * Static, so one listener serves all instances; it is told false on every double tap.
     */
    private static SkinCallback notifyListener;
    /**
     * The width passed to the constructor. It sets chartHeight and, for chart type 2, the bottom
     * edge of the axis strip.
     */
    public int viewWidth;
    /**
     * Display density, except that exactly 1.0 is replaced by 1.5.
     */
    private float density;
    /**
     * Icons decoded once in the constructor. normalBitmap and predictiveBitmap (chart type 1) or
     * loveFrameBitmap (chart type 2) are the popup frames whose size positions the selected bar's
     * texts.
     */
    private Bitmap normalBitmap;
    private Bitmap predictiveBitmap;
    private Bitmap loveFrameBitmap;
    private Bitmap condomBitmap;
    private Bitmap acyeterionBitmap;
    private Bitmap vitroBitmap;
    private Bitmap suggestLoveBitmap;
    private Bitmap noneBitmap;
    private Bitmap safeBitmap;

    private Bitmap frameBitmap;

    /**
     * Taken from the condom icon and used to place the bottom icons and to lift the value text
     * above each bar; billHeight places only the acyeterion icon.
     */
    public int tagHeight;
    public int tagWidth;
    public int billHeight;

    /**
     * Order matters: density is adjusted first, the chart_type branch then sets chartHeight and
     * titleText, and only after that is titleText measured, yScale derived and maxPoint built. At
     * width 1080 and density 3 for chart_type 1: chartHeight = (int)(1080 - 100.5) = 979, yScale =
     * 195, columnWidth = 90, barSpacing = 75, textSize = 39, maxPoint.y = 979.
     */
    public AnalysisChartView(Context context, int width, int chart_type) {
        super(context);
        viewWidth = width;

        //缓存context
        appContext = context;
        //获取当前的方向轴旋转方向设置
        autoRotateSetting = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        //自动化滚动的类
        scroller = new Scroller(appContext);
        //获取屏幕分辨率
        DisplayMetrics dMetrics = getResources().getDisplayMetrics();
        screenWidth = dMetrics.widthPixels;
        //密度系数
        density = getResources().getDisplayMetrics().density;
        // Every size below that is derived from density is computed at 1.5 on such screens;
        // columnWidth alone is scaled by the raw dm.density.
        if (density == 1.0f) {
            density = 1.5f;
        }
        // Chart type 1 reserves 33.5 dp of the width argument and sets the average-line color.
        // Type 2 reserves 40 dp and loads the stripe colors from the current skin, two of them as
        // fixed ARGB values.
        if (chart_type == 1) {//经期
            //图标的高度
            chartHeight = (int) (viewWidth - density * 33.5);
            averageLineColor = context.getResources().getColor(R.color.red_b);
            //柱状X轴的高度
            plotWidth = (int) (chartHeight - density * 35);
            //图表的日期
            titleText = "2014";
        } else if (chart_type == 2) {//性爱
            //图标的高度
            chartHeight = (int) (viewWidth - density * 40);
            //颜色
            defaultColor = SkinManager2.getInstance().getColor(R.color.colour_g);
            secondaryColor = SkinManager2.getInstance().getColor(R.color.red_a);
            predictiveColor = SkinManager2.getInstance().getColor(R.color.colour_h);
            periodTypeFourColor = 0xFF5BDCE5;
            periodTypeFiveColor = 0xFF0FBCFC;
            xpColor = SkinManager2.getInstance().getColor(R.color.colour_d);
            //柱状X轴的高度
            plotWidth = (int) (chartHeight - density * 35);
            //图表的日期
            titleText = DynamicLangController.getPluginString(R.string.calendar_ChartViewBase_string_1);
        }
        // Measures titleText at 10 dp into labelTextBounds; drawXLabels adds that height to the
        // year line's y.
        Paint mPaintKedu = new Paint();
        mPaintKedu.setTextSize(10 * density);
        mPaintKedu.getTextBounds(titleText, 0, titleText.length(), labelTextBounds);
        //Y轴细分数目
        yScale = chartHeight / 5;

        ///根据屏幕密度设置图表绘制数据
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //矩形条之间的间距
        columnWidth = (int) (columnWidth * dm.density);
        textSize = defaultTextSizeInt * density;
        originX = (int) (originX * density);
        originY = (int) (originY * density);
        barSpacing = (int) (barSpacing * density);
        // maxPoint.x lies maxColumns columns to the right of the origin, and maxPoint.y lies
        // chartHeight below it.
        originPoint = new Point(originX, originY);
        maxPoint = new Point(originX + columnWidth * maxColumns, originY + chartHeight);

        //初始化气泡图片

        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apkanlysis_yjfk);
        predictiveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apkanlysis_yjhk);
        loveFrameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apkanlysis_kuangone);

        condomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_anlysis_ic_tao);
        acyeterionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_anlysis_ic_bill);
        vitroBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_anlysis_ic_wai);
        suggestLoveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apkanlysis_kongxina);
        noneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_anlysis_ic_none);
        safeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_anlysis_ic_safe);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apkanlysis_kuangchegnsea);

        // Taken from the condom icon, so the other bottom icons are placed as if they had its
        // size.
        tagHeight = condomBitmap.getHeight();
        tagWidth = condomBitmap.getWidth();
        billHeight = acyeterionBitmap.getHeight();
    }


    /**
     * Draws each bar in index order: its filled shape (one or two gradient layers, chosen by chart
     * type and model flags), a bottom icon, the isSuggestLove icon, its value text above the top,
     * and for chart type 2 a colored stripe along the baseline. After the loop it writes the
     * selected bar's popup texts. With xOffset 0, columnWidth 90 and barSpacing 75, bar 2 spans x
     * 420 to 495; with yScale 195 and baseline 979, a value of 3 puts its top at 394.
     */
    private void drawBars(Canvas canvas) {
        int minPosX;
        //遍历每个点，得到矩形
        int itemCount = chartModels.size();
        int xOffset = AxisView.labelSize + originX;
        int yOffset = maxPoint.y - 1;
        for (int i = 0; i < itemCount; i++) {
            Float value = yValues.get(i);
            ChartModel model = chartModels.get(i);
            // Left edge of bar i measured from xOffset; minPosX below is its screen x.
            int minPosY = i * barSpacing + (i + 1) * columnWidth;
            // Right end of bar i's bottom stripe. For the last bar it runs a further columnWidth +
            // screenWidth, so the stripe continues past the visible edge at full scroll. For i = 2
            // with 90 and 75 it is xOffset + 495.
            int maxPosX = xOffset + (i + 1) * columnWidth + (i + 1) * barSpacing + (i == itemCount - 1 ? columnWidth + screenWidth : 0);
            //转为屏幕坐标（实际上只需要Y轴）
            minPosX = xOffset + minPosY;
            int maxPosY = yOffset;//在X轴上方1px
            // Bar top in pixels, value * yScale above the baseline.
            float minPosScreenY = maxPoint.y - value * yScale;

            float evaluate_posY = -1;
            // An evaluate duration of -1 means the model has no evaluate value; evaluate_posY is
            // then not used.
            if (model.getmEvaluateDuration() != -1) {
                evaluate_posY = maxPoint.y - model.getmEvaluatescreenPoint() * yScale;
            }
            // Baseline of the value text, one icon height above the bar top.
            float topDesc = minPosScreenY - tagHeight;
            // Right edge of the bar. The icon is centered inside the bar at (barSpacing -
            // tagWidth) / 2 from its left edge, for example 15 px for a 75 px bar and a 45 px
            // icon.
            int endX = minPosX + barSpacing;


            //柱形的X偏移量坐标
            int X = minPosX + barSpacing / 2;
            //图标的左上角的X偏移量坐标
            int iconLeftX = (barSpacing - tagWidth) / 2 + minPosX;
            //从上至下从左至右依次绘制图形
            if (chartType == 2) {
                // A fresh paint per bar, so the shader set on it does not carry into later draws.
                Paint mKeduPaint = getLovePaint();
                // Without an evaluate value, a single vertical-gradient bar is drawn to the value
                // height.
                if (model.getmEvaluateDuration() == -1) {
                    int predictedGradientStartColor = Color.parseColor("#ffffc8d4");
                    int predictedGradientEndColor = Color.parseColor("#ffffe7ec");
                    Path predictedPath = buildBarPath(minPosX, minPosScreenY, endX, maxPosY);
                    Shader predictedShader = new LinearGradient(minPosX, minPosScreenY, minPosX, maxPosY, predictedGradientStartColor, predictedGradientEndColor, Shader.TileMode.CLAMP);
                    mKeduPaint.setShader(predictedShader);
                    canvas.drawPath(predictedPath, mKeduPaint);
                } else {
                    // With an evaluate value, a bar up to the evaluate height is drawn first, and
                    // the value bar with the other gradient is drawn over it and covers it where
                    // they overlap.
                    int predictedGradientStartColor = Color.parseColor("#ffffc8d4");
                    int predictedGradientEndColor = Color.parseColor("#ffffe7ec");
                    Shader predictedShader = new LinearGradient(minPosX, evaluate_posY, minPosX, maxPosY, predictedGradientStartColor, predictedGradientEndColor, Shader.TileMode.CLAMP);
                    mKeduPaint.setShader(predictedShader);
                    Path predictedPath = buildBarPath(minPosX, evaluate_posY, endX, maxPosY);
                    canvas.drawPath(predictedPath, mKeduPaint);
                    predictedGradientStartColor = Color.parseColor("#ffff6183");
                    predictedGradientEndColor = Color.parseColor("#fffbb5e8");
                    predictedShader = new LinearGradient(minPosX, minPosScreenY, minPosX, maxPosY, predictedGradientStartColor, predictedGradientEndColor, Shader.TileMode.CLAMP);
                    mKeduPaint.setShader(predictedShader);
                    predictedPath = buildBarPath(minPosX, minPosScreenY, endX, maxPosY);
                    canvas.drawPath(predictedPath, mKeduPaint);
                }
            } else {
                getRectBackGroupPaint();
                // Background bar from barTopY down to the baseline, drawn first so the value bar
                // sits in front of it.
                Path backgroundPath = buildBarPath(minPosX, barTopY, endX, maxPosY);
                canvas.drawPath(backgroundPath, getRectBackGroupPaint());
                // Predictive models use the cached rectGrayPaint with its own gradient; the shader
                // overrides the paint color and is replaced on the shared paint for every bar.
                // Unlike chart type 2, these gradients run diagonally from the bar's top-left to
                // its bottom-right corner.
                if (model.isPredictivePeriod) {
                    int predictedGradientStartColor = Color.parseColor("#ffff6183");
                    int predictedGradientEndColor = Color.parseColor("#fffbb5e8");
                    Paint predictedExpectationPaint = getRectGrayPaint();
                    Shader predictedShader = new LinearGradient(
                            minPosX,
                            minPosScreenY,
                            endX,
                            maxPosY,
                            predictedGradientStartColor,
                            predictedGradientEndColor,
                            Shader.TileMode.CLAMP);
                    predictedExpectationPaint.setShader(predictedShader);
                    Path predictedPath = buildBarPath(minPosX, minPosScreenY, endX, maxPosY);
                    canvas.drawPath(predictedPath, predictedExpectationPaint);
                } else {
                    int predictedGradientStartColor = Color.parseColor("#ffffc8d4");
                    int predictedGradientEndColor = Color.parseColor("#ffffe7ec");
                    Shader predictedShader = new LinearGradient(
                            minPosX,
                            minPosScreenY,
                            endX,
                            maxPosY,
                            predictedGradientStartColor,
                            predictedGradientEndColor,
                            Shader.TileMode.CLAMP);
                    getRectYellowPaint().setShader(predictedShader);
                    Path predictedPath = buildBarPath(minPosX, minPosScreenY, endX, maxPosY);
                    canvas.drawPath(predictedPath, getRectYellowPaint());
                }
            }

            //特殊日辅助绘制
            if (!model.sexingTakeMeasures()) {
                // At most one measure icon is drawn: the none icon when sexingTakeMeasures() is
                // false, otherwise the first true flag among acyeterion, condom and vitro. The
                // acyeterion icon uses its own height and sits 5 px higher.
                canvas.drawBitmap(noneBitmap, iconLeftX, maxPosY - tagHeight, new Paint());
            } else if (model.mSexingAcyeterion) {
                canvas.drawBitmap(acyeterionBitmap, iconLeftX, maxPosY - billHeight - 5, new Paint());
            } else if (model.mSexingCondom) {
                canvas.drawBitmap(condomBitmap, iconLeftX, maxPosY - tagHeight, new Paint());
            } else if (model.mSexingVitro) {
                canvas.drawBitmap(vitroBitmap, iconLeftX, maxPosY - tagHeight, new Paint());
            }

            //绘制适合宜爱的icon
            if (model.isSuggestLove) {
                // Drawn after the measure icon at the same spot, so it covers that icon.
                canvas.drawBitmap(suggestLoveBitmap, iconLeftX, maxPosY - tagHeight, new Paint());
            }
            //绘制数值
            if (model.period_type != 4 && selectedIndex != i) {
                // Hidden for period_type 4 and for the selected bar, whose popup shows the value
                // instead. mDuration must parse as an int or drawing throws; chart type 1 shows
                // the bare number and other types append a percent sign.
                canvas.drawText(
                        Integer.parseInt(
                                model.mDuration)
                                + (chartType == 1 ? "" : "%"),
                        X,
                        topDesc,
                        getKeduPaint());
            }

            //底部颜色条
            if (chartType == 2) {
                // Stripe color by period_type: 1 and 3 share predictiveColor, 2 uses
                // secondaryColor, 4 and 5 use the fixed colors, and anything else keeps
                // defaultColor.
                int cornerColor = defaultColor;
                switch (model.period_type) {
                    case 1:
                    case 3:
                        cornerColor = predictiveColor;
                        break;
                    case 2:
                        cornerColor = secondaryColor;
                        break;
                    case 4://蓝色
                        cornerColor = periodTypeFourColor;
                        break;
                    case 5:
                        cornerColor = periodTypeFiveColor;
                        break;
                    default:
                        break;
                }
                // Each stripe starts at the gap before its bar and ends at maxPosX, covering
                // columnWidth + barSpacing; for bar 2 with 90 and 75 that is xOffset + 330 to
                // xOffset + 495. The first stripe instead starts screenWidth px left of x 0.
                int stopX = columnWidth * i + i * barSpacing - screenWidth;
                canvas.drawLine(i == 0 ? stopX : xOffset + columnWidth * i + i * barSpacing, maxPosY, maxPosX, maxPosY, createFillPaint(cornerColor, textSize));
            }
        }


        //绘制选中气泡点
        if (selectedIndex != -1) {
            // The popup texts are drawn after every bar, so no later bar covers them.
            ChartModel selectedModel = chartModels.get(selectedIndex);
            //画气泡与文字
            Bitmap selectedBitmap = null;
            if (chartType == 1) {
                if (selectedModel.isPredictivePeriod) {
                    selectedBitmap = predictiveBitmap;
                } else {
                    selectedBitmap = normalBitmap;
                }
            } else if (chartType == 2) {
                selectedBitmap = loveFrameBitmap;
            }

            if (null != selectedBitmap) {
                String desString = selectedModel.content;
                // The description comes from desc when no measures were taken or when any measure
                // flag is set. It comes from content only when sexingTakeMeasures() is true and
                // all three flags are false.
                if (!selectedModel.sexingTakeMeasures() || selectedModel.mSexingAcyeterion || selectedModel.mSexingCondom || selectedModel.mSexingVitro) {
                    desString = selectedModel.desc;
                }
                Paint mPaintKedu = new Paint();
                mPaintKedu.setTextSize(12 * density);
                // Measured at 12 dp, the size getPopSuggestTxtHintPaint draws with, so the
                // centering below matches the drawn text.
                mPaintKedu.getTextBounds(desString, 0, desString.length(), descTextBounds);

                mPaintKedu = new Paint();

                String string = UnitTextFormatter.Companion.formatDays(StringUtils.getInt(chartModels.get(selectedIndex).mDuration));

                // 20 dp, matching getPopTxtHintPaint.
                mPaintKedu.setTextSize(20 * density);
                mPaintKedu.getTextBounds(string, 0, string.length(), valueTextBounds);

                int durationWidth = valueTextBounds.width();
                int descWidth = descTextBounds.width();

                // Each text is centered in the frame's width at (frameWidth - textWidth) / 2 from
                // the frame's left edge.
                int gradientSpaceWidth = selectedBitmap.getWidth() - durationWidth;
                int gradientOffsetX = gradientSpaceWidth / 2;

                int descSpaceWidth = selectedBitmap.getWidth() - descWidth;
                int descOffsetX = descSpaceWidth / 2;

                int radioCenterX_minus = selectedBitmap.getWidth() / 2;
                //选中的日期离最左边的距离
                int startX = AxisView.labelSize + originX + columnWidth * (selectedIndex + 1) + selectedIndex * barSpacing;
                // Puts the frame's center on the selected bar's center; the frame's size then sets
                // where the two texts go.
                int left = startX - radioCenterX_minus + barSpacing / 2;
                int gradient_x = left + gradientOffsetX;
                int desc_x = left + descOffsetX;
                //y高度
                int height = selectedBitmap.getHeight();
                Float value = yValues.get(selectedIndex);

                // Both texts hang above the bar top. With a frame height of 120, integer division
                // puts the description at top - 36 and the value at top - 80.
                float top = maxPoint.y - value * yScale;

                canvas.drawText(desString, desc_x, top - height / 4 - height / 20, getPopSuggestTxtHintPaint());
                // 经期首页点击弹框显示“天”
                string = chartType == 1 ? UnitTextFormatter.Companion.formatDays(StringUtils.getInt(selectedModel.mDuration)) : selectedModel.mDuration + "%";
                canvas.drawText(string, gradient_x, top - height / 2 - height / 6, getPopTxtHintPaint());
            }
        }
    }

    /**
     * Outlines a bar with rounded top corners. Each corner is a quadratic curve spanning offset px
     * with its control point at the exact corner; the sides run straight down and the bottom is
     * flat at maxPosY.
     */
    @NonNull
    private Path buildBarPath(int left, float top, int right, int maxPosY) {
        int offset = (maxPosY - left) > 15 ? 15 : 7;

        Path path = new Path();
        path.moveTo(left, top + offset);
        path.quadTo(left, top, left + offset, top);
        path.lineTo(right - offset, top);
        path.quadTo(right, top, right, top + offset);
        path.lineTo(right, maxPosY);
        path.lineTo(left, maxPosY);
        path.lineTo(left, top + offset);
        path.close();
        return path;
    }

    /**
     * Builds a new centered fill paint on every call instead of caching one, so callers can set a
     * shader on it freely.
     */
    @NonNull
    private Paint getLovePaint() {
        Paint mKeduPaint = new Paint();
        mKeduPaint.setAntiAlias(true);
        mKeduPaint.setStyle(Paint.Style.FILL);
        mKeduPaint.setTextSize(textSize);
        mKeduPaint.setTextAlign(Paint.Align.CENTER);
        return mKeduPaint;
    }

    //当触摸事件抬起后，柱状图需要对齐到到X轴最左边对齐的位置
    private void snapToDestination() {
        // The allowed range is 0 to max(maxScrollX, 0), where maxScrollX is the content's right
        // edge minus screenWidth. Only an out-of-range offset starts an animation, which lasts
        // |dx| ms. With 20 bars, columnWidth 90, barSpacing 75, xOffset 0 and screenWidth 1080,
        // maxScrollX is 2310, so an offset of 2500 scrolls back 190 px in 190 ms.
        int nowScrollX = getScrollX();
        Logger2.info(LOG_TAG, "snapToDestination---nowScrollX--->" + nowScrollX);
        // 限制碰到屏幕边界时的处理
        int xOffset = AxisView.labelSize + originX;
        maxScrollX = xOffset + (itemCount * columnWidth) + itemCount * barSpacing + columnWidth - screenWidth;
        Logger2.info(LOG_TAG, "snapToDestination---maxX--->" + maxScrollX);
        int min = 0;
        // Content narrower than the screen gives a negative maxScrollX, so max becomes 0 and any
        // offset returns to 0.
        int max = Math.max(maxScrollX, min);

        if (nowScrollX < min) {
            int dx = min - nowScrollX;
            //使用动画的方法
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            // The redraw makes the framework call computeScroll, which starts stepping the
            // scroller.
            invalidate();
        } else if (nowScrollX > max) {
            int dx = max - nowScrollX;
            //使用动画的方法
            scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            invalidate();
        }

    }

    /**
     * Inside the range 0..maxX, the release velocity is handed to Scroller.fling, negated because
     * a finger moving right must lower the scroll offset; vertical movement is pinned to 0.
     * Outside that range it animates straight back to the nearer bound. maxX is the content width
     * minus screenWidth, or 0 when the content fits on screen.
     */
    private void flingScroll(boolean toLeft, int xPixels, int yPixels) {

        int nowScrollX = getScrollX();
        // 限制碰到屏幕边界时的处理

        int xOffset = AxisView.labelSize + originX;
        // Unlike snapToDestination, maxScrollX here keeps the full content width, not reduced by
        // screenWidth.
        maxScrollX = xOffset + (itemCount * columnWidth) + itemCount * barSpacing + columnWidth;
        Logger2.info(LOG_TAG, "-->count_width:" + maxScrollX + "----->mScreenWidth:" + screenWidth);
        int maxX = maxScrollX >= screenWidth ? maxScrollX - screenWidth : 0;
        int minX = 0;
        Logger2.info(LOG_TAG, "-->nowScrollX:" + nowScrollX + "----->minX:" + maxX + "--->maxX:" + minX);
        if (nowScrollX >= minX && nowScrollX <= maxX) {
            if (!toLeft) {
                int dx = (nowScrollX + minX < minX) ? Math.abs(minX - nowScrollX) : 0;
            } else {
                int dx = (nowScrollX + minX > maxX) ? Math.abs(maxX - nowScrollX) : 0;
            }

            scroller.fling(getScrollX(), getScrollY(), -xPixels,
                    -yPixels, minX, maxX, 0, 0);
        } else {
            int dx = 0;
            if (nowScrollX > maxX) {
                dx = maxX - nowScrollX;
                Logger2.info(LOG_TAG, "--》dx:" + dx);
                scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            } else if (nowScrollX < minX) {
                dx = minX - nowScrollX;
                Logger2.info(LOG_TAG, "2--》dx:" + dx);
                scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
            }
        }
        // Needed so computeScroll runs and actually moves the view.
        invalidate();

    }

    /**
     * Static setter: the listener applies to all instances, and the last call wins.
     */
    public static void setNotifitionListenner(SkinCallback mNotifitionListener) {
        notifyListener = mNotifitionListener;
    }

    /**
     * Drops the cached paints so the lazy getters build new ones on their next call, reading the
     * current skin colors and textSize again.
     */
    public void releasePaints() {
        keduPaint = null;
        whiteLabelPaint = null;
        xpPaint = null;
        yearPaint = null;

        popTxtHintPaint = null;
        rectYellowPaint = null;
        rectGrayPaint = null;
        rectBackGroupPaint = null;
        xyAveragePaint = null;
        xRectPaint = null;
        fillPaint = null;
        labelPaint = null;
        linePaint = null;
    }

    /**
     * Dash and gap are both 7 dp, with a phase of 50 px. The getter runs first so that
     * xyAveragePaint is non-null before its path effect is set; the effect stays on the cached
     * paint.
     */
    public void drawAverageLine(int minX, int maxX, float average_y, Canvas canvas) {
        //设置虚线
        float div = 7 * density;
        Paint averagePaint = getXYAveragetextPaint();
        Path path = new Path();
        path.moveTo(minX, average_y);
        path.lineTo(maxX, average_y);
        PathEffect pathEffect = new DashPathEffect(new float[]{div, div, div, div}, 50);
        xyAveragePaint.setPathEffect(pathEffect);
        canvas.drawPath(path, xyAveragePaint);
    }

    /**
     * Called by the framework while drawing. While the scroller is still running, it copies the
     * scroller's position into the view's scroll and posts another frame; it stops once
     * computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Maps chart units to pixels into a new list: x grows by columnWidth per unit from
     * originPoint.x, and y rises by yScale per unit from maxPoint.y. With columnWidth 90, yScale
     * 195 and baseline 979, (2, 3) becomes (180, 394).
     */
    public List<PointF> toPixelPoints(List<PointF> origPoints) {
        List<PointF> screenPoints = new ArrayList<PointF>();
        for (PointF p : origPoints) {
            PointF point = new PointF(p.x, p.y);
            //将X轴转为Event坐标
            point.x = originPoint.x + p.x * columnWidth;
            //转为屏幕坐标
            point.y = maxPoint.y - p.y * yScale;
            screenPoints.add(point);
        }
        return screenPoints;
    }

    public Paint keduPaint;

    /**
     * Built once and reused for every bar's value text; the centered alignment makes the x passed
     * in drawBars the text's center.
     */
    public Paint getKeduPaint() {
        if (keduPaint == null) {
            keduPaint = new Paint();
            keduPaint.setAntiAlias(true);
            keduPaint.setStyle(Paint.Style.STROKE);
            keduPaint.setColor(getResources().getColor(R.color.red_a));
            keduPaint.setTextSize(textSize);
            keduPaint.setTextAlign(Paint.Align.CENTER);
        }
        return keduPaint;
    }


    public Paint whiteLabelPaint;

    /**
     * Its size must stay equal to the 12 dp used to measure the description in drawBars, or the
     * centering drifts.
     */
    public Paint getPopSuggestTxtHintPaint() {
        if (popSuggestTxtHintPaint == null) {
            popSuggestTxtHintPaint = new Paint();
            popSuggestTxtHintPaint.setStyle(Paint.Style.STROKE);
            popSuggestTxtHintPaint.setTextSize(12 * density);
            popSuggestTxtHintPaint.setAntiAlias(true);
            popSuggestTxtHintPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_at));
        }
        return popSuggestTxtHintPaint;
    }

    /**
     * Likewise sized at 20 dp to match the value measurement in drawBars.
     */
    public Paint getPopTxtHintPaint() {
        if (popTxtHintPaint == null) {
            popTxtHintPaint = new Paint();
            popTxtHintPaint.setStyle(Paint.Style.STROKE);
            popTxtHintPaint.setTextSize(20 * density);
            popTxtHintPaint.setAntiAlias(true);
            popTxtHintPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_bt));
        }
        return popTxtHintPaint;
    }

    public Paint popTxtHintPaint;
    public Paint popSuggestTxtHintPaint;

    public Paint getTxtHintPaint() {
        if (popTxtHintPaint == null) {
            popTxtHintPaint = new Paint();
            popTxtHintPaint.setStyle(Paint.Style.STROKE);
            popTxtHintPaint.setTextSize(11 * density);
            popTxtHintPaint.setAntiAlias(true);
            popTxtHintPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_a));
        }
        return popTxtHintPaint;
    }

    //背景颜色
    public Paint getRectBackGroupPaint() {
        // Fill for the background bars; because it is cached, releasePaints must run before a new
        // skin color shows.
        if (rectBackGroupPaint == null) {
            rectBackGroupPaint = new Paint();
            rectBackGroupPaint.setAntiAlias(true);
            rectBackGroupPaint.setStyle(Paint.Style.FILL);
            rectBackGroupPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_h));
            rectBackGroupPaint.setTextSize(textSize);
            rectBackGroupPaint.setTextAlign(Paint.Align.CENTER);
        }
        return rectBackGroupPaint;
    }

    public Paint rectGrayPaint;
    public Paint rectBackGroupPaint;
    public Paint xyAveragePaint;
    public Paint xRectPaint;
    public Paint fillPaint;
    public Paint labelPaint;
    public Paint linePaint;

    //日期标注的圆角背景
    public Paint xpPaint;
    public Paint yearPaint;

    /**
     * Fill for the rounded label backgrounds; it uses xpColor, which the constructor sets only for
     * chart_type 2.
     */
    public Paint getXPPaint() {
        if (xpPaint == null) {
            xpPaint = new Paint();
            xpPaint.setAntiAlias(true);
            xpPaint.setStyle(Paint.Style.FILL);
            xpPaint.setColor(xpColor);
            xpPaint.setTextAlign(Paint.Align.CENTER);
        }
        return xpPaint;

    }

    public Paint rectYellowPaint;

    /**
     * Fill for non-predictive bars when chartType is not 2; drawBars sets a new gradient shader on
     * it for every such bar.
     */
    public Paint getRectYellowPaint() {
        if (rectYellowPaint == null) {
            rectYellowPaint = new Paint();
            rectYellowPaint.setAntiAlias(true);
            rectYellowPaint.setStyle(Paint.Style.FILL);
            rectYellowPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_f));
            rectYellowPaint.setTextSize(textSize);
            rectYellowPaint.setTextAlign(Paint.Align.CENTER);
        }
        return rectYellowPaint;

    }

    /**
     * Fill for predictive bars, which also gets a new shader for every bar.
     */
    public Paint getRectGrayPaint() {
        if (rectGrayPaint == null) {
            rectGrayPaint = new Paint();
            rectGrayPaint.setAntiAlias(true);
            rectGrayPaint.setStyle(Paint.Style.FILL);
            rectGrayPaint.setColor(SkinManager2.getInstance().getColor(R.color.red_b));
            rectGrayPaint.setTextSize(textSize);
            rectGrayPaint.setTextAlign(Paint.Align.CENTER);
        }
        return rectGrayPaint;
    }


    //XY轴的平均线
    public Paint getXYAveragetextPaint() {
        // Stroke paint for the dashed average line, colored with averageLineColor as it was when
        // the paint was first built.
        if (xyAveragePaint == null) {
            xyAveragePaint = new Paint();
            xyAveragePaint.setStyle(Paint.Style.STROKE);
            xyAveragePaint.setStrokeWidth(2 * density);
            xyAveragePaint.setColor(averageLineColor);
        }
        return xyAveragePaint;
    }

    //X轴阴影
    public Paint getXRectPaint() {
        // Fill for the shaded strip below the baseline in drawAxis.
        if (xRectPaint == null) {
            xRectPaint = new Paint();
            xRectPaint.setAntiAlias(true);
            xRectPaint.setStyle(Paint.Style.FILL);
            xRectPaint.setColor(SkinManager2.getInstance().getColor(R.color.colour_k));
            xRectPaint.setTextSize(textSize);
            xRectPaint.setTextAlign(Paint.Align.CENTER);
        }
        return xRectPaint;
    }

    //底部颜色条
    public Paint createFillPaint(int color, float textSize) {
        // Unlike the cached getters, this builds a new paint on every call and stores it in
        // fillPaint. The 2 dp stroke width sets the thickness of the baseline stripes drawn with
        // drawLine.
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);//FILL
        fillPaint.setColor(color);
        fillPaint.setTextSize(textSize);
        fillPaint.setStrokeWidth(density * 2f);
        fillPaint.setTextAlign(Paint.Align.CENTER);//CENTER
        return fillPaint;
    }

    /**
     * The textSize argument only matters when the paint is first built; later calls get the cached
     * paint unchanged, whatever size they pass.
     */
    public Paint getLinePaint(float textSize) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.STROKE);//STROKE
            linePaint.setColor(SkinManager2.getInstance().getColor(R.color.xiyou_love_line));
            linePaint.setTextSize(textSize);
            linePaint.setTextAlign(Paint.Align.CENTER);//CENTER
        }
        return linePaint;
    }

    /**
     * Same caching rule: the first textSize passed is the one that sticks.
     */
    public Paint getWhiteLabelPaint(float textSize) {
        if (whiteLabelPaint == null) {
            whiteLabelPaint = new Paint();
            whiteLabelPaint.setAntiAlias(true);
            whiteLabelPaint.setStyle(Paint.Style.STROKE);
            whiteLabelPaint.setColor(Color.WHITE);
            whiteLabelPaint.setTextSize(textSize);
            whiteLabelPaint.setTextAlign(Paint.Align.CENTER);
        }
        return whiteLabelPaint;
    }


    /**
     * Same caching rule as getLinePaint.
     */
    public Paint getLabelPaint(float textSize) {
        if (labelPaint == null) {
            labelPaint = new Paint();
            labelPaint.setAntiAlias(true);
            labelPaint.setStyle(Paint.Style.STROKE);
            labelPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_b));
            labelPaint.setTextSize(textSize);
            labelPaint.setTextAlign(Paint.Align.CENTER);
        }
        return labelPaint;
    }

    /**
     * Built fresh on each call. Unlike the other getters it multiplies textSize by density, so
     * callers pass dp values such as 10 or 12.
     */
    public Paint getYearPaint(float textSize) {
        yearPaint = new Paint();
        yearPaint.setAntiAlias(true);
        yearPaint.setStyle(Paint.Style.STROKE);
        yearPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_b));
        yearPaint.setTextSize(textSize * density);
        yearPaint.setTextAlign(Paint.Align.CENTER);
        return yearPaint;
    }

    //滚动到指定下标的条
    public void scrollToIndex(int index) {
        // Scrolls only when the bar's left edge lies beyond screenWidth. Chart type 1 scrolls so
        // that bar index - 7 starts at the view's left edge; other types put the target bar itself
        // there. With xOffset 0, columnWidth 90 and barSpacing 75, index 30 has startX 5040, so
        // type 1 scrolls to bar 23's edge at 3885.
        int x_offset = AxisView.labelSize + originX; //绘制顺序的起始X偏移量
        int startX = AxisView.labelSize + originX + columnWidth * (index + 1) + index * barSpacing;
        if (startX > screenWidth) {
            if (chartType == 1) {
                //往左偏移7个条
                int index_4 = index - 7;
                lastTouchX = x_offset + columnWidth * (index_4 + 1) + index_4 * barSpacing;
            } else {
                //无偏移
                lastTouchX = x_offset + columnWidth * (index + 1) + index * barSpacing;
            }
            // Keeps scrollX equal to the new offset, so later drag bookkeeping starts from it.
            scrollX = lastTouchX;
            scrollTo((int) lastTouchX, 0);
            invalidate();
        }
    }

    /**
     * itemCount and barTopY are refreshed before drawBars because it, the tap test and the scroll
     * limits read them. The drawing order sets the layering: bars first, then the axis strip and
     * average line over them, then the labels on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 在onDraw中更新
        itemCount = chartModels.size();
        barTopY = maxPoint.y - baseValue * yScale;
        //绘制矩形条
        drawBars(canvas);

        //画坐标轴，绘制的顺序会影响到图层的层叠
        drawAxis(canvas);

        //绘制X轴上面的项目
        drawXLabels(canvas);

    }

    /**
     * Lines and strips start at the current scroll offset, so they always begin at the view's left
     * edge. When the content width (bars counted only by their gaps, plus one extra columnWidth)
     * is narrower than the screen, they end at the screen's right edge; otherwise they end stopX
     * past the scroll offset. Chart type 1 gets a line above the baseline, a shaded strip and a
     * line under it; type 2 gets only the strip, reaching down to viewWidth.
     */
    private void drawAxis(Canvas canvas) {
        //绘制均线
        float average_posY = maxPoint.y - averageValue * yScale;
        //本次绘制的宽度
        int stopX = chartModels.size() * columnWidth + columnWidth;//最后一个不用算间隔
        int scrollX = getScrollX();
        //轴的高度
        int maxPosY = maxPoint.y;
        int drawY = maxPosY - 1;
        int drawMaxPosY = maxPosY + 1;
        int stopX_right = stopX + scrollX;
        int rightScreenX = screenWidth + scrollX;
        // Bottom of the type 1 strip; with baseline 979, textSize 39 and density 3 it is 1048.
        float sdk10dip = maxPosY + textSize + (10 * density);
        if (stopX < screenWidth) {//总长小于当前view总长
            //平均线
            if (averageValue != 0) {
                // An average of exactly 0 skips the dashed line.
                drawAverageLine(scrollX, rightScreenX, average_posY, canvas);
            }
            //经期首页的横线
            if (chartType == 1) {
                //X轴上面的横线
                canvas.drawLine(scrollX, drawY, rightScreenX, drawY, getLinePaint(textSize));
                //X轴阴影背景
                canvas.drawRect(scrollX, drawMaxPosY, rightScreenX, sdk10dip, getXRectPaint());
                //画线
                canvas.drawLine(scrollX, sdk10dip, rightScreenX, sdk10dip, getLinePaint(8 * density));
            } else if (chartType == 2) {
                //X轴阴影背景
                canvas.drawRect(scrollX, drawMaxPosY, rightScreenX, viewWidth, getXRectPaint());
            }
        } else {
            //平均线
            if (averageValue != 0) {
                drawAverageLine(scrollX, stopX_right, average_posY, canvas);
            }
            //X轴上面的横线
            if (chartType == 1) {
                //X轴上面的横线
                canvas.drawLine(scrollX, drawY, stopX_right, drawY, getLinePaint(textSize));
                //X轴阴影背景
                canvas.drawRect(scrollX, drawMaxPosY, stopX_right, sdk10dip, getXRectPaint());
                //画线
                canvas.drawLine(scrollX, sdk10dip, rightScreenX, sdk10dip, getLinePaint(8 * density));
            } else if (chartType == 2) {
                //X轴阴影背景
                canvas.drawRect(scrollX, drawMaxPosY, stopX_right, viewWidth, getXRectPaint());
            }

        }
    }

    /**
     * Each label is centered on its bar at nextPosX + barSpacing / 2, with its baseline textSize
     * plus 3 dp (type 1) or 4 dp (type 2) below maxPoint.y. A year string, when present, goes 12
     * dp plus the title height below maxPoint.y + textSize. For period_type 3 on chart type 2, the
     * label gets a rounded xpPaint background and white text.
     */
    private void drawXLabels(Canvas canvas) {
        // 绘制X轴坐标轴
        int itemCount = xLabels.length;
        int xOffset = AxisView.labelSize + originX; //绘制顺序的起始X偏移量
        float textY = maxPoint.y + textSize;
        float sdk5dip_y = 0;
        float sdk12dip_y = 0;

        if (chartType == 1) {
            //经期首页
            sdk5dip_y = textY + density * 3;
            sdk12dip_y = textY + density * 12;
        } else if (chartType == 2) {
            sdk5dip_y = textY + density * 4;
            sdk12dip_y = textY + density * 12;
        }
        float sdk5dip = 5 * density;
        float sdk3dip = 3 * density;
        float sdk10dip = 5 * density;
        float txtHintHight = labelTextBounds.height();

        float txtHintPaddingTop = maxPoint.y + textSize / 2;
        float startYs = maxPoint.y + textSize / 2;
        for (int i = 0; i < itemCount; i++) {
            String xLabel = xLabels[i];//横轴的日期
            ChartModel model = chartModels.get(i);


            String s = model.year_calendar;
            int nextPosX = xOffset + (i + 1) * columnWidth + i * barSpacing;
            //横轴日的X坐标
            int xLabelDayStartPoisX = nextPosX + barSpacing / 2;


            //带圆角背景的日期标注
            if (model.period_type == 3 && chartType == 2) {
                Rect labelTextBounds = new Rect();
                Paint paint = new Paint();
                paint.setTextSize(textSize);
                paint.getTextBounds(xLabel, 0, xLabel.length(), labelTextBounds);
                int txtHintWidth = labelTextBounds.width();
                int txtHintHeight = labelTextBounds.height();

                // The background runs from 8 dp left of nextPosX to 5 dp past nextPosX plus the
                // text width. Vertically it runs from textSize / 2 below the baseline down by the
                // text height plus 3 dp, with a 5 dp corner radius.
                RectF rectF2 = new RectF(
                        nextPosX - sdk10dip - density * 3,
                        txtHintPaddingTop,
                        txtHintWidth + nextPosX + sdk10dip,
                        txtHintHeight + startYs + sdk3dip);
                canvas.drawRoundRect(
                        rectF2,
                        sdk10dip,
                        sdk10dip,
                        getXPPaint());
                canvas.drawText(xLabels[i], xLabelDayStartPoisX, sdk5dip_y, getWhiteLabelPaint(textSize));

            } else {
                //显示横坐标轴的日期
                canvas.drawText(xLabels[i], xLabelDayStartPoisX, sdk5dip_y, getLabelPaint(textSize));
            }
            //横轴底部日期
            if (!StringUtils.isNull(s)) {

                Paint paint;
                // Year text is 10 dp for chart type 1 and 12 dp otherwise; getYearPaint applies
                // the density.
                if(chartType == 1){
                    paint = getYearPaint(10);
                }else{
                    paint = getYearPaint(12);
                }
                canvas.drawText(s, xLabelDayStartPoisX, sdk12dip_y + txtHintHight, paint);
            }
        }
    }

    /**
     * Every event feeds the velocity tracker. Any exception is caught and printed, and that event
     * is then reported as not handled; every other event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            float eventX = event.getX();
            float evenY = event.getY();
            switch (event.getAction()) {
                // On a press, the parent is kept from taking the gesture so horizontal drags reach
                // this view. A press within 200 ms of the previous one notifies the listener, and
                // opens the chart type's landscape activity as a new task only if auto-rotate was
                // on at construction.
                case MotionEvent.ACTION_DOWN:
                    //阻止父view滑动事件拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    currentTapTime = System.currentTimeMillis();
                    long timeDiff = currentTapTime - previousTapTime;
                    if (timeDiff < 200) {
                        if (notifyListener != null) {
                            notifyListener.onNitifation(false);
                        }
                        if (chartType == 1 && autoRotateSetting == 1) {
                            //经期首页+设置自动旋转开关打开
                            UiDateHelper.startActivityNewTask(appContext, PeriodAnalysisLandscapeActivity.class);
                        } else if (chartType == 2 && autoRotateSetting == 1) {
                            //性爱首页+设置自动旋转开关打开
                            UiDateHelper.startActivityNewTask(appContext, LoveAnalysisLandscapeActivity.class);
                        }
                    }
                    previousTapTime = currentTapTime;
                    lastTouchX = event.getX();
                    downX = event.getX();
                    pressX = event.getX();
                    downY = event.getY();
                    lastMoveX = eventX;
                    lastMoveY = evenY;
                    // Stops a running fling or snap so the finger takes over at the current
                    // offset.
                    scroller.forceFinished(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Scrolls by the finger's horizontal step; dragging left by 30 px raises the
                    // scroll offset by 30 and moves the bars left.
                    scrollBy((int) (lastMoveX - eventX), 0);
                    int Dy = (int) (lastMoveY - evenY);
                    // Once the finger has moved more than 50 px vertically from the press, the
                    // parent may intercept the gesture again.
                    if (Math.abs(Dy) > 50) {
                        //允许父view拦截滑动事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    lastMoveX = eventX;

                    if (maxScrollX == 0) {
                        int xOffset = AxisView.labelSize + originX;
                        maxScrollX = xOffset + (itemCount * columnWidth) + itemCount * barSpacing - screenWidth + columnWidth;
                    }
                    // Mirrors the drag into scrollX and clamps it to 0..maxScrollX; the view's
                    // real offset was already moved by scrollBy above.
                    scrollX = scrollX - (event.getX() - lastTouchX);
                    // 限制碰到屏幕边界时的处理
                    if (scrollX < 0) {
                        lastTouchX = scrollX = 0;
                    } else {
                        if (scrollX >= maxScrollX) {
                            lastTouchX = scrollX = maxScrollX;
                        }
                    }
                    lastTouchX = event.getX();
                    invalidate();//calls onDraw
                    break;

                case MotionEvent.ACTION_UP:
                    //当手指一抬起的时候，就要焦急啊，要做一些事情了
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Velocity is in pixels per 800 ms. A positive value above the threshold
                    // (finger moving right) or a negative value below its negative both fling;
                    // anything slower only snaps back into range.
                    velocityTracker.computeCurrentVelocity(800);
                    int velocityX = (int) velocityTracker.getXVelocity();
                    int velocityY = (int) velocityTracker.getYVelocity();
                    Logger2.info(LOG_TAG, "velocityX:" + velocityX);
                    if (velocityX > flingVelocityThreshold) {// 快速滑动
                        flingScroll(false, velocityX, velocityY);
                    } else if (velocityX < -flingVelocityThreshold) {
                        flingScroll(true, velocityX, velocityY);
                    } else {
                        snapToDestination();// 超出边界时回弹
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    touchState = 0;

                    // 选中点
                    float xPos = event.getX() - downX;
                    // A release less than 10 px sideways from the press counts as a tap. The press
                    // point is shifted by the scroll offset into content coordinates and tested
                    // against each bar's rectangle, which runs from barTopY to just above the
                    // baseline.
                    if (Math.abs(xPos) < 10) {

                        int xOffset = AxisView.labelSize + originX; //绘制顺序的起始X偏移量
                        for (int i = 0; i < yValues.size(); i++) {
                            int startX = xOffset + columnWidth * (i + 1) + i * barSpacing;
                            int endX = xOffset + columnWidth * (i + 1) + i * barSpacing + barSpacing;
                            Rect rect = new Rect(startX, (int) barTopY, endX, maxPoint.y - 1);
                            if (rect.contains((int) (downX + Math.abs(getScrollX())), (int) downY)) {// 再点一次取消选中
                                // Tapping the selected bar clears the selection, and tapping
                                // another bar selects it; either way a statistics event is logged
                                // for the chart type.
                                if (selectedIndex == i) {
                                    selectedIndex = -1;// 取消选中
                                } else {
                                    selectedIndex = i;
                                }
                                if (chartType == 1) {
                                    StatisticsManager.onEvent(appContext, "yjfx-jqtb");
                                } else if (chartType == 2) {
                                    StatisticsManager.onEvent(appContext, "aafx-tb");
                                }
                                invalidate();
                                // Leaves only the bar loop, so at most one bar changes per tap;
                                // the rest of the ACTION_UP case still runs.
                                break;
                            }
                        }
                    }
                    pressX = 0;
                    dragDistanceX = 0;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture gets no fling, only the snap back into range.
                    snapToDestination();// 超出边界时回弹
                    touchState = 0;
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }
}
