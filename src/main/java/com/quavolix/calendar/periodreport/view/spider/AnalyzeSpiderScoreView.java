/*
 * Draws a radar chart of up to six cycle-health scores. setData collects the non-null beans in a
 * fixed axis order, stores the change and demo flags, then invalidates. onDraw then lays out the
 * concentric web, the spokes, the filled score polygon and the labels. Axes start at the top and
 * step clockwise by an equal angle, so each bean keeps the same index in items, polygon and
 * labels. With fewer than three beans, or a view too small to leave a positive radius, nothing is
 * drawn.
 */
package com.quavolix.calendar.periodreport.view.spider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavolix.calendar.periodreport.model.HealthRadarDataModel;
import com.quavolix.calendar.periodreport.model.HealthRadarDataModel.HealthRadarDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本期小结的蛛网评分图：每个维度一条轴，分数 0~100 画成多边形，维度名画在轴的外端，
 * 有上期对比时在名字后面标出升降。
 */
public class AnalyzeSpiderScoreView extends View {
    /**
     * Score that reaches the outer ring; scores are clamped to 0..MAX_SCORE before scaling.
     */
    private static final int MAX_SCORE = 100;
    /**
     * Number of concentric web rings, spaced evenly: at radius 84 they sit at 21, 42, 63 and 84.
     */
    private static final int WEB_LEVELS = 4;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<HealthRadarDataBean> items = new ArrayList<>();
    private boolean showChange;
    private boolean demo;

    public AnalyzeSpiderScoreView(Context context) {
        this(context, null);
    }

    public AnalyzeSpiderScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalyzeSpiderScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setColor(Color.parseColor("#FFE5E5E5"));
        webPaint.setStrokeWidth(dp(1));
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#40FF6A8C"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#FFFF6A8C"));
        linePaint.setStrokeWidth(dp(1.5f));
        textPaint.setColor(Color.parseColor("#FF666666"));
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param fragment   the page the chart sits in; a detached page draws nothing new
     * @param model      the scores, one bean per dimension; missing beans are left out
     * @param showChange whether a previous cycle exists, so the change marks are shown
     * @param isDemo     demo data is drawn lighter
     */
    public void setData(Fragment fragment, HealthRadarDataModel model, boolean showChange, boolean isDemo) {
        // Only a fragment that exists but is no longer added turns the call into a no-op; a null
        // fragment still updates the chart.
        if (fragment != null && !fragment.isAdded()) {
            return;
        }
        items.clear();
        if (model != null) {
            // The add order fixes each dimension's axis: duration at the top, then clockwise
            // regular, period days, flow, pain and symptoms; a null bean moves every later one up
            // an axis.
            addItem(model.getDuration_days());
            addItem(model.getRegular());
            addItem(model.getMens_days());
            addItem(model.getFlow());
            addItem(model.getHurt());
            addItem(model.getSymptoms());
        }
        this.showChange = showChange;
        this.demo = isDemo;
        invalidate();
    }

    private void addItem(HealthRadarDataBean bean) {
        if (bean != null) {
            items.add(bean);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 300x240 dp unless the parent imposes an exact or smaller size.
        int width = resolveSize((int) dp(300), widthMeasureSpec);
        int height = resolveSize((int) dp(240), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        // A closed polygon needs at least three points, so two axes or fewer draw nothing.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps 36 dp around the web for the labels, which sit 18 dp past the tips; at 300x240 dp
        // the radius is 120 - 36 = 84 dp.
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(36);
        if (radius <= 0) {
            return;
        }
        double step = 2 * Math.PI / count;

        for (int level = 1; level <= WEB_LEVELS; level++) {
            canvas.drawPath(polygon(cx, cy, radius * level / WEB_LEVELS, count, step, null), webPaint);
        }
        for (int i = 0; i < count; i++) {
            // Starting at -90 degrees puts axis 0 straight up; because canvas y grows downward,
            // increasing angles run clockwise, six axes being 60 degrees apart.
            double angle = -Math.PI / 2 + step * i;
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), webPaint);
        }

        // Overrides the colour's own alpha on every draw, so demo data fills at half the normal
        // opacity.
        areaPaint.setAlpha(demo ? 0x20 : 0x40);
        Path scorePath = polygon(cx, cy, radius, count, step, items);
        canvas.drawPath(scorePath, areaPaint);
        canvas.drawPath(scorePath, linePaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            HealthRadarDataBean bean = items.get(i);
            double angle = -Math.PI / 2 + step * i;
            float tx = cx + (float) ((radius + dp(18)) * Math.cos(angle));
            // drawText takes a baseline, so subtracting the mean of ascent and descent centres the
            // label vertically on its point.
            float ty = cy + (float) ((radius + dp(18)) * Math.sin(angle)) - (fm.ascent + fm.descent) / 2;
            String label = bean.getKey_name() == null ? "" : bean.getKey_name();
            if (showChange && bean.getChange() != 0) {
                label += bean.getChange() > 0 ? " \u2191" : " \u2193";
            }
            canvas.drawText(label, tx, ty, textPaint);
        }
    }

    private Path polygon(float cx, float cy, float radius, int count, double step, List<HealthRadarDataBean> scores) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float r = radius;
            if (scores != null) {
                // With radius 84, a score of 50 gives r = 42, while 150 or -5 are clamped to 100
                // and 0; a null list instead draws a full-radius web ring.
                int score = Math.max(0, Math.min(MAX_SCORE, scores.get(i).getScore()));
                r = radius * score / MAX_SCORE;
            }
            double angle = -Math.PI / 2 + step * i;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
