/*
 * A ScrollView that reports each vertical move step to a listener and, on release, reports a pull
 * up or pull down from the net direction of the gesture. dispatchTouchEvent records the start
 * position before normal dispatch, and onTouchEvent computes the deltas. The normalScroll flag
 * decides both whether the base ScrollView scrolls and which release callback can fire.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.oblatia.sdk.core.Logger2;

/**
 * 
 * @ClassName   CalendarPanelScrollView
 * @Description  将滑动距离和滑动方向回调给监听者的ScrollView
 */
public class CalendarPanelScrollView extends ScrollView {
	private String TAG = "CalendarPanelScrollView";
	private TouchMoveListener touchMoveListener;// 滚动监听
	private float lastRawY = 0f;// 前
	private float currentRawY = 0f;// 当前
	private float upRawY = 0f;// 最终
	private float downRawY = 0f;// 初始
	private boolean isScrollingUp = false;// 是否向上滚动
	/**
	 * Set when the finger lifts where it went down, and cleared within the same ACTION_UP
	 * handling.
	 */
	private boolean skipNextUp = false;// 是否没有滑动
	/**
	 * When false, the base class never scrolls and only onPullUp can fire; when true, base
	 * scrolling runs and only onPullDown can fire, and only at the top.
	 */
	private boolean  normalScroll = false;
	
	
	public CalendarPanelScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				Logger2.debugLegacy("------->dispatchTouchEvent action:ACTION_UP");
				break;
			case MotionEvent.ACTION_DOWN:
				// Also recorded here because onTouchEvent does not get ACTION_DOWN when a child
				// consumes it.
				lastRawY = ev.getRawY();
				downRawY = ev.getRawY();
				Logger2.debugLegacy("------->dispatchTouchEvent action:ACTION_DOWN");
				break;
			case MotionEvent.ACTION_CANCEL:
				Logger2.debugLegacy("------->onTouchEvent action:ACTION_CANCEL");
				break;
			case MotionEvent.ACTION_MOVE:
				Logger2.debugLegacy("------->dispatchTouchEvent action:ACTION_MOVE");
				break;
			default:
				break;
			}
			
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			float dis = 0;// 滑动距离
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger2.debugLegacy("------->onTouchEvent ACTION_DOWN->y:" + ev.getRawY());
				lastRawY = ev.getRawY();
				downRawY = ev.getRawY();
				break;

			case MotionEvent.ACTION_MOVE:
				currentRawY = ev.getRawY();
				// Step since the previous move, not since down. Example: lastRawY 400 and current
				// 390 give onMove(-10). lastRawY only advances when a listener is set.
				dis = currentRawY - lastRawY;
				if (touchMoveListener != null) {
					lastRawY = currentRawY;
					Logger2.debugLegacy("------->onTouchEvent ACTION_MOVE  滑动距离:" + dis);
					touchMoveListener.onMove((int) dis);
				}
				break;
			case MotionEvent.ACTION_UP:
				upRawY = ev.getRawY();
				// Net distance of the whole gesture. Example: down at 500 and up at 420 give -80,
				// an upward swipe.
				dis = upRawY - downRawY;
				Logger2.debugLegacy("--》fCount:" + dis + "--->fUpRawY：" + upRawY
						+ "---->fDownRawY:" + downRawY);

				if (dis < 0) {// 往上滑动
					Logger2.debugLegacy("------->onTouchEvent ACTION_UP--->滑动方向为向上");
					isScrollingUp = true;
				} else if(dis > 0){ // 往下滑动
					Logger2.debugLegacy("------->onTouchEvent ACTION_UP--->滑动方向为向下");
					isScrollingUp = false;

				} else {//没有滑动
					Logger2.debugLegacy("------->onTouchEvent ACTION_UP--->没有滑动");
					skipNextUp = true;
				}

				currentRawY = 0f;
				upRawY = 0f;
				// With no movement both callbacks are skipped, and isScrollingUp keeps its value
				// from the previous gesture.
				if (skipNextUp) {
					skipNextUp = false;
					break;
				}
				if (isScrollingUp) {

					Logger2.debugLegacy("------->向上滑动");
					if (touchMoveListener != null && !normalScroll) {
						touchMoveListener.onPullUp();
					}
					
				} else {
					Logger2.debugLegacy("------->向下滑动"+"  getScrollY："+this.getScrollY());
					// getScrollY() of 0 or less means the content is already at its top.
					if (touchMoveListener != null  && normalScroll && this.getScrollY() <= 0) {
						touchMoveListener.onPullDown();
					}

				}
				break;
			default:
				break;
			}
			if(normalScroll){
				Logger2.debugLegacy("------->ScrollView标记为正常滚动");
				return super.onTouchEvent(ev);
			}
			// Without normalScroll the event is reported unhandled and the base scrolling never
			// runs.
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setNormalScroll(boolean scroll) {
		this.normalScroll = scroll;
	}

	/**
	 * 
	 * @Description  滑动监听接口 
	 */
	public interface TouchMoveListener{
		void onMove(int fMoveDistance);
		void onPullUp();
		void onPullDown();
	}
	
	public void setonTouchMoveListener(TouchMoveListener touchMoveListener) {
		this.touchMoveListener = touchMoveListener;
	}

	
	
}
