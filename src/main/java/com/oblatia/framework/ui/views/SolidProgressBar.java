/*
 * A fixed-size gauge drawn from four bitmaps that fills from the bottom as progress rises. The
 * base layer is the orange bitmap with the title and subtitle in the light paint. The canvas is
 * then clipped to the part above the fill line. The grey bitmap and the orange-colored text are
 * drawn again inside that clip, so the fill boundary cuts through the text. setProgress animates
 * the value over ANIM_DURATION. showFull swaps in the full bitmap, after the running animation
 * ends if one is running. The view always measures to the add bitmap's size.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.nineoldandroids.animation.ValueAnimator;

public class SolidProgressBar extends View {

    /**
     * Pixels at the top and bottom of the bitmap that the fill range leaves out.
     */
    private int padding = 14;
    private int titleX;
    private int titleY;
    private int subTitleX;
    private int subTitleY;

    private Bitmap greyBitmap;
    private Bitmap orangeBitmap;
    private Bitmap addBitmap;
    private Bitmap fullBitmap;
    private int maxProgress = 100;
    private int progress = 0;
    private int targetProgress = 0;
    private int gap = 10;
    private Paint titlePaint;
    private Paint subTitlePaint;
    private Boolean full = false;

    private ValueAnimator animator;
    private Rect titleBounds;
    private Rect subTitleBounds;

    private String titleColor = "#EAEAEA";
    private String subTitleColor = "#FFBB5C";
    /**
     * Resolved once, at construction, from the plugin string table.
     */
    private String title = DynamicLangController.getPluginString(R.string.UIKit_SolidProgressBar_string_1);
    private String subTitle = "+20";
    private float titleSize = 30;
    private float subTitleSize = 30;
    public static final long ANIM_DURATION = 300;


    public SolidProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public SolidProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public SolidProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * Returns early once the bitmaps have been decoded, so the setup runs only once.
     */
    private void initView(Context context) {
        if (addBitmap != null) {
            return;
        }
        // Both sizes become 16 sp in pixels, which replaces the default 30.
        titleSize = DeviceUtils2.spToPx(context, 16.0F);
        subTitleSize = DeviceUtils2.spToPx(context, 16.0F);
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(Color.parseColor(titleColor));

        subTitlePaint = new Paint();
        subTitlePaint.setAntiAlias(true);
        subTitlePaint.setTextSize(subTitleSize);
        subTitlePaint.setColor(Color.parseColor(subTitleColor));


        greyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_record_greybg);
        orangeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_record_orangebg);
        addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_record_addbg);
        fullBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_record_fullbg);

        titleBounds = new Rect();
        subTitleBounds = new Rect();


        // setTitle runs while subTitleBounds is still empty, so the first titleY has no subtitle
        // offset. setSubTitle then measures using the title bounds already set.
        setTitle(title);
        setSubTitle(subTitle);

    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void showFull() {
        if (isAnimating()) {
            // Waits out the rest of the animation: with duration 300 and 120 ms played, full is
            // shown after 180 ms.
            long remaining = animator.getDuration() - animator.getCurrentPlayTime();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    full = true;
                    invalidate();
                }
            }, remaining);
        } else {
            full = true;
            invalidate();
        }
    }


    public int getProgress() {
        // While animating, callers get the target value rather than the value currently drawn.
        return isAnimating() ? targetProgress : progress;
    }


    public void hideFull() {
        full = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (full) {
            // The full state shows only the full bitmap, with no text.
            canvas.drawBitmap(fullBitmap, 0, 0, titlePaint);
        } else {
            canvas.drawBitmap(addBitmap, 0, 0, titlePaint);
            canvas.drawBitmap(orangeBitmap, 0, 0, titlePaint);
            canvas.drawText(title, titleX, titleY, titlePaint);
            // The base layer draws both strings with titlePaint.
            canvas.drawText(subTitle, subTitleX, subTitleY, titlePaint);
            // Height of the still-empty top part. With bitmap height 200, padding 14 and progress
            // 25 of 100: (200 - 28) * 0.75 = 129. The clip then reaches 143 px. At progress 0 the
            // clip reaches 186, so only the bottom padding stays orange. The small epsilon keeps
            // the divisor nonzero when maxProgress is 0.
            int progessHeight = (int) ((addBitmap.getHeight() - padding * 2) * (1 - (float) progress / (float) (maxProgress + 0.000001f)));
            // Everything drawn after this clip lands only above the fill line.
            canvas.clipRect(0, 0, addBitmap.getWidth(), progessHeight + padding);
            canvas.drawBitmap(greyBitmap, 0, 0, titlePaint);
            canvas.drawText(title, titleX, titleY, subTitlePaint);
            canvas.drawText(subTitle, subTitleX, subTitleY, subTitlePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and sizes exactly to the add bitmap, which initView
        // must already have decoded.
        super.onMeasure(MeasureSpec.makeMeasureSpec(addBitmap.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(addBitmap.getHeight(), MeasureSpec.EXACTLY));
    }


    /**
     * The animation starts from the progress currently drawn, so calling this mid-animation
     * continues from the intermediate value.
     */
    public void setProgress(final int progress) {
        targetProgress = progress;
        animator = ValueAnimator.ofInt(this.progress, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SolidProgressBar.this.progress = ((Integer) animation.getAnimatedValue()).intValue();
                SolidProgressBar.this.invalidate();
                // Once the target value is reached the listener removes itself.
                if (SolidProgressBar.this.progress == progress) {
                    animator.removeUpdateListener(this);
                }
            }
        });
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        // The subtitle is measured with titlePaint, not subTitlePaint.
        titlePaint.getTextBounds(subTitle, 0, subTitle.length(), subTitleBounds);
        subTitleX = (addBitmap.getWidth() - subTitleBounds.width()) / 2;
        // With bitmap height 200, title height 40, subtitle height 30 and gap 10: 80 + 60 + 10 =
        // 150. The matching titleY is 80 + 30 = 110.
        subTitleY = (addBitmap.getHeight() - titleBounds.height()) / 2 + subTitleBounds.height() * 2 + gap;
        invalidate();
    }

    /**
     * Text size changes do not re-measure; positions are only recomputed by setTitle and
     * setSubTitle.
     */
    public void setSubTitleTextSize(float textSize) {
        this.subTitleSize = textSize;
        if (subTitlePaint != null) {
            subTitlePaint.setTextSize(subTitleSize);
        }
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title;
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
        titleX = (addBitmap.getWidth() - titleBounds.width()) / 2;
        titleY = (addBitmap.getHeight() - titleBounds.height()) / 2 + subTitleBounds.height();
        invalidate();
    }

    public void setTitleTextSize(float textSize) {
        this.titleSize = textSize;
        if (titlePaint != null) {
            titlePaint.setTextSize(titleSize);
        }
        invalidate();
    }


}
