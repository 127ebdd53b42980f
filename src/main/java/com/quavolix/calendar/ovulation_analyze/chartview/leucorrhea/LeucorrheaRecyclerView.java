/*
 * Horizontally scrolling chart body that draws its own backdrop beneath the columns its adapter
 * supplies. Each dispatchDraw first strokes a dashed line down the left edge. It then clips to a
 * rectangle ending 52 dp above the bottom and draws a dashed divider between each pair of rows
 * from yValues. Only then do the children draw on top. Mostly horizontal drags are kept inside the
 * view, and a ClickListener hears about every press and every return to the idle scroll state.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.view.roundconer.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有滑动事件的 RecyclerView
 */

public class LeucorrheaRecyclerView extends RecyclerView {
    /**
     * Optional; every call site checks for null, so leaving it unset only silences notifications.
     */
    private ClickListener clickListener;
    /**
     * Subtracted from the right end of each grid line; nothing here changes it from 0, so lines
     * span the full width.
     */
    private float endInset = 0;
    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint dashPaint = new Paint();
    private Paint dividerPaint = new Paint();
    //item高度
    private float rowHeight = 0;
    //item 数量
    private int itemNum = 0;
    //显示数据的label
    private List<String> yValues = new ArrayList<String>();
    //滑动位移
    private int scrolledDistance = 0;
    public int offsetX = 0;

    /**
     * An x and y radius for each corner, clockwise from top left, as Path.addRoundRect expects;
     * all are set to 0, giving a plain rectangle.
     */
    private float[] cornerRadii = new float[8];
    private Path clipPath = new Path();
    /**
     * Set on the first dispatchDraw so clipPath is built once, from the width and height of that
     * first pass.
     */
    private boolean bool = false;

    /**
     * Does not call init, so the paints keep their defaults, rowHeight stays 0 and no scroll
     * listener is added.
     */
    public LeucorrheaRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LeucorrheaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeucorrheaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets up the four paints and the row height and registers the scroll listener; called by the
     * two attribute-based constructors.
     */
    private void init() {

        borderPaint.setColor(Color.parseColor("#FFDBE7"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        //表面填充颜色
        fillPaint.setColor(Color.parseColor("#ffedf3"));
        fillPaint.setAntiAlias(true);
        //0表示全透明, 255表示完全显示
        fillPaint.setAlpha(66);
        //填充样式为实心
        fillPaint.setStyle(Paint.Style.FILL);

        //绘制虚线
        dashPaint.setColor(Color.parseColor("#e8e8e8"));
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.5f));
        // The 10-on, 10-off dash pattern is in raw pixels, not dp, so dashes look shorter on
        // denser screens.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        //绘制虚线
        dividerPaint.setColor(Color.parseColor("#e8e8e8"));
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        dividerPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        //item高度
        LayoutParams correctLayoutParams = (LayoutParams) getLayoutParams();
        // The same 40 dp that the adapter gives each item view's height.
        rowHeight = DensityUtil.dip2px(getContext(), 40);
        //滑动状态监听
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动状态停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (clickListener != null) {
                        clickListener.onScrollIdle(recyclerView);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is negative when scrolling back, so the running sum follows the current
                // horizontal offset in pixels.
                scrolledDistance += dx;
            }
        });
    }


    private void drawGrid(Canvas canvas) {
        canvas.save();

        canvas.save();
        canvas.translate(offsetX, 0);
        canvas.restore();

        // With n labels, n - 1 lines are drawn at multiples of rowHeight: 5 labels with a 40 dp
        // row give lines at 40, 80, 120 and 160 dp from the top. An empty list draws none.
        if (yValues.size() > 0) {
            canvas.save();
            //绘制虚线
            for (int i = 0; i < this.yValues.size() - 1; i++) {
                gridPath.reset();
                gridPath.moveTo(0, rowHeight * (i + 1));
                gridPath.lineTo(getWidth() - endInset, rowHeight * (i + 1));
                canvas.drawPath(gridPath, dashPaint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    Path gridPath = new Path();
    Path extraPath = new Path();
    Path leftLinePath = new Path();

    private void drawExtras(Canvas canvas) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        //绘制边框
        int height = getHeight();
        int width = getWidth();

        if (!bool) {
            bool = true;
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;

            cornerRadii[2] = DensityUtil.dip2px(getContext(), 0);
            cornerRadii[3] = DensityUtil.dip2px(getContext(), 0);

            cornerRadii[4] = DensityUtil.dip2px(getContext(), 0);
            cornerRadii[5] = DensityUtil.dip2px(getContext(), 0);

            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
            // 创建裁剪路径
            clipPath.addRoundRect(
                    new RectF(0, 0, width, height - DensityUtil.dip2px(getContext(), 52)),
                    cornerRadii, Path.Direction.CW);
        }
        // Drawn before clipping so clipPath never cuts it; it runs from the top to 52 dp above the
        // bottom.
        leftLinePath.reset();
        leftLinePath.moveTo(0, 0);
        leftLinePath.lineTo(0, height - DensityUtil.dip2px(getContext(), 52));
        canvas.drawPath(leftLinePath, dividerPaint);
        // 使用Path进行剪切
        canvas.clipPath(clipPath);
        //在super.dispatchDraw()前绘制,就是在RecyclerView的item下面绘制
        //绘制网格虚线
        drawGrid(canvas);
        drawExtras(canvas);
        // Called last so the children paint over the grid and the edge line.
        super.dispatchDraw(canvas);
    }

    int lastRawX = 0;
    int lastRawY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Screen coordinates, so the comparison ignores this view's own scroll and position.
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        float moveX = 0;
        float moveY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //请求父布局不拦截Touch事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the step since the previous event counts. A step of 12 px across and 5 px
                // down keeps the parent from intercepting, and equal steps count as horizontal. A
                // step of 3 px across and 9 px down lets the parent take the gesture.
                moveX += Math.abs(rawX - lastRawX);
                moveY += Math.abs(rawY - lastRawY);
                if (moveX >= moveY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public ClickListener getClickListener() {
        return clickListener;
    }

    public List<String> getyValues() {
        return yValues;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onClick fires on every press, before RecyclerView handles it, so a drag that starts here
        // also triggers it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Listener to listen to set click events.
     */
    public interface ClickListener {
        public void onClick(View view);

        public void onScrollIdle(View view);
    }


    public void setClickListener(ClickListener clickListener) {

        this.clickListener = clickListener;
    }

    /**
     * Sets number of rows.
     *
     * @param itemNum Row count
     */
    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;

    }

    /**
     * Sets data values.
     *
     * @param yValues Display labels on y axis
     */
    public void setyValues(List<String> yValues) {

        // Stored by reference and read on every draw, so the dividers follow the list from the
        // next redraw.
        this.yValues = yValues;
    }
}
