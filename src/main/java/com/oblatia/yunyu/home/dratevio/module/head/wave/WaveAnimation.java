/*
 * Draws three tiled wave bitmaps that scroll sideways at different speeds, with their top edge set
 * by a position value, and keeps an optional holder view sized to the space under the waves. An
 * endlessly repeating 100 ms ValueAnimator drives updateWaveOffsets, which moves each layer, wraps
 * it and resizes the holder before invalidate triggers onDraw. Nothing moves until setPosition
 * gives a position of 0 or more and the view has a non-zero size. startWave and stopWave start and
 * cancel the animator, and the bitmaps and paint colour are read from the skin once, at
 * construction.
 */
package com.oblatia.yunyu.home.dratevio.module.head.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.home.R;
import com.oblatia.dratevio.base.utils.ViewUtils;

public class WaveAnimation extends View {
    private final String TAG = "WaveAnimation";
    // 水波动画
    private ValueAnimator animator;
    // 波浪的绘制画笔
    private Paint paint;
    // 波浪1的图片
    private Bitmap wave1Bitmap;
    // 波浪2的图片
    private Bitmap wave2Bitmap;
    // 波浪3的图片
    private Bitmap wave3Bitmap;
    // 绘制波浪的高度（代表波浪从什么位置开始绘制）
    private int waveTop;
    // 波浪图片的高度
    private int waveHeight = 0;
    // 波浪图片1的宽度
    private int wave1Width = 0;
    // 波浪图片2的宽度
    private int wave2Width = 0;
    // 波浪图片3的宽度
    private int wave3Width = 0;
    // 波浪1偏移量
    private int wave1Offset;
    // 波浪2偏移量
    private int wave2Offset;
    // 波浪3偏移量
    private int wave3Offset;
    // 波浪1增加的速度
    private final int wave1Speed = 6;
    // 波浪2增加的速度
    private final int wave2Speed = 2;
    // 波浪3增加的速度
    private final int wave3Speed = 7;
    // 位置
    private int position = -1;
    /**
     * setPosition raises this flag so that the next updateWaveOffsets recomputes waveTop; waveTop
     * is not recalculated at any other time.
     */
    private boolean positionChanged = true;
    // 当前宽高
    private int lastWidth = 0, lastHeight = 0;

    private View holder;

    public WaveAnimation(Context context) {
        this(context, null);
    }

    public WaveAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWave(context);
    }

    /**
     * When positive, this value replaces the view height in getWaveActiveHeight.
     */
    private int activeHeightOverride = -1;

    private Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its intrinsic size. Non-opaque drawables get ARGB_8888 to keep
        // alpha, and opaque ones get the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // 初始化
    private void initWave(Context context) {
        // 初始化画笔
        paint = new Paint();
        paint.setColor(SkinManager2.getInstance().getColor(R.color.wave_color));
        loadWaveBitmaps();
        animator = createAnimator();
    }

    private void loadWaveBitmaps() {
        // 根据波浪1的图片，创建一个对应大小的波浪Bitmap
        wave1Bitmap = drawableToBitmap(SkinManager2.getInstance().getDrawable(R.drawable.oblatia_all_wave01));
        // 根据波浪2的图片，创建一个对应大小的波浪Bitmap
        wave2Bitmap = drawableToBitmap(SkinManager2.getInstance().getDrawable(R.drawable.oblatia_all_wave02));
        // 根据波浪3的图片，创建一个对应大小的波浪Bitmap
        wave3Bitmap = drawableToBitmap(SkinManager2.getInstance().getDrawable(R.drawable.oblatia_all_wave03));

        // 获取波浪的高度和宽度
        if (wave1Bitmap != null) {
            waveHeight = wave1Bitmap.getHeight();
            wave1Width = wave1Bitmap.getWidth();
        }
        if (wave2Bitmap != null) {
            wave2Width = wave2Bitmap.getWidth();
        }
        if (wave3Bitmap != null) {
            wave3Width = wave3Bitmap.getWidth();
        }
    }

    // 水波动画的更新回调
    private void onAnimatorUpdate(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        // Offsets move only on frames whose value is above 80, roughly the last fifth of each 100
        // ms cycle. Together with the per-step amounts, this sets the wave speed.
        if (value > 80) {
            updateWaveOffsets();
            invalidate();
        }
    }

    private void updateWaveOffsets() {
        if (getWidth() <= 0 || getHeight() <= 0 || position < 0)
            return;
        if (positionChanged) {
            // position maps linearly onto the active height and saturates at 280. With a height of
            // 400, a wave height of 100 and a position of 140, factor is 0.5 and waveTop is 150.
            // Position 0 puts the wave's bottom at the view's bottom.
            float factor = Math.min(1, position / (28f * 10));
            waveTop = (int) ((1 - factor) * getWaveActiveHeight());
            positionChanged = false;
        }

        // Layers 1 and 2 move left and layer 3 moves right, by 6, 2 and 7 px per step.
        int offset1 = wave1Offset - wave1Speed;
        int offset2 = wave2Offset - wave2Speed;
        int offset3 = wave3Offset + wave3Speed;

        // 偏移超过一整张图片宽度时回绕，两张图片首尾相接实现无缝滚动
        wave1Offset = offset1 + wave1Width <= 0 ? offset1 + wave1Width : offset1;
        wave2Offset = offset2 + wave2Width <= 0 ? offset2 + wave2Width : offset2;
        // Layer 3 wraps once its offset reaches its width, by subtracting one width.
        wave3Offset = offset3 + (-wave3Width) >= 0 ? offset3 + (-wave3Width) : offset3;

        updateHolderPosition();
    }

    // 创建水波动画
    private ValueAnimator createAnimator() {
        // 设置动画属性值的类型，以及取值范围
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        // 设置动画的加速器
        animator.setInterpolator(new LinearInterpolator());
        // 设置动画每次执行结束后的开始方式，RESTART是重新开始，REVERSE是逆序执行(默认RESTART)
        animator.setRepeatMode(ValueAnimator.RESTART);
        // 设置动画执行的次数
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置动画的属性监听
        animator.addUpdateListener(this::onAnimatorUpdate);
        // 设置动画的执行时长
        animator.setDuration(100);
        return animator;
    }

    private int getWaveActiveHeight() {
        return (activeHeightOverride > 0 ? activeHeightOverride : getHeight()) - waveHeight;
    }

    private void updateHolderPosition() {
        if (holder != null) {
            // holder 的高度 = 控件高度 - 波浪顶部位置 - 波浪高度
            int targetHeight = getHeight() - waveTop - this.waveHeight;
            // The last argument is true only when the computed height differs from the holder's
            // current height.
            ViewUtils.setViewSizeForced(holder, -1, targetHeight, targetHeight != holder.getHeight());
        }
    }

    public void startWave() {
        // The guards make repeated start or stop calls harmless. cancel leaves the offsets where
        // they were, so a restart resumes from there.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void stopWave() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // Recomputes offsets only when a dimension has changed to a positive value, since
        // updateWaveOffsets does nothing at size zero.
        if ((lastWidth != getWidth() && getWidth() > 0) || (lastHeight != getHeight() && getHeight() > 0)) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            updateWaveOffsets();
        }
    }

    // View在屏幕中绘制的方法
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制波浪1
        if (wave1Bitmap != null) {
            canvas.drawBitmap(wave1Bitmap, wave1Offset, waveTop, paint);
            canvas.drawBitmap(wave1Bitmap, wave1Offset + wave1Width, waveTop, paint);
        }
        // 绘制波浪2
        if (wave2Bitmap != null) {
            canvas.drawBitmap(wave2Bitmap, wave2Offset, waveTop, paint);
            canvas.drawBitmap(wave2Bitmap, wave2Offset + wave2Width, waveTop, paint);
        }
        // 绘制波浪3
        if (wave3Bitmap != null) {
            // Layer 3 is anchored to the right edge: its first copy ends wave3Offset px past the
            // right edge, and the second copy lies one width further left.
            canvas.drawBitmap(wave3Bitmap, wave3Offset - wave3Width + getWidth(), waveTop, paint);
            canvas.drawBitmap(wave3Bitmap, wave3Offset - wave3Width * 2 + getWidth(), waveTop, paint);
        }
        // The holder height is also refreshed on every draw, so it follows waveTop changes made
        // outside the animator.
        updateHolderPosition();
    }

    public void setHolder(View holder) {
        this.holder = holder;
    }

    /**
     * Repositions immediately without waiting for the animator, and ignores repeated equal values.
     */
    public void setPosition(int position) {
        if (this.position != position) {
            this.position = position;
            this.positionChanged = true;
            updateWaveOffsets();
            invalidate();
        }
    }

    public void setWaveActiveHeight(int height) {
        if (activeHeightOverride != height) {
            activeHeightOverride = height;
            updateWaveOffsets();
            invalidate();
        }
    }
}
