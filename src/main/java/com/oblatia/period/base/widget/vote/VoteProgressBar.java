/*
 * Draws a horizontal bar whose track and fill are rounded rectangles tinted from the skin's red_bt
 * color, with the progress percentage painted near the left end and the remaining percentage near
 * the right end. Every constructor runs init, which builds the layered drawable and the text size;
 * refreshTheme reruns init so a skin change recolors the bar, and draw paints both labels over the
 * bar on each redraw.
 */
package com.oblatia.period.base.widget.vote;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DisplayUtils;

import app.AppContextHolder;

/**
 * 投票进度条
 *
 */
public class VoteProgressBar extends ProgressBar {
    private TextPaint textPaint;
    private int textSize, margin;

    public VoteProgressBar(Context context) {
        this(context, null);
    }


    public VoteProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal); // 水平进度条
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VoteProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        // Clearing the background leaves only the layered progress drawable visible, so its
        // rounded track is the whole backdrop.
        setBackground(null);
        initProgressDrawable();
        // 设置表示设置字号的单位为sp，sp会根据系统字体大小的设置而变化
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                15, context.getResources().getDisplayMetrics());
    }

    private void initProgressDrawable() {
        int color = SkinManager2.getInstance().getColor(R.color.red_bt);
        // Same RGB at a tenth of the alpha for the track; an opaque color with alpha 255 gives
        // (int) 25.5 = 25.
        int color1010 = Color.argb((int)(Color.alpha(color) * 0.1), Color.red(color), Color.green(color), Color.blue(color));
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(DisplayUtils.dpToPx(AppContextHolder.getApplication(), 4));
        gradientDrawable1.setColor(color1010);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setCornerRadius(DisplayUtils.dpToPx(AppContextHolder.getApplication(), 4));
        gradientDrawable2.setColor(color);
        Drawable[] layers = new Drawable[2];
        layers[0] = gradientDrawable1;
        // The ClipDrawable shows only the left part of the fill, in proportion to the level that
        // ProgressBar sets from progress and max on the layer tagged android.R.id.progress.
        layers[1] = new ClipDrawable(gradientDrawable2, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        this.setProgressDrawable(layerDrawable);
    }

    public void refreshTheme() {
        init(getContext());
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 左字，右字
        int progress = this.getProgress(), max = this.getMax();
        // With max 100 and progress 30 the labels read 30% and 70%; a progress above max gives 0%
        // on the right rather than a negative number.
        String progressText = String.format("%s%%", progress);
        // The margin computed next is 10/345 of the width in integer arithmetic, so a 690 px
        // canvas gives 20 px.
        String leftText = String.format("%s%%", (max - progress) > 0 ? (max - progress) : 0);
        // 计算左右距离
        margin = canvas.getWidth() * 10 / 345;
        // 设置画笔
        textPaint.setTextSize(textSize);
        // CENTER alignment makes each x the label's midpoint; the baseline centers the text
        // vertically because ascent is negative, e.g. height 40, ascent -14 and descent 4 give 20
        // - (-10)/2 = 25.
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 计算垂直居中位置
        int textTop = (int) (canvas.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
        // 计算水平位置
        int textLeftLeft = (int) (margin + (float) textPaint.measureText(progressText) / 2);
        // Margin plus half the width puts the left label's left edge at margin; subtracting half
        // the width here makes the right label end margin from the right edge.
        int textRightLeft = (int) (canvas.getWidth() - margin - (float) textPaint.measureText(leftText) / 2);
        // 保存当前状态
        canvas.save();
        // 绘制左右文字
        int leftColor = SkinManager2.getInstance().getColor(progress == 0 ? R.color.red_bt : R.color.white_a);
        int rightColor = SkinManager2.getInstance().getColor(progress == max ? R.color.white_a : R.color.red_bt);
        textPaint.setColor(leftColor);
        canvas.drawText(progressText, textLeftLeft, textTop, textPaint);
        textPaint.setColor(rightColor);
        canvas.drawText(leftText, textRightLeft, textTop, textPaint);
        // 恢复之前状态
        canvas.restore();
    }

}
