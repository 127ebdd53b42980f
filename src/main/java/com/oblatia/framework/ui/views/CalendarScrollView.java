/*
 * A ScrollView child that scrolls itself by the finger's step and consumes those moves once a
 * gesture has left the idle state. The first move after idle only records a position. At its top,
 * a downward drag lets the parent intercept. The parent calls reset so the next gesture starts
 * idle.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.oblatia.sdk.core.Logger2;

/**
 * 日历视图滚动ScrollView
 * 
 *
 */
public class CalendarScrollView extends ScrollView {
	
	private float lastRawY;
	private float lastScrollY;
	public static final String TAG = "CalendarScrollView";
	/**
	 * True until the first move of a gesture; ACTION_UP, ACTION_CANCEL and reset() set it back.
	 */
	private boolean isIdle = true;

	public CalendarScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void reset(){
		isIdle = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger2.debug(TAG, "ACTION_DOWN");
			lastRawY = ev.getRawY();
			lastScrollY = this.getScrollY();
			break;
		case MotionEvent.ACTION_UP:
			Logger2.debug(TAG, "ACTION_UP");
			isIdle = true;
			break;
		case MotionEvent.ACTION_MOVE:
			Logger2.debug(TAG, "ev.getRawY(): "+ev.getRawY()+" lastRawY: "+lastRawY+" getScrollY(): "+getScrollY());
			//在顶部向下拉时允许父View拦截事件
			if (this.getScrollY() == 0) {
				if (ev.getRawY() - this.lastRawY > 0) {
					Logger2.debug(TAG, "1");
					// At scroll top with the finger moving down, the parent may take the gesture
					// and pull its panel.
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			if (lastRawY < 0) {
				
				lastRawY = ev.getRawY();
			} else {
				if (!isIdle) {
					Logger2.debug(TAG, "2");
					// Example: lastRawY 500 and a move to 480 give scrollBy(0, 20), scrolling the
					// content 20 px further down; the move is consumed, not passed to ScrollView.
					this.scrollBy(0, (int) (lastRawY - ev.getRawY()));
					lastRawY = ev.getRawY();
					
					return true;
				} else {
					Logger2.debug(TAG, "3");
					lastRawY = ev.getRawY();
					isIdle = false;
				}
			}

			lastRawY = ev.getRawY();
			break;
			
		case MotionEvent.ACTION_CANCEL:
			Logger2.debug(TAG, "ACTION_CANCEL");
			isIdle = true;
			if (this.getScrollY() == 0) {
				if (ev.getRawY() - this.lastRawY > 0) {
					return false;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
