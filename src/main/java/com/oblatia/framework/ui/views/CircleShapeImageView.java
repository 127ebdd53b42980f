/*
 * Shows the image clipped to a circle, with an optional ring border. Every image setter converts
 * its source to a Bitmap and calls setup, which builds a clamped BitmapShader, measures the view
 * and computes the image and border radii. updateShaderMatrix then scales the bitmap to cover the
 * inner area, center-crop style. onDraw paints one filled circle with the shader and, when the
 * border width is nonzero, one stroked circle. The scale type is fixed to CENTER_CROP, and
 * setScaleType ignores calls.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义的圆形ImageView，可以直接当普通的ImageView使用
 */
@Deprecated
public class CircleShapeImageView extends ImageView {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final static int CONST_ONE = 1;
    private final static int CONST_ZERO = 0;

    private final static int DEFAULT_BORDER_COLOR = Color.BLACK;

    private final static ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    // 具有BitmapShader可绘制的图片
    private BitmapShader shader;

    // 图片的宽和高
    private int bitmapWidth;
    private int bitmapHeight;

    // 圆形区域半径
    private float borderRadius;
    /**
     * circleRadius is for the image inside the border; borderRadius places the stroke centerline
     * halfway across the border band.
     */
    private float circleRadius;

    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();

    // 着色的矩阵
    private final Matrix shaderMatrix = new Matrix();
    // 画图片的笔
    private final Paint imagePaint = new Paint();
    // 画边框的笔
    private final Paint borderPaint = new Paint();


    // 边框颜色
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = CONST_ZERO;

    private Bitmap bitmap;

    /**
     * setup can be reached from the superclass constructor through an overridden image setter,
     * before init sets ready; it then only sets pendingSetup, and init replays it.
     */
    private boolean ready;
    private boolean pendingSetup;

    // 构造新的CircleShapeImageView
    public CircleShapeImageView(Context context) {
        super(context);
        init();
    }

    public CircleShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, CONST_ZERO);
    }

    public CircleShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 将Drawable转换成Bitmap对象
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is. A ColorDrawable becomes a 1×1 bitmap
        // that the clamped shader stretches over the whole circle. Other drawables are rendered at
        // their intrinsic size, and running out of memory returns null, so setup draws nothing
        // new.
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(CONST_ONE, CONST_ONE, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(CONST_ZERO, CONST_ZERO, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (OutOfMemoryError e) {

            return null;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        super.setScaleType(DEFAULT_SCALE_TYPE);
        ready = true;

        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    /**
     * 设置相关属性
     */
    private void setup() {
        // Before construction finishes, only remember that setup is owed.
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (bitmap == null) {
            return;
        }

        // BitmapShader 允许用户按照自己的意愿重复 bitmap 图片，它被用来创建一个 paint。同时需要一个 paint 将其绘制在 canvas 上
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Uses the current view size, which is 0 before layout; onSizeChanged calls setup again
        // once real sizes exist.
        borderRect.set(CONST_ZERO, CONST_ZERO, getWidth(), getHeight());

        // E.g. a 200×200 view with border 4 gives borderRadius 98, drawableRect 4..196 (192 wide),
        // and circleRadius 96.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);

        drawableRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);

        circleRadius = Math.min(drawableRect.height() / 2, drawableRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * 比例大小更新
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is fitted to the
        // height and centered horizontally, otherwise it is fitted to the width. E.g. 400×200 into
        // 192×192: scale 0.96, scaled width 384, dx −96.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offset is rounded to whole pixels and shifted by borderWidth so the image starts
        // inside the border.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 边框颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 边框宽度
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Always reports CENTER_CROP, matching what updateShaderMatrix actually does.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * 绘制ImageView的过程
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Checks the ImageView's drawable, not the converted bitmap.
        if (getDrawable() == null) {
            return;
        }

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);

        if (borderWidth != CONST_ZERO) {
            // Drawn after the image so the border ring overlaps the image's edge.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 大小改变
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int borderColor) {
        // Color needs no new geometry, so only the paint is updated.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * 设置边框宽度
     */
    public void setBorderWidth(int borderWidth) {
        // Width changes both radii and the shader offset, so the full setup runs.
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The superclass is updated first so getDrawable matches the bitmap used here.
        super.setImageBitmap(bm);

        bitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        bitmap = drawableToBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        // Reads back the drawable the superclass resolved from the resource or URI.
        bitmap = drawableToBitmap(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        bitmap = drawableToBitmap(getDrawable());
        setup();
    }

    /**
     * Left empty so the fixed center-crop shader math always holds.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // 不处理
    }
}
