/*
 * Draws a horizontal bar with one cell per day. setValues groups consecutive days that share a
 * period state into runs, sizes the view from the day and run counts, and fills two parallel
 * arrays of gradient colors and stop offsets. Each run becomes a solid color block, and a thin
 * white band sits between runs. onMeasure reports the width computed there, and onDraw paints the
 * bar with a LinearGradient built from those arrays, then draws a dot over each day flagged as
 * having a mood. Right-to-left layouts mirror both the stop order and the dot positions.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.mood.model.PeriodMoodModel;
import com.quavolix.calendar.activity.mood.model.PeriodProcessModel;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.util.BitmapRtlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生理期进度条
 */
public class PeriodProcessView extends View {
    private static final String TAG = "PeriodProcessView";
    /**
     * Width of the bar in pixels. setValues replaces the initial 2000 with days × dayWidth plus
     * one segmentGap per boundary between runs, and onMeasure adds padding to it.
     */
    private int totalWidth = 2000;//总长度
    private Paint moodPaint;//情绪点画笔
    private Paint gradientPaint;//渐变画笔
    private int dayWidth; // 日宽
    private int segmentGap;//间隔
    private int viewHeight;
    /**
     * Days from the last setValues call, in order; drawMoodMarks walks them again at draw time to
     * place dots and gaps.
     */
    private List<PeriodMoodModel> moods = new ArrayList<>();
    /**
     * Stop offsets in 0..1, matching gradientColors one for one; both hold 4 × runs − 2 entries,
     * two per run plus two white entries per gap.
     */
    private float[] gradientPositions;
    private int[] gradientColors;
    private RectF barRect = new RectF(); // 矩形坐标信息记录

    private int saveColor;
    private int fertileColor;
    private int whiteColor;
    private int redColor;

    public PeriodProcessView(Context context) {
        super(context);
        initPaints(context);
    }

    public PeriodProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PeriodProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initPaints(Context context) {
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        moodPaint = new Paint();
        moodPaint.setAntiAlias(true);
        moodPaint.setColor(context.getResources().getColor(R.color.red_b));

        redColor=context.getResources().getColor(R.color.period_red_color);
        saveColor=context.getResources().getColor(R.color.period_save_color);
        fertileColor=context.getResources().getColor(R.color.period_fertile_color);
        whiteColor=context.getResources().getColor(R.color.white_a);
        // Converted to pixels once at construction, so density changes later are not picked up.
        dayWidth=dpToPx(10);
        segmentGap=dpToPx(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read at draw time so the bar and the dot centers follow the laid-out height.
        viewHeight = getHeight();
        drawGradientBar(canvas);
        drawMoodMarks(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Height is the spec size whatever its mode; width ignores an EXACTLY size, and only an
        // AT_MOST limit can shrink it below totalWidth plus padding.
        int width = totalWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST
                ? Math.min(width, widthSize)
                : width, heightSize);
    }

    public void setValues(List<PeriodMoodModel> values) {
        try {
            moods.clear();
            // A null list throws here and lands in the catch, which hides the view; an empty list
            // is hidden by the check that follows.
            moods.addAll(values);
            if (moods == null || moods.size() == 0) {
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            // 天数
            int dayWidthNum = moods.size();

            List<PeriodProcessModel> periodProcessModels = buildProcessModels(moods);
            int modelSize = periodProcessModels.size();
            if (modelSize == 0) {
                setVisibility(View.GONE);
                return;
            }
            // Example: 10 days at 30 px with segmentGap 3 px, split into two runs, gives 300 + 3 =
            // 303 px.
            totalWidth = dayWidth * dayWidthNum + (modelSize - 1) * segmentGap;
            gradientColors = new int[modelSize * 2 + (modelSize - 1) * 2];
            gradientPositions = new float[modelSize * 2 + (modelSize - 1) * 2];
            int color;
            float per = 0;//一个间隔占总长度的比例
            float gap;
            // 一天占总长度1/天数，再按日宽与间隔之比换算出间隔的比例
            per = DoubleUtil.divideFloat(DoubleUtil.divideFloat(1, dayWidthNum), DoubleUtil.divideFloat(dayWidth, segmentGap));
            int index = 0;
            float per0 = 0.0F;
            // Each run gives up gap so that the runs' shares plus (runs − 1) white bands of width
            // per add back up to 1; with two runs, gap = 0.01 × 1 / 2 = 0.005.
            gap=DoubleUtil.divideFloat(DoubleUtil.multiplyFloat(per,(modelSize-1)),modelSize); // 间隔平均占用
            for (PeriodProcessModel periodProcessModel : periodProcessModels) {
                color = colorForState(periodProcessModel.getPeriodState());
                int jj = index;
                // In RTL the runs are written from the end of the arrays, so the first run takes
                // the last slots and offsets still ascend across the array.
                if(BitmapRtlUtil.Companion.isRtlLayout()){
                    jj = (modelSize-1) - index;
                }
                // Two stops of the same color make the run a flat block with hard edges instead of
                // a blend.
                gradientColors[jj * 4] = color;
                gradientColors[jj * 4 + 1] = color;
                if(BitmapRtlUtil.Companion.isRtlLayout()){
                    if(index!=(modelSize-1)){//最后一段后不设置白色间隔
                        // In RTL the white pair goes just before this run's slots, because the
                        // next run sits to its left at lower indexes.
                        gradientColors[jj * 4 - 2] = whiteColor;
                        gradientColors[jj * 4 - 1] = whiteColor;
                    }
                } else{
                    if(index!=(modelSize-1)){//最后一段后不设置白色间隔
                        gradientColors[jj * 4 + 2] = whiteColor;
                        gradientColors[jj * 4 + 3] = whiteColor;
                    }
                }

                // The run's share of all days; for example, 4 of 10 days gives 0.4.
                float ratio = com.quavolix.calendar.reduce.util.DoubleUtil.divideFloat(periodProcessModel.getPeriodDaySize(), dayWidthNum); // 当前比例
                if (BitmapRtlUtil.Companion .isRtlLayout()) {
                    // In RTL each offset is mirrored as 1 − per0 and the run's end is stored
                    // before its start; clamp01 keeps the results inside 0..1.
                    gradientPositions[jj * 4 + 1]=clamp01(com.quavolix.calendar.reduce.util.DoubleUtil.subtractFloat(1,per0));
                    per0 = com.quavolix.calendar.reduce.util.DoubleUtil.subtractFloat(com.quavolix.calendar.reduce.util.DoubleUtil.addFloat(per0, ratio),gap);
                    gradientPositions[jj * 4] =clamp01(com.quavolix.calendar.reduce.util.DoubleUtil.subtractFloat(1,per0));
                } else {
                    gradientPositions[jj * 4] = per0;
                    // Continuing the example, a first run of 4 days spans 0 to 0 + 0.4 − 0.005 =
                    // 0.395.
                    per0 = com.quavolix.calendar.reduce.util.DoubleUtil.subtractFloat(com.quavolix.calendar.reduce.util.DoubleUtil.addFloat(per0, ratio),gap);
                    gradientPositions[jj * 4 + 1] = per0;
                }
                if(BitmapRtlUtil.Companion.isRtlLayout()){
                    if(index!=(modelSize-1)){//最后一段后不设置白色间隔
                        gradientPositions[jj * 4-1]= clamp01(com.quavolix.calendar.reduce.util.DoubleUtil.subtractFloat(1,per0));
                        per0 = DoubleUtil.addFloat(per0, per);
                        gradientPositions[jj * 4-2]= clamp01(com.quavolix.calendar.reduce.util.DoubleUtil.subtractFloat(1,per0));
                    }
                } else{
                    if(index!=(modelSize-1)){//最后一段后不设置白色间隔
                        gradientPositions[jj * 4 + 2] = per0;
                        // The white band spans per, here 0.395 to 0.405, and a following run of 6
                        // days ends at 0.405 + 0.6 − 0.005 = 1.0.
                        per0 = DoubleUtil.addFloat(per0, per);
                        gradientPositions[jj * 4 + 3] = per0;
                    }
                }

                index++;
            }
            // totalWidth has changed, so a new measure pass is needed for onMeasure to report it.
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the arrays hides the bar.
            setVisibility(View.GONE);
        }
    }

    /**
     * Groups consecutive days by period state; for example, states 2,2,2,0,0,1 become (2,3),
     * (0,2), (1,1). An empty list yields no runs.
     */
    private List<PeriodProcessModel> buildProcessModels(List<PeriodMoodModel> values) {
        List<PeriodProcessModel> list = new ArrayList<>();
        int periodDaySize = 0;
        int poi=0;
        for (PeriodMoodModel periodMoodModel : values) {
            int state = periodMoodModel.getPeriodState();
            periodDaySize++;
            // Looks one day ahead; a run closes when the next day's state differs or when there is
            // no next day.
            PeriodMoodModel next = poi==(values.size()-1)?null:values.get(poi+1);
            if (next != null) {
                if (periodMoodModel.getPeriodState() != next.getPeriodState()) {
                    PeriodProcessModel periodProcessModel = new PeriodProcessModel();
                    periodProcessModel.setPeriodState(state);
                    periodProcessModel.setPeriodDaySize(periodDaySize);
                    list.add(periodProcessModel);
                    periodDaySize = 0;
                }
            } else {
                PeriodProcessModel periodProcessModel = new PeriodProcessModel();
                periodProcessModel.setPeriodState(state);
                periodProcessModel.setPeriodDaySize(periodDaySize);
                list.add(periodProcessModel);
                periodDaySize = 0;
            }
            poi++;
        }
        return list;
    }

    private void drawGradientBar(Canvas canvas) {
        // The bar spans x 0 to totalWidth, without a padding offset, over the full view height.
        barRect.set(0, 0, totalWidth, viewHeight);
        LinearGradient linearGradient = new LinearGradient(0, 0, totalWidth, 0, gradientColors, gradientPositions, Shader.TileMode.MIRROR);
        gradientPaint.setShader(linearGradient);
        // Zero corner radii make this a plain rectangle.
        canvas.drawRoundRect(barRect, 0, 0, gradientPaint);
    }


    private int colorForState(int state) {
        // States 1 and 3 map to fertileColor, 2 to redColor, and 0, 6 and 7 to saveColor; any
        // other value keeps the redColor default.
        int color=redColor;
        switch (state) {
            case 1:
                color=fertileColor;
                break;
            case 2:
                color=redColor;
                break;
            case 3:
                color=fertileColor;
                break;
            case 0:
            case 6:
            case 7:
                color=saveColor;
                break;
            default:

                break;
        }
        return color;
    }


    private void drawMoodMarks(Canvas canvas) {
        int num = 0;
        float centerY = viewHeight / 2.0F;
        float add=0;
        for (PeriodMoodModel moodModel : moods) {
            if (num>0) {
                if (moodModel.getPeriodState() != moods.get(num - 1).getPeriodState()) {
                    // One segmentGap is added at each state change, matching the white bands
                    // placed between runs in the gradient.
                    add+=segmentGap;
                }
            }
            if (moodModel.ismHasMood()) {
                // Center of the day's cell; for example, day 5 with dayWidth 30 after one change
                // with gap 3 gives 150 + 15 + 3 = 168.
                float x = num * dayWidth + (dayWidth >> 1)+add;
                if(BitmapRtlUtil.Companion.isRtlLayout()){
                    // Mirrors the dot across the bar width, to match the mirrored gradient.
                    x=totalWidth-x;
                }
                canvas.drawCircle(x, centerY, dpToPx(3), moodPaint);
            }
            num++;
        }
    }


    private float clamp01(float value) {
        if (value < 0) return 0f;
        if (value > 1) return 1f;
        return value;
    }


}
