/*
 * Shows a semi-transparent tutorial. Each model that LactationController loads gets an inflated
 * page in a ViewPager, and a YiPageIndicator follows the selected page. The close button, or a
 * left swipe on the last page, finishes the activity. onDestroy then posts a
 * LactationTutorialEvent on the default EventBus.
 */
package com.quavolix.calendar.activity.lactation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarBaseActivity;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.model.LactationTutorialModel;
import com.quavolix.calendar.model.LactationTutorialViewHelp;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import app.event2.LactationTutorialEvent;

import org.greenrobot.eventbus.EventBus;

public class LactationTutorialActivity extends CalendarBaseActivity{

	private static final String TAG = "LactationTutorialActivity";
	private ImageButton closeButton;
	private ViewPager viewPager;
	private YiPageIndicator pageIndicator;
	private GestureDetector gestureDetector = null;
	private int screenWidth;
	private boolean isCreating;
	LactationController controller;
	/**
	 * One helper per loaded model, in load order. The adapter uses it as its page list, and the
	 * swipe checks use its size to find the last page.
	 */
	private ArrayList<LactationTutorialViewHelp> viewHelpers;
	/**
	 * Set by the gesture listener. The touch listener acts on it only at ACTION_UP, so the page
	 * closes when the finger lifts.
	 */
	private boolean shouldFinish = false;
	/**
	 * Lets a finishing swipe be recorded only once; onScroll and onFling clear it when they set
	 * shouldFinish.
	 */
	private boolean canSwipeToFinish = true;
    /**
     * controller must exist before initUI, which loads the tutorials from it. initUI must run
     * before initListener, which uses the closeButton that initUI looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	isCreating = true;
        super.onCreate(savedInstanceState);
        controller = new LactationController(AppContextHolder.getContext());
        initUI();
        initListener();
    }

	private void initListener() {
		closeButton.setOnClickListener(new LactationTutorialActivity$TutorialCloseListener(this));
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().post(new LactationTutorialEvent());
	}

	private void initUI(){
		screenWidth = DeviceUtils2.getDisplayWidth(getApplicationContext());
		Drawable drawable = SkinManager2.getInstance().getDrawable(R.color.white_an);
		if(drawable != null){
			// mutate keeps setAlpha(243), about 95% of 255, from changing the skin's drawable
			// where it is shared.
			Drawable drawableMutate = drawable.mutate();
			drawableMutate.setAlpha(243);
			getWindow().setBackgroundDrawable(drawableMutate);
		}else{
			// 背景改个透明度
			getWindow().setBackgroundDrawableResource(R.color.lactation_tutorial_background_white_an_alp);
		}
		titleBarCommon.setVisibility(View.GONE);
		getParentView().setBackgroundResource(R.color.trans_color);
		closeButton = (ImageButton)findViewById(R.id.ib_close);
		LayoutInflater layoutInflater = ViewFactory.from(getApplicationContext()).getLayoutInflater();
		viewHelpers = new ArrayList<LactationTutorialViewHelp>();
		// A null list leaves zero pages and an indicator total of 0.
		List<LactationTutorialModel> mList = controller.loadTutorials(getApplicationContext());
		if(mList!=null){
			for(LactationTutorialModel tutorialModel:mList){
				viewHelpers.add(new LactationTutorialViewHelp(tutorialModel, layoutInflater.inflate(R.layout.view_lactation_tutorial, null)));
			}
		}
		pageIndicator  = (YiPageIndicator) findViewById(R.id.indicator);
		pageIndicator.setTotalPage(viewHelpers.size());
		pageIndicator.setCurrentPage(0);
		pageIndicator.setPointOptions(true, false);
		pageIndicator.setPointColors(
				getResources().getColor(R.color.red_b),
				getResources().getColor(R.color.red_b));
		pageIndicator.refresh();
		viewPager = (ViewPager)findViewById(R.id.viewpager);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageSelected(int position) {
				pageIndicator.setCurrentPage(position);
			}
		});
		// gestureDetector is assigned below, before any touch can arrive. Returning false leaves
		// the event to the ViewPager, so paging still works.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (shouldFinish) {
						finish();
					}
				}
				return false;
			}
		});
		viewPager.setAdapter(new MyViewPagerAdapter(viewHelpers));
		gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				Logger2.info(TAG, distanceX + " distanceX");
				// 在最后一页继续左滑，抬手时关闭页面
				if (canSwipeToFinish) {
					if (viewHelpers != null && viewPager.getCurrentItem() == viewHelpers.size() - 1) {
						// A raw X drop of more than a third of the screen width counts as a left
						// drag; on a 1080 px display that is 360 px. With no pages the last index
						// is -1, so nothing is set.
						if (e1.getRawX() - e2.getRawX() > screenWidth / 3) {
							shouldFinish = true;
							canSwipeToFinish = false;
						}
					}
				}
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (canSwipeToFinish) {
					if (viewHelpers != null && viewPager.getCurrentItem() == viewHelpers.size() - 1) {
						// Any leftward fling counts here, with no distance threshold.
						if (e2.getX() < e1.getX()) {
							shouldFinish = true;
							canSwipeToFinish = false;
						}
					}
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
	}
	/**
	 * instantiateItem adds the prebuilt root view and returns it as the key, so isViewFromObject
	 * compares by identity. destroyItem only detaches the view, keeping it for reuse.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{

		private List<LactationTutorialViewHelp> viewHelpers;

		public MyViewPagerAdapter(List<LactationTutorialViewHelp> viewHelpers) {
			this.viewHelpers = viewHelpers;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewHelpers.get(position).getRootView());
		}

		@Override
		public int getCount() {
			return viewHelpers.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewHelpers.get(position).getRootView(), 0);
			return viewHelpers.get(position).getRootView();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_lactation_tutorial;
	}

	@Override
	public void finish() {
		super.finish();
	}
}
