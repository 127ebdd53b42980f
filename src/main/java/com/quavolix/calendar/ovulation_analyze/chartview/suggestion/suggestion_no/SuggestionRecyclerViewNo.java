/*
 * A RecyclerView that paints a background grid under its day columns and reports the first sizable
 * scroll in each direction during a gesture. dispatchDraw draws a dashed left divider, clips to a
 * rectangle ending 52dp above the bottom, draws one dashed line per yValues entry, then draws the
 * children. Touch handling resets the per-direction flags on finger down, sets them on up or
 * cancel, and lets the parent intercept only moves that are more vertical than horizontal. Only
 * the attribute-set constructors run init.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion.suggestion_no;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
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

public class SuggestionRecyclerViewNo extends RecyclerView {
    private Paint borderPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Paint dividerPaint = new Paint();
    /**
     * Vertical spacing of the grid lines, set to 40dp in init.
     */
    private float rowHeight = 0;
    private RecyclerClickListener clickListener;
    /**
     * Never changed here, so the grid lines span the full width.
     */
    private float scrollOffset = 0;
    private int itemNum = 0;

    public RecyclerClickListener getClickListener() {
        return clickListener;
    }

    private List<String> yValues = new ArrayList<>();

    public List<String> getyValues() {
        return yValues;
    }

    /**
     * Despite its name, this sums horizontal dx.
     */
    private int scrolledY = 0;

    /**
     * Set by SuggestionChartViewNo to the negated initial scroll distance.
     */
    public int offsetX = 0;

    private int lastScrollDx = 0;

    /** `onScrollExceeded` has already been fired for this scroll sequence. */
    private boolean forwardFired = false;
    private boolean backwardFired = false;

    /** 圆角半径 */
    private float[] cornerRadii = new float[8];
    private android.graphics.Path clipPath = new android.graphics.Path();
    /**
     * The clip path is built once, from the size at the first draw; later size changes keep that
     * first path.
     */
    private boolean pathBuilt = false;

    private void init() {
        borderPaint.setColor(Color.parseColor("#FFDBE7"));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        fillPaint.setColor(Color.parseColor("#ffedf3"));
        fillPaint.setAntiAlias(true);
        fillPaint.setAlpha((int) (255 * 0.26));
        fillPaint.setStyle(Paint.Style.FILL);

        // 分隔线样式：灰色虚线
        dividerPaint.setColor(Color.parseColor("#dddddd"));
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));
        dividerPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

        // Row height is converted from dp, so the grid keeps the same physical spacing on every
        // screen density.
        LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
        rowHeight = DensityUtil.dip2px(getContext(), 40);

        // 注册滚动监听
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledY += dx;
                lastScrollDx = dx;
                if (clickListener != null) {
                    // The threshold is strict. For example, a dx of 6 fires the forward callback
                    // once, and further forward scrolling in the same gesture stays silent.
                    // Because ACTION_UP sets both flags, a fling after the finger lifts never
                    // fires.
                    if (!forwardFired && lastScrollDx > 5) {
                        forwardFired = true;
                        clickListener.onScrollExceeded(recyclerView, lastScrollDx);
                    }
                    if (!backwardFired && lastScrollDx < -5) {
                        backwardFired = true;
                        clickListener.onScrollExceeded(recyclerView, lastScrollDx);
                    }
                }
            }
        });
    }

    /** 在 dispatchDraw 之前绘制背景线条 */
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // 构建裁剪路径
        int cornerRedus = 0;
        if (!pathBuilt) {
            pathBuilt = true;
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;  // 左上
            cornerRadii[2] = DensityUtil.dip2px(getContext(), cornerRedus);
            cornerRadii[3] = DensityUtil.dip2px(getContext(), cornerRedus);  // 右上
            cornerRadii[4] = DensityUtil.dip2px(getContext(), cornerRedus);
            cornerRadii[5] = DensityUtil.dip2px(getContext(), cornerRedus);  // 右下
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;  // 左下
            clipPath.addRoundRect(new RectF(0, 0, width, height - DensityUtil.dip2px(getContext(), 52)), cornerRadii, android.graphics.Path.Direction.CW);
        }
        // The left divider is drawn before clipPath, so the clip does not affect it.
        canvas.drawLine(0, 0, 0, height - DensityUtil.dip2px(getContext(), 52), dividerPaint);
        canvas.clipPath(clipPath); // 裁剪画布
        drawRowLines(canvas); // 绘制行背景线条
        drawOverlay(canvas);
        // Children are drawn last, on top of the grid, and inside the clip.
        super.dispatchDraw(canvas); // 绘制子项
    }


    /** 绘制行背景线条 */
    private void drawRowLines(Canvas canvas) {
        canvas.save();
        {
            canvas.save();
            canvas.translate(offsetX, 0);
            canvas.restore();

            if(yValues.size() > 0){
                canvas.save();
                canvas.translate(0 , DensityUtil.dip2px(getContext(), 20));
                for (int i = 0; i < yValues.size(); i++) {
                    canvas.drawLine(0, rowHeight * (i + 1), getWidth() - scrollOffset, rowHeight * (i + 1), dividerPaint);
                }
                canvas.restore();
            }

        }
        canvas.restore();
    }

    /** 预留的绘制方法 */
    private void drawOverlay(Canvas canvas) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /** 设置点击监听器 */
    public void setClickListener(RecyclerClickListener listener) {
        this.clickListener = listener;
    }

    int lastRawX = 0;
    int lastRawY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 每次手指按下重置，允许一次新的滚动触发
                forwardFired = false;
                backwardFired = false;
                // Claims the gesture on finger down so the parent cannot take it before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dX = 0, dY = 0;
                dX += Math.abs(rawX - lastRawX);
                dY += Math.abs(rawY - lastRawY);
                // A tie keeps the gesture. For example, a move of 3px across and 8px down lets the
                // parent intercept for vertical scrolling.
                if (dX < dY) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起/取消时标记本次滚动序列结束
                forwardFired = true;
                backwardFired = true;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setyValues(List<String> yValues) {
        this.yValues = yValues;
    }


    /**
     * 图表点击回调
     */
    public interface RecyclerClickListener {
        void onItemClick(View view);

        /**
         * 单次滚动距离超过 5px 时触发
         *
         * @param view 发生滚动的 RecyclerView
         * @param dx   本次水平滚动距离
         */
        void onScrollExceeded(View view, int dx);
    }


    public SuggestionRecyclerViewNo(@NonNull Context context) {
        super(context);
    }

    public SuggestionRecyclerViewNo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestionRecyclerViewNo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
