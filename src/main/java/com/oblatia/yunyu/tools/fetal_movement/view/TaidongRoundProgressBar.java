/*
 * Draws a circular progress ring: a full background circle and a clockwise arc from the top whose
 * sweep is progress / 100 × 360°, with small dots at both ends of the arc once progress is above
 * 0. setProgress clamps its input to 0..100 and eases the drawn value there over 250 ms with a
 * ValueAnimator that writes the progress field and redraws each frame. The stroke width (6 dp) and
 * skin colors are read once at construction.
 */
package com.oblatia.yunyu.tools.fetal_movement.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.home.R;

public class TaidongRoundProgressBar extends View {
    private RectF arcRect;
    private Paint bgPaint;
    private Paint progressPaint;
    private float progress;
    private float strokeWidth;
    private Paint tickPaint;
    public TaidongRoundProgressBar(Context context) {
        super(context);
        init();
    }

    /**
     * Starts from the current drawn value, so a call made during an earlier animation continues
     * from that intermediate value; the listener detaches itself once the exact target value
     * arrives.
     */
    private void animateProgressTo(final float progresTo) {
        invalidate();
        final ValueAnimator progressAnimator = ValueAnimator.ofFloat(progress, progresTo);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress1 = (float) animation.getAnimatedValue();
                progress = progress1;
                invalidate();
                if(progress1 == progresTo){
                    progressAnimator.removeUpdateListener(this);
                }
            }
        });
        progressAnimator.setDuration(250);
        progressAnimator.start();
    }

    private void init() {
        setWillNotDraw(false);
        initDimensions();
        initBgPaint();
        initProgressPaints();

    }

    private void initBgPaint() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(SkinManager2.getInstance().getColor(R.color.tadidong_round_progress_bar_bg));
        bgPaint.setAntiAlias(true);
    }

    private void initProgressPaints() {
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(SkinManager2.getInstance().getColor(R.color.tadidong_round_progress_bar));
        progressPaint.setAntiAlias(true);



        tickPaint = new Paint();
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(strokeWidth / 2);
        tickPaint.setColor(SkinManager2.getInstance().getColor(R.color.tadidong_round_progress_bar));
        tickPaint.setAntiAlias(true);
    }

    /**
     * Angles are measured clockwise from the top: 90° is subtracted because 0 radians points right
     * and screen y grows downward. An angle of 0 gives (centerX, centerY - r), and an angle of 90
     * gives (centerX + r, centerY).
     */
    protected void drawDot(Canvas canvas, float centerX, float centerY, float arcRadius, float rotateAngle, float dotRadius){


        double radian = Math.toRadians(rotateAngle - 90);

        float x = centerX + (float) Math.cos(radian) * arcRadius;
        float y = centerY + arcRadius * (float) Math.sin(radian);

        canvas.drawCircle(x, y, dotRadius, tickPaint);

    }

    private void initDimensions() {
        arcRect = new RectF();
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();

        // Integer division: a width of 201 px gives 100.
        float centerX = width / 2;
        float centerY = height / 2;
        canvas.drawCircle(centerX, centerY, centerX - strokeWidth, bgPaint);

        // The arc is inset by the stroke width on every side, so on a square view its radius
        // equals the background circle's centerX - strokeWidth.
        arcRect.set(0 + strokeWidth, 0 + strokeWidth, width - strokeWidth, height - strokeWidth);
        // A progress of 25 sweeps 90°, and 100 sweeps the full circle.
        canvas.drawArc(arcRect, -90, ((float)progress) * 1 / 100 * 360, false, progressPaint);
        if(progress > 0){
            drawDot(canvas, centerX, centerY, centerX - strokeWidth, 0, strokeWidth / 4);
            drawDot(canvas, centerX, centerY, centerX - strokeWidth, ((float)progress) * 1 / 100 * 360, strokeWidth / 4);
        }
    }

    public void setProgress(int progress){
        if(progress < 0){
            progress = 0;
        }else if(progress > 100){
            progress = 100;
        }
        // From a full ring, 0 is applied at once instead of animating backward around the circle;
        // every other change animates.
        if(this.progress >= 100 && progress == 0){
            this.progress = progress;
            postInvalidate();
        }else{
            postInvalidate();
            animateProgressTo(progress);
        }
    }

    public TaidongRoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TaidongRoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
