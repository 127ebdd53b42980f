/*
 * Draws a horizontal bar made of two overlapping rounded rectangles. The back bar is in
 * periodColor and its length is periodDay/maxDay of the measured width. The front bar is in
 * cycleColor and its length is cycleDay/periodDay of the back bar. setData stores the three values
 * and invalidates, onMeasure caches the view size, and onDraw rebuilds both rectangles from those
 * each time; in right-to-left layouts both bars grow from the right edge instead of the left.
 */
package com.quavolix.calendar.reportexport.views;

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
import com.quavolix.calendar.util.BitmapRtlUtil;

public class CyclePbView extends View {
    private Context context;
    private int cycleDay;
    private int periodDay;
    private RectF periodRect = new RectF();
    private RectF cycleRect = new RectF();
    private Paint paint;
    /**
     * Used until setData supplies a value.
     */
    private int maxDay = 40;
    private int measuredHeight;
    private int measuredWidth;
    private int cycleColor;
    private int periodColor;
    private float cycleWidth = 0;
    private float periodWidth = 0;

    public CyclePbView(Context context) {
        super(context);
        initValues(context);
    }

    public CyclePbView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initValues(context);
    }

    public CyclePbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValues(context);
    }

    /**
     * dp转为px
     */
    private int dpToPx(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void drawProgress(Canvas canvas) {
        //1.画经期底部背景
        if (periodDay == 0) {
            periodWidth = 0F;
        } else {
            // The float cast avoids integer division: periodDay 5 over maxDay 40 gives 0.125
            // rather than 0.
            float ratio = (float) periodDay / maxDay;
            periodWidth = measuredWidth * ratio;
        }
        if (BitmapRtlUtil.Companion.isRtlLayout()){
            periodRect.set(measuredWidth-periodWidth, 0F, measuredWidth, measuredHeight);
        } else {
            periodRect.set(0F, 0F, periodWidth, measuredHeight);
        }
        //2.画周期顶部
        if (cycleDay == 0) {
            cycleWidth = 0F;
        } else {
            // Scaling by the back bar makes the front width equal measuredWidth times
            // cycleDay/maxDay. Width 400, maxDay 40, periodDay 30 and cycleDay 6 give a 300 px
            // back bar and a 60 px front bar.
            float ratio = (float) cycleDay / periodDay;
            cycleWidth = periodWidth * ratio;
        }
        if (BitmapRtlUtil.Companion.isRtlLayout()){
            cycleRect.set(measuredWidth-cycleWidth, 0F, measuredWidth, measuredHeight);
        } else {
            cycleRect.set(0F, 0F, cycleWidth, measuredHeight);
        }
        // Both gradient stops use one colour, so the shader paints a solid fill; a new shader is
        // built on every draw.
        Shader shader = new LinearGradient(0, 0, measuredWidth, 0, new int[]{periodColor, periodColor}, new float[]{0, 1.0f}, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        // The back bar is drawn first so the front bar paints over it; both use a 10 dp corner
        // radius.
        canvas.drawRoundRect(periodRect, dpToPx(10), dpToPx(10), paint);

        Shader cycleShader = new LinearGradient(0, 0, measuredWidth, 0, new int[]{cycleColor, cycleColor}, new float[]{0, 1.0f}, Shader.TileMode.MIRROR);
        paint.setShader(cycleShader);
        canvas.drawRoundRect(cycleRect, dpToPx(10), dpToPx(10), paint);
    }

    private void initValues(Context context) {
        this.context = context;
        // Colours are resolved once at construction and do not change with setData.
        cycleColor = context.getResources().getColor(R.color.red_b);
        periodColor = context.getResources().getColor(R.color.black_e);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Argument order is cycleDay, periodDay, maxDay; all three are replaced together before the
     * redraw is requested.
     */
    public void setData(int cycleDay, int periodDay, int maxDay) {
        this.maxDay = maxDay;
        this.periodDay = periodDay;
        this.cycleDay = cycleDay;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until the first measure both sizes stay 0, so both rectangles have zero area.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

}
