/*
 * Shows a ViewPager with a page indicator in the bottom-right corner and moves it forward on a
 * timer. setData installs the adapter, starts at item count*10 and calls startAutoScroll.
 * startAutoScroll posts message 1, and the Handler moves to the next item and posts again every
 * duration milliseconds. Touches and drag states pause the timer and other states resume it, with
 * the autoScrolling flag stopping startAutoScroll from posting while a timer runs. Positions
 * passed to the indicator and to the outer listener are reduced modulo realCount.
 */
package com.velmefen.seeyou.ui.activity.skin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.oblatia.framework.ui.views.YiPageIndicator;

/**
 * 自动滚动ViewPager
 */
public class AutoScrollViewPager extends RelativeLayout{

	private final int firstIndex = 1;
	private int realCount = 0;
	/**
	 * Delay in milliseconds between automatic steps (5000 is 5 seconds); read each time a message
	 * is posted, so setDuration takes effect on the next step.
	 */
	private int duration = 5000;
	/**
	 * Stops startAutoScroll from posting a second timer while one runs; the handler clears it at
	 * the last item so a later start can post again.
	 */
	private boolean autoScrolling = false;//是否处于自动滚动
	
	private Handler handler;
	private ViewPager viewPager;
	private YiPageIndicator pageIndicator;
	
	public AutoScrollViewPager(Context context) {
		super(context);
		initViews(context);
	}
	
	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context context){
		
		// Message 1 advances one item only while a next index exists (current+1 <= count-1) and
		// then reposts itself. Example with count 5: item 3 goes to 4 and reposts, item 4 clears
		// the flag and posts nothing.
		handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// After release nulls the pager, a message still queued is ignored here.
				if(viewPager == null) return;
				if(msg.what == 1 && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1){
					if (viewPager.getCurrentItem() + 1 <= viewPager.getAdapter().getCount() - 1) {
						autoScrolling = true;
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
						handler.sendEmptyMessageDelayed(1, duration);
					}else {
						autoScrolling = false;
					}
				}
			}
		};
		
		//内容容器视图
		viewPager = new ViewPager(context);
		// Returning false leaves the event to the pager so swiping still works; press pauses and
		// lift resumes.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					stopAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScroll();
					break;
				}
				return false;
			}
		});
		addView(viewPager);
		
		//指示器
		pageIndicator = new YiPageIndicator(context);
		
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 10dp and 8dp are converted to pixels with the current display density.
		indicatorParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		indicatorParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		addView(pageIndicator, indicatorParams);
		
	}
	
	/**
	 * 重置到开头
	 */
	private void resetToStart(){
		viewPager.setCurrentItem(0);
		pageIndicator.setCurrentPage(0);
	}
	
	/**
	 * 回收
	 */
	public void release(){
		stopAutoScroll();
		this.viewPager = null;
		handler = null;
	}

	public int getDuration() {
		return duration;
	}

	public YiPageIndicator getIndicatior(){
		return pageIndicator;
	}
	
	public PagerAdapter getPagerAdapter(){
		return viewPager == null ? null : viewPager.getAdapter();
	}
	
	public int getRealCount() {
		return realCount;
	}
	
	public boolean isAutoScrolling() {
		return autoScrolling;
	}

	/**
	 * count is the number of real pages. Starting at item count*10 leaves room to move forward,
	 * and since count*10 % count is 0 the indicator's page 0 matches: count 4 starts at item 40,
	 * and item 41 maps to page 1.
	 */
	public void setData(PagerAdapter adapter, int count, int width, int height){
		this.realCount = count;
		
		setSize(width, height);
		
		pageIndicator.setTotalPage(count);
		pageIndicator.setCurrentPage(0);
		viewPager.setAdapter(adapter);
		
		if (count > 1) {
			viewPager.setCurrentItem(count*10);
			if(pageIndicator != null)
				pageIndicator.setVisibility(View.VISIBLE);
		}else {
			if(pageIndicator != null)
				pageIndicator.setVisibility(View.GONE);
		}
		
		startAutoScroll();
	}
	
	/**
	 * 设置指定大小
	 */
	public void setSize(int width, int height){
		// This view's own params are changed in place, so it must already have layout params;
		// requestLayout applies the new size.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		
		ViewGroup.LayoutParams params2 = viewPager.getLayoutParams();
		params2.width = width;
		params2.height = height;
		viewPager.setLayoutParams(params2);
		
		requestLayout();
	}
	
	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll(){
		// With realCount 0 or 1 the flag stays false and nothing is posted.
		if(!autoScrolling){
			stopAutoScroll();//开始前关闭
			if(realCount > 1){
				autoScrolling = true;
				handler.sendEmptyMessageDelayed(1, duration);
			}
		}
	}
	
	public void stopAutoScroll(){
		if(autoScrolling){
			autoScrolling = false;
			handler.removeMessages(1);
		}
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener){
		
		this.viewPager.clearOnPageChangeListeners();
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// realCount must be nonzero once pages change; position 41 with realCount 4
				// selects page 1.
				pageIndicator.setCurrentPage(position % realCount);
				listener.onPageSelected(position % realCount);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				listener.onPageScrolled(arg0 % realCount, arg1, arg2);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Dragging pauses the timer; any other state (settling, idle) restarts it, which
				// does nothing while autoScrolling is already true.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					stopAutoScroll();
				}else
					startAutoScroll();
				listener.onPageScrollStateChanged(state);
			}
		});
		
		
	}
	
	public void setSelection(int position){
		viewPager.setCurrentItem(position);
	}

}
