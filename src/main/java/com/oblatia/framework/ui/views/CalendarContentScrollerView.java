/*
 * Pages content horizontally and also scrolls it vertically within bounds the caller sets. Page n
 * sits at scrollX n*pageWidth, with pageWidth taken from the display width. A drag in onTouchEvent
 * moves the content directly while it stays inside [minScrollX, maxScrollX]. Lifting the finger
 * snaps to a neighbouring page through scrollToPage, animated by horizontalScroller and stepped
 * frame by frame in computeScroll. Vertical moves go through scrollVerticallyBy and
 * scrollVerticallyToEdge within the setScrollRangeY bounds. An OnPageChangeListener hears page
 * changes, and 500 ms after the horizontal animation stops at either end of the range it gets
 * preload requests. Both ranges start at 0, so they must be set before any scrolling can happen.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

public class CalendarContentScrollerView extends LinearLayout {
    
    private final String TAG = "CalendarContentScrollerView";
    private Scroller verticalScroller;
	private DurationScroller horizontalScroller;
    private int maxScrollY;
    private int minScrollY;
    private int minScrollX;
    private int maxScrollX;
    private int currentPosition;
    /**
     * Overwritten in both constructors with the display width.
     */
    private int pageWidth = 720;
    /**
     * Set on every computeScroll pass: true once horizontalScroller has no animation left.
     */
    private boolean scrollIdle = false;
    private OnPageChangeListener pageListener;
    private int deltaX;
    private int deltaY;
    private int downX = 0;
    private ScrollView subScrollView;
    private boolean touchEnabled = true;

    public CalendarContentScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalScroller = new Scroller(context);
		// Page snaps use a 250 ms accelerating animation; the vertical scroller keeps Scroller's
		// defaults.
		horizontalScroller = new DurationScroller(context, new AccelerateInterpolator());
		horizontalScroller.setScrollDuration(250);
		pageWidth = DeviceUtils2.getDisplayWidth(context);
    }

    public CalendarContentScrollerView(Context context) {
    	super(context);
		verticalScroller = new Scroller(context);
		horizontalScroller = new DurationScroller(context, new AccelerateInterpolator());
		horizontalScroller.setScrollDuration(250);
		pageWidth = DeviceUtils2.getDisplayWidth(context);
    }

    @Override
    public void computeScroll() {
        // While the page animation runs, each frame scrolls to its position and postInvalidate
        // requests the next frame, which calls computeScroll again.
        if (horizontalScroller.computeScrollOffset()) {
            scrollIdle = false;
            scrollTo(horizontalScroller.getCurrX(), horizontalScroller.getCurrY());
            postInvalidate();
        } else {
            scrollIdle = true;
            Handler preloadHandler = new Handler();
            // The check runs 500 ms later against the scroll position at that moment. Only an
            // offset exactly equal to minScrollX or maxScrollX triggers a callback.
            preloadHandler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    if(pageListener!=null){
                        if(getScrollX()==minScrollX){
                            Logger2.debugLegacy("prelaod first");
                        	pageListener.onPreloadFirst();
                        }else if(getScrollX()==maxScrollX){
                            Logger2.debugLegacy("preload end");
                        	pageListener.onPreloadEnd();
                        }
                    }
                }
            }, 500);
        }
        // Both scrollers call scrollTo with x and y, so the vertical animation keeps the x it was
        // started with.
        if(verticalScroller.computeScrollOffset()){
            scrollTo(verticalScroller.getCurrX(), verticalScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
    public boolean isAtTop() {
        // Compares with 0, not minScrollY.
        return getScrollY() == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only logs; every event goes on to normal dispatch.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Logger2.debugLegacy("dispatchTouchEvent  ACTION_DOWN getScrollX():"+getScrollX());
            break;
        case MotionEvent.ACTION_MOVE:
            Logger2.debugLegacy("dispatchTouchEvent ACTION_MOVE getScrollX():"+getScrollX());
            break;
        case MotionEvent.ACTION_UP:
            Logger2.debugLegacy("dispatchTouchEvent  ACTION_UP getScrollX():"+getScrollX());
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrollFinished() {
        return (horizontalScroller.isFinished() && verticalScroller.isFinished());
    }
    public static interface OnPageChangeListener{
        public void onPageChanged();
        public void onPreloadFirst();
        public void onPreloadEnd();
    }
    // Snaps to the neighbouring page (or back to the current one when the target is out of range).
    public void scrollToPage(boolean dir) {
        int scrollFinalX;
        if (!dir) {
            // false targets the previous page. Example: pageWidth 720, currentPosition 2 and
            // scrollX 1300 after a drag give target 720 and dx -580, and currentPosition becomes
            // 1.
            scrollFinalX = (currentPosition - 1) * pageWidth;
            int initX = getScrollX();
            int mod = initX % pageWidth;
            if (scrollFinalX < minScrollX || scrollFinalX > maxScrollX) {
                // Out of range, dx returns to the current page. For example, currentPosition 0
                // with minScrollX 0 gives target -720, so the view snaps back to 0.
                int dx = (currentPosition) * pageWidth - getScrollX();
                horizontalScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                
                Logger2.debugLegacy("-->scrollToDesnaption  bScrollToLeft intercept scrollFinalX:"+scrollFinalX+"-->mCurrentPostion:"+currentPosition+"-->mMinScrollX:"+minScrollX+"-->mMaxScrollX:"+maxScrollX);
            } else {
                int dx = (currentPosition - 1) * pageWidth - getScrollX();
                horizontalScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                currentPosition--;
            }
        } else {
            scrollFinalX = (currentPosition + 1) * pageWidth;
            if (scrollFinalX < minScrollX || scrollFinalX > maxScrollX) {
                int dx = (currentPosition) * pageWidth - getScrollX();
                horizontalScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                Logger2.debugLegacy("-->scrollToDesnaption  bScrollToRight intercept scrollFinalX:"+scrollFinalX+"mCurrentPostion:"+currentPosition+"-->mMinScrollX:"+minScrollX+"-->mMaxScrollX:"+maxScrollX);
            } else {
                int dx = (currentPosition + 1) * pageWidth - getScrollX();
                horizontalScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
                invalidate();
                currentPosition++;
            }
        }
        // Also called after a snap-back, so a call does not guarantee that currentPosition
        // changed.
        if(pageListener!=null){
            pageListener.onPageChanged();
        }
        Logger2.debugLegacy("------->scrollToDesnaption "+"mCurrentPostion:"+currentPosition+"-->bScrollToLeft:"+dir);
    }
    public void scrollVerticallyToEdge(boolean bScrollToTop) {
        int scrollY;
        // false goes to minScrollY and true to maxScrollY, with the distance measured from the
        // current scrollY.
        if (!bScrollToTop) {
            scrollY = minScrollY - getScrollY();
            verticalScroller.startScroll(getScrollX(), getScrollY(), 0, scrollY);
            invalidate();
        } else {
            scrollY = maxScrollY - getScrollY();
            verticalScroller.startScroll(getScrollX(), getScrollY(), 0, scrollY);
            invalidate();
        }
    }

    public int getCurrentSelectedItem() {
        return currentPosition;
    }

    public void scrollVerticallyBy(int deltaY) {
        int scrollY = getScrollY();
        scrollY += deltaY;
        Logger2.debugLegacy("-->getScrollY:"+getScrollY()+"-->deltaY:"+deltaY+"─>scrollY:"+scrollY+"-->mMinScrollY:"+minScrollY+"-->mMaxScrollY:"+maxScrollY);
        // A step that would leave the range is dropped whole rather than clamped, so the view can
        // stop short of an edge by less than one step.
        if (scrollY < minScrollY) {
            return;
        } else if (scrollY > maxScrollY) {
            return;
        }
        scrollBy(0, deltaY);

    }

    public void setScrollRangeX(int min, int max) {
		minScrollX = min;
		maxScrollX = max;
		Logger2.debugLegacy("-->setScrollRangeX minScrollX:"+minScrollX+"-->mMaxScrollX:"+maxScrollX+"-->scrollRange:"+(max-min));
	}

    /**
     * Arguments come maximum first, then minimum.
     */
    public void setScrollRangeY(int max, int min) {
        maxScrollY = max;
        minScrollY = min;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
		// Negative items are ignored; setCurrentItemInternal accepts any value.
		if (item < 0) {
			return;
		}
		try {
			int dx;
			// currentPosition is updated before scrolling starts, so the page index reports the
			// target even during the animation.
			currentPosition = item;
			if (smoothScroll) {
				// Example: item 3 at scrollX 1000 with 720-pixel pages gives dx 2160 - 1000 =
				// 1160.
				dx = item * pageWidth - getScrollX();
				horizontalScroller.startScroll(getScrollX(), getScrollY(), dx, 0);
			} else {
				scrollTo(item * pageWidth, getScrollY());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void setCurrentItemInternal(int item, boolean smoothScroll) {
        try {
            int dx;
            currentPosition = item;
            if (smoothScroll) {
                dx = item * pageWidth - getScrollX();
                horizontalScroller.startScroll(getScrollX(), getScrollY(),dx, 0);
            } else {
                scrollTo(item * pageWidth, getScrollY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private int lastRawX = 0;
    private int lastRawY = 0;
    
    public void setOnPageListenr(OnPageChangeListener listener){
    	this.pageListener = listener;
    };
  
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
   
            // On ACTION_DOWN any page animation is stopped and the start point recorded; the
            // result comes from LinearLayout's default handling.
            int action = event.getAction();
  
  
            switch (action) {
            case MotionEvent.ACTION_DOWN:
				downX = (int) event.getRawX();
                Logger2.debugLegacy("onInterceptTouchEvent  ACTION_DOWN getScrollX():"+getScrollX());
                if (horizontalScroller != null && !horizontalScroller.isFinished()) {
                    horizontalScroller.abortAnimation();
                }
  
                lastRawX = (int)event.getRawX();
                lastRawY = (int)event.getRawY();
                deltaX = 0;
                deltaY = 0;
  
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debugLegacy("onInterceptTouchEvent  ACTION_UP getScrollX():"+getScrollX());
  
                break;
            }  
            return super.onInterceptTouchEvent(event);
    };
    
    public void setTouchEnable(boolean enable){
        touchEnabled = enable;
    }
    
      @Override
      public boolean onTouchEvent(MotionEvent event) {    
          int action = event.getAction();
          try {
            switch (action) {
              case MotionEvent.ACTION_DOWN:
                  if (horizontalScroller != null && !horizontalScroller.isFinished()) {
                      horizontalScroller.abortAnimation();
                  }

                  lastRawX = (int)event.getRawX();
                  lastRawY = (int)event.getRawY();
                  deltaX = 0;
                  deltaY = 0;
                  
                  Logger2.debugLegacy("------->onTouchEvent ACTION_DOWN"+"->y:"+lastRawY);
  
                  break;
  
              case MotionEvent.ACTION_MOVE:
                  int moveRawX = (int)event.getRawX();
                  deltaX = moveRawX - lastRawX;
                  deltaY = (int)event.getRawY() - lastRawY;
                  // Raw screen coordinates keep the delta independent of this view's own
                  // scrolling. Example: a move from raw x 400 to 380 gives deltaX -20 and scrolls
                  // content 20 pixels, if the result stays in range.
                  int scrollFinalX = getScrollX() - deltaX;
                  Logger2.debugLegacy("------->onTouchEvent ACTION_MOVE chaX:"+deltaX+"-->chaY:"+deltaY+"-->getScrollX():"+getScrollX()+"-->scrollFinalX:"+scrollFinalX+"-->mMinScrollX:"+minScrollX+"-->mMaxScrollX:"+maxScrollX+"-->mCurrentPostion:"+currentPosition);
                  if (scrollFinalX >= minScrollX && scrollFinalX <= maxScrollX) {
                      scrollBy(-deltaX, 0);
                  }
                  // The last position advances even when the move was refused, so a refused step
                  // is not replayed on the next event.
                  lastRawY = (int)event.getRawY();
                  lastRawX = moveRawX;
                  break;
  
              case MotionEvent.ACTION_UP:
                  lastRawX = lastRawY = 0;
                  boolean bScrollToRight = false;
                  int mo =getScrollX()%pageWidth;
                  Logger2.debugLegacy("------->onTouchEvent ACTION_UP chaX:"+deltaX+"-->mo:"+mo+"->getScrollX:"+getScrollX());
                  // deltaX here is the last move's step, not the whole drag. A rightward last step
                  // (deltaX > 0) goes to the previous page, anything else, including 0 off a page
                  // boundary, goes to the next.
                  if (deltaX != 0 || getScrollX()%pageWidth != 0) {
                      bScrollToRight = deltaX > 0 ? false: true;
                      scrollToPage(bScrollToRight);
                      
                  }
  
                  deltaX = 0;
                  deltaY = 0;
                  break;
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
  
          return super.onTouchEvent(event);    
      }
      public void setSubScrollView(ScrollView scroll){
          subScrollView = scroll;
      }
}
