/*
 * Image view that rounds its corners by painting over them. clipPath is a rounded rectangle with
 * an inverse fill, so drawing it after the image fills only the area outside the rectangle with
 * the border color. Attributes choose between a circle, all four corners or top corners only.
 * onSizeChanged builds the path and onDraw paints it.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;

public class RadiusLoaderImageView extends LoaderImageView {
    private boolean circle;
    private boolean hasRadius = false;
    private Paint paint;
    private int radius;
    private int borderColorRes = R.color.black_h;
    /**
     * INVERSE_EVEN_ODD is set once in the constructor and survives reset(), which clears only the
     * path's contours.
     */
    private Path clipPath = new Path();

    public RadiusLoaderImageView(Context context) {
        this(context, null);
    }

    public RadiusLoaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusLoaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(SkinManager2.getInstance().getColor(R.color.black_h));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusLoaderImageView);
        // Indexes 0 to 3 of the RadiusLoaderImageView styleable feed hasRadius, circle, the border
        // color resource and radius. A radius of 0 disables the mask, circles included.
        circle = a.getBoolean(1, false);
        hasRadius = a.getBoolean(0, false);
        radius = (int) a.getDimension(3, 0);
        borderColorRes = a.getResourceId(2, R.color.black_h);
        paint.setColor(SkinManager2.getInstance().getColor(borderColorRes));
        a.recycle();
    }


    /**
     * Only stores the values. The path is rebuilt in onSizeChanged, so a new radius shows after
     * the next size change, while borderColor, used as a color resource id, applies on the next
     * draw.
     */
    public void setRadius(int radius, boolean hasRadius, int borderColor) {
        this.radius = radius;
        this.hasRadius = hasRadius;
        this.borderColorRes = borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius == 0) return;
        if (paint != null) {
            paint.setColor(SkinManager2.getInstance().getColor(borderColorRes));
        }
        canvas.drawPath(clipPath, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!circle) {
            return;
        }
        // Circle mode forces a square of the smaller side: 200x150 becomes 150x150.
        int w = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(w, w);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        if (radius != 0) {
            if (circle) {
                // For circles the radius becomes half the smaller side, which is 75 for a 150x150
                // view.
                radius = Math.min(w / 2, h / 2);
            }
            float[] radiusArray;
            if (hasRadius) {
                // The eight values give x and y radii for the top-left, top-right, bottom-right
                // and bottom-left corners.
                radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            } else {
                // 只要顶部圆角
                radiusArray = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
            }
            clipPath.addRoundRect(new RectF(0, 0, w, h), radiusArray, Path.Direction.CW);
        }
        paint.setColor(SkinManager2.getInstance().getColor(borderColorRes));
    }
}
