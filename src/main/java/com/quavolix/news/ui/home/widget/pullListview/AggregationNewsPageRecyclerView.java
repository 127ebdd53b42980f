/*
 * Inner list for a nested scroll layout that decides, for each move, whether its parent may
 * intercept the gesture, and mirrors each decision to an OnNeedInterceptListener. At ACTION_DOWN
 * it blocks the parent so the parent cannot claim the gesture before the direction is known. On
 * each move, a downward swipe at the content start or a horizontal swipe releases the parent. An
 * upward swipe keeps the parent blocked while this view's screen top is at or above maxY. The same
 * direction check runs again from onTouchEvent, so the choice follows direction changes after this
 * view has taken the gesture.
 */
package com.quavolix.news.ui.home.widget.pullListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.sdk.core.Logger2;

public class AggregationNewsPageRecyclerView extends RecyclerView {

    private static final String TAG = "InnerRecycler";
    private boolean touchCompeteEnabled = true;
    private OnNeedInterceptListener needInterceptListener;
    /**
     * Reused on every move so getLocationOnScreen does not allocate.
     */
    private final int[] locationOnScreen = {0, 0};
    /**
     * Set only at ACTION_DOWN in onInterceptTouchEvent; every direction is measured from this
     * point.
     */
    private float downX, downY;
    private int maxY;

    public AggregationNewsPageRecyclerView(Context context) {
        super(context);
    }

    public AggregationNewsPageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AggregationNewsPageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getSwipeDirection(float disX, float disY) {
        if (Math.abs(disX) > Math.abs(disY)) {
            return disX > 0 ? 'r' : 'l';
        } else {
            return disY > 0 ? 'b' : 't';
        }
    }

    /**
     * Returns true only for an upward swipe below maxY with a listener set, which makes this view
     * intercept from its own children. Example: maxY 200, screen top 350, finger moving up gives
     * parent allowed, listener told false, result true.
     */
    private boolean interceptByDirection(float nx, float ny) {
        boolean needIntercept = false;
        int swipeDirection = getSwipeDirection(nx - downX, ny - downY);
        getLocationOnScreen(locationOnScreen);
        switch (swipeDirection) {
            //向下滑动
            case 'b':
                // canScrollVertically(-1) is false when the content is already at its start, so a
                // further downward drag belongs to the parent.
                if (!canScrollVertically(-1)) {//这里主要判断到顶时候滑动如何处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (needInterceptListener != null) {
                        needInterceptListener.onDisallowIntercept(false);
                        Logger2.debug(TAG, "onInterceptTouchEvent:b 内层RecyclerView下拉到最顶部时候不再处理事件");
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (needInterceptListener != null) {
                        needInterceptListener.onDisallowIntercept(true);
                    }
                }
                break;
            //向上滑动
            case 't':
                Logger2.debug(TAG, "onInterceptTouchEvent:maxY=" + maxY);
                Logger2.debug(TAG, "onInterceptTouchEvent:location=" + locationOnScreen[1]);
                // locationOnScreen[1] is the view's top in screen pixels, so maxY must be in
                // screen coordinates too.
                if (locationOnScreen[1] <= maxY) {
                    //不要拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (needInterceptListener != null) {
                        needInterceptListener.onDisallowIntercept(true);
                        Logger2.debug(TAG, "onInterceptTouchEvent:t 不要拦截");
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (needInterceptListener != null) {
                        needInterceptListener.onDisallowIntercept(false);
                        Logger2.debug(TAG, "onInterceptTouchEvent:t 拦截了");
                        needIntercept = true;
                    }
                }
                break;
            case 'l':
            case 'r':
                //左右滑动 直接交给viewpager处理
                getParent().requestDisallowInterceptTouchEvent(false);
                Logger2.debug(TAG, "onTouchEvent:左右滑动交给ViewPager处理不要拦截");
                break;
        }
        return needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //未开启触摸竞争
        if(!touchCompeteEnabled){
            return super.onInterceptTouchEvent(ev);
        }
        Logger2.debug(TAG, "onInterceptTouchEvent:" + ev.getAction());
        float nx = ev.getX();
        float ny = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = nx;
                downY = ny;
                // Blocks the parent at the start so it cannot take the gesture before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                Logger2.debug(TAG, "onInterceptTouchEvent:ACTION_DOWN getParent().requestDisallowInterceptTouchEvent(true);");
                break;
            case MotionEvent.ACTION_MOVE:
                boolean needIntercept = interceptByDirection(nx, ny);
                if(needIntercept){
                    return needIntercept;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Turning competition off also lifts any block set earlier in the current gesture.
     */
    public void setEnableTouchCompete(boolean enable){
        touchCompeteEnabled = enable;
        if(!enable){
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    public void setNeedIntercepectListener(OnNeedInterceptListener l) {
        Logger2.debug(TAG, "setNeedIntercepectListener");
        needInterceptListener = l;
    }

    /**
     * Screen y threshold for the view's top edge, compared in the upward branch of
     * interceptByDirection.
     */
    public void setMaxY(int y) {
        maxY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super runs first so the list's own scrolling is handled before parent permission is
        // updated; the result of interceptByDirection is ignored here.
        boolean superEvent = super.onTouchEvent(e);
        Logger2.verbose(TAG, "onTouchEvent:" + superEvent);
        float nx = e.getX();
        float ny = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                interceptByDirection(nx, ny);
                break;
        }
        return superEvent;
    }

    public interface OnNeedInterceptListener {
        void onDisallowIntercept(boolean disallow);
    }

}
