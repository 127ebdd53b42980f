/*
 * Draws a filled, anti-aliased circle centred in the view, coloured from the bg_color attribute at
 * construction. setBackgroundColor and setBackgroundResColor later swap the shared Paint's colour
 * and call invalidate so onDraw repaints. setBackgroundColor treats its argument as an air-quality
 * value and maps it to one of six hex colours; setBackgroundResColor takes a colour int as is.
 */
package com.quavolix.tool.weather.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.period.base.R;

/**
 * 圆形控件（可指定颜色，使用场景：天气空气质量）
 */
public class SmallCircleView extends View {
    /**
     * Order matters: initAttributes reads this array by index, so 0 is width, 1 is height and 2 is
     * bg_color.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            R.attr.bg_color
    };
    private float layoutWidth;
    private float layoutHeight;
    private int bgColor;
    private Paint paint;

    public SmallCircleView(Context context) {
        super(context);
        initAttributes(null);
    }

    public SmallCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @SuppressLint("ResourceType")
    private void initAttributes(AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, so every value below falls back
        // to its default.
        TypedArray array = getContext().obtainStyledAttributes(attrs, ATTRS);
        layoutWidth = array.getDimension(0, 4);
        layoutHeight = array.getDimension(1, 4);
        bgColor = array.getColor(2, 0);

        // All values are copied into fields before recycle, since the TypedArray must not be read
        // afterwards.
        array.recycle();
        paint = new Paint();
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Ranges are inclusive and checked in order, e.g. 120 fails 0–50 and 51–100, then matches
     * 101–150 and gives "#FFAA66"; negatives and anything above 300 reach the last branch.
     */
    public String getColorForValue(int backgroundColor) {
        if (backgroundColor >= 0 && backgroundColor <= 50) {
            //AQI的值越小，颜色越好。THe smaller the value, the better the color
            return "#57D694";
        } else if (backgroundColor >= 51 && backgroundColor <= 100) {
            return "#FFDC52";
        } else if (backgroundColor >= 101 && backgroundColor <= 150) {
            return "#FFAA66";
        } else if (backgroundColor >= 151 && backgroundColor <= 200) {
            return "#FF453D";
        } else if (backgroundColor >= 201 && backgroundColor <= 300) {
            return "#C73630";
        } else {
            return "#8C2622";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        // Radius is half the width, so the circle fits only when height is at least width; at
        // 40x30 the radius of 20 exceeds the half height of 15 and the top and bottom are clipped.
        canvas.drawCircle(cx, cy, getMeasuredWidth() / 2, paint);
    }

    /**
     * 设置圆形背景颜色（可指定颜色，使用场景：天气空气质量）
     */
    @Override
    public void setBackgroundColor(int colors) {
        // The int is read as an air-quality value, not a colour, and only the Paint changes, not
        // the View's own background.
        paint.setColor(Color.parseColor(getColorForValue(colors)));
        invalidate();
    }


    /**
     * 设置圆形背景颜色
     */
    public void setBackgroundResColor(int colors) {
        paint.setColor(colors);
        invalidate();
    }

}
