/*
 * A RecyclerView that paints its own chart background before its items: a dashed left divider, a
 * dashed line near the top and one dashed horizontal grid line per y label, with the grid and the
 * items clipped to a rectangle that leaves out the bottom 52dp. It also shares drags with its
 * parent, keeping the parent from intercepting while motion is mostly horizontal. A ClickListener
 * hears of each touch-down, and of a horizontal scroll step above 5 pixels at most once per
 * direction per gesture; the touch code arms and disarms those one-shot notices and the scroll
 * listener fires them.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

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

public class SuggestionRecyclerView extends RecyclerView {

    private ClickListener clickListener;

    /**
     * Subtracted from the width at the right end of every grid line.
     */
    private float endInset = 0;

    private Paint strokePaint = new Paint();

    private Paint fillPaint = new Paint();

    private Paint dashPaint = new Paint();
    private Paint dividerPaint = new Paint();

    /**
     * Spacing between grid lines, 40dp after init, the same height the adapter gives each cell.
     */
    private float rowHeight = 0;

    private int itemNum = 0;
    private List<String> yValues = new ArrayList<>();

    /**
     * Running sum of the horizontal scroll deltas reported by the scroll listener.
     */
    private int scrollX = 0;

    public int offsetX = 0;


    public SuggestionRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets up the four paints and registers the scroll listener that fires the threshold
     * callbacks.
     */
    private void init() {
        strokePaint.setColor(Color.parseColor("#FFDBE7"));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 2));

        fillPaint.setColor(Color.parseColor("#ffedf3"));
        fillPaint.setAntiAlias(true);
        // Set after the color, so this alpha of 66 out of 255 replaces the color's own alpha.
        fillPaint.setAlpha(66);
        fillPaint.setStyle(Paint.Style.FILL);

        dashPaint.setColor(Color.parseColor("#e8e8e8"));
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 0.5f));
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 0);
        dashPaint.setPathEffect(dashPathEffect);

        dividerPaint.setColor(Color.parseColor("#e8e8e8"));
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1f));
        DashPathEffect dividerEffect = new DashPathEffect(new float[]{10, 10}, 0);
        dividerPaint.setPathEffect(dividerEffect);

        LayoutParams params = (LayoutParams) getLayoutParams();
        rowHeight = DensityUtil.dip2px(getContext(), 40);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
                // lastDy receives the horizontal delta dx of this step.
                lastDy = dx;
                if (clickListener != null){

                    // Each direction fires once: dx 6 calls back and sets rightTriggered, and
                    // further right steps stay silent until the next ACTION_DOWN clears it; dx -6
                    // does the same on the left. The signed delta is passed, so the listener can
                    // tell direction, and a step of exactly 5 or -5 does not count.
                    if (!rightTriggered && lastDy > 5){
                        rightTriggered = true;
                        clickListener.onScrollThreshold(recyclerView, lastDy);
                    }
                    if (!leftTriggered && lastDy < -5){
                        leftTriggered = true;
                        clickListener.onScrollThreshold(recyclerView, lastDy);
                    }
                }
            }
        });
    }

    private int lastDy = 0;
    private float[] radii = new float[8];
    private Path clipPath = new Path();

    private boolean radiiInit = false;
    Path gridPath = new Path();
    Path bottomPath = new Path();
    Path dividerPath = new Path();
    /**
     * Draws nothing when yValues is empty. Otherwise a dashed line runs from (0, 20dp) to (right
     * end, 18dp), then, 20dp lower, one line per label at rowHeight times (i + 1): with three
     * labels and 40dp rows, lines fall 60, 100 and 140dp from the top.
     */
    private void drawGrid(Canvas canvas) {
        canvas.save();
        //平移位置
        canvas.save();
        canvas.translate(offsetX, 0);

        canvas.restore();


        if (yValues.size() > 0) {
            {
                bottomPath.reset();
                bottomPath.moveTo(0, DensityUtil.dip2px(getContext(), 20));
                bottomPath.lineTo(getWidth() - endInset, DensityUtil.dip2px(getContext(), 18));
                canvas.drawPath(bottomPath, dashPaint);
            }
            canvas.save();
            canvas.translate(0, DensityUtil.dip2px(getContext(), 20));
            for (int i = 0; i < yValues.size(); i++) {
                gridPath.reset();
                gridPath.moveTo(0, rowHeight * (i + 1));
                gridPath.lineTo(getWidth() - endInset, rowHeight * (i + 1));
                canvas.drawPath(gridPath, dashPaint);
            }
            canvas.restore();
        }
        canvas.restore();
    }

    private void drawOverlay(Canvas canvas) {

    }

    int lastX = 0;

    int lastY = 0;

    private boolean rightTriggered = false;
    private boolean leftTriggered = false;
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // The clip path is built once, from the size at the first draw, with every corner radius
        // 0; radiiInit keeps later draws from adding more rectangles to the same path.
        if (!radiiInit) {
            radiiInit = true;
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = DensityUtil.dip2px(getContext(), 0);
            radii[3] = DensityUtil.dip2px(getContext(), 0);
            radii[4] = DensityUtil.dip2px(getContext(), 0);
            radii[5] = DensityUtil.dip2px(getContext(), 0);
            radii[6] = 0;
            radii[7] = 0;
            clipPath.addRoundRect(new RectF(0, 0, width, height - DensityUtil.dip2px(getContext(), 52)), radii, Path.Direction.CW);
        }


        {
            // The left divider is drawn before clipPath, so it is not clipped; the grid and the
            // items drawn by super are.
            dividerPath.reset();
            dividerPath.moveTo(0, 0);
            dividerPath.lineTo(0, height - DensityUtil.dip2px(getContext(), 52));
            canvas.drawPath(dividerPath, dividerPaint);
        }
        canvas.clipPath(clipPath);
        drawGrid(canvas);
        drawOverlay(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates, compared with the previous event's to get the move deltas.
        int temp_x = (int) ev.getRawX();
        int temp_y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture re-arms both one-shot scroll notices and blocks parent
                // interception until the first move decides.
                leftTriggered = false;
                rightTriggered = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:

                int deltaX = temp_x - lastX;
                int deltaY = temp_y - lastY;
                // 根据移动长短来决定滑动的方向
                if (Math.abs(deltaX) + 0 >= Math.abs(deltaY) + 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = temp_x;
                lastY = temp_y;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ending the gesture disarms both notices, so scrolling after release, such as a
                // fling, fires no threshold callback.
                rightTriggered = true;
                leftTriggered = true;
                break;
            case MotionEvent.ACTION_UP:
                rightTriggered = true;
                leftTriggered = true;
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
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Each touch-down that reaches this view's own handling is reported before RecyclerView
        // processes it.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickListener != null) {
                clickListener.onDown(this);
            }
        }
        return super.onTouchEvent(e);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemNum(int num) {
        this.itemNum = num;
    }

    public void setyValues(List<String> yValues) {
        this.yValues = yValues;
    }

    /**
     * onDown receives this view; onScrollThreshold receives the RecyclerView and the signed dx
     * that crossed 5 pixels.
     */
    public interface ClickListener {
        void onDown(View itemView);

        void onScrollThreshold(View itemView, int scroll);

    }

    public SuggestionRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuggestionRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
