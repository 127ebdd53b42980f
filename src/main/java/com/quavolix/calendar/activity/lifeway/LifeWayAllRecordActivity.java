/*
 * Hosts a view pager under a tab strip and recolors the tab labels to mark the selected page.
 * onCreate sets the title, finds the views, attaches the pager adapter to the pager and strip, and
 * then registers the page listener. Tab labels are reached as the first and second children of the
 * strip's first child, so the coloring code covers only two tabs.
 */
package com.quavolix.calendar.activity.lifeway;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.PagerSlidingTabStrip;
import com.oblatia.period.base.activity.TorneViaActivity;

public class LifeWayAllRecordActivity extends TorneViaActivity{

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private LifeWayViewPagerAdapter pagerAdapter;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initTabColors(){
		// This gives the first tab the highlight color and the second the plain color, the same
		// result as updateTabColors(0), which fits the pager starting on page 0.
		LinearLayout root = (LinearLayout) tabStrip.getChildAt(0);
		SkinManager2.getInstance().applyTextColor((TextView) root.getChildAt(0), R.color.red_b);
		SkinManager2.getInstance().applyTextColor((TextView) root.getChildAt(1), R.color.black_at);
	}
	
	private void updateTabColors(int which){
		LinearLayout root = (LinearLayout) tabStrip.getChildAt(0);
		// Only positions 0 and 1 are handled, and any other position leaves both labels unchanged.
		// For example, selecting page 1 turns the second label red and the first back to the plain
		// color.
		if(0==which){
			SkinManager2.getInstance().applyTextColor((TextView) root.getChildAt(0), R.color.red_b);
			SkinManager2.getInstance().applyTextColor((TextView) root.getChildAt(1), R.color.black_at);
		}else if(1==which){
			SkinManager2.getInstance().applyTextColor((TextView) root.getChildAt(0), R.color.black_at);
			SkinManager2.getInstance().applyTextColor((TextView) root.getChildAt(1), R.color.red_b);
		}
	}
	
	private void initLogic() {
		pagerAdapter = new LifeWayViewPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setIndicatorinFollower(true);
		tabStrip.setIndicatorColor(SkinManager2.getInstance().getColor(R.color.red_bt));
		// initTabColors runs only after setViewPager, because it reads the tab label views out of
		// the strip.
		initTabColors();
		
	}

	private void initUI() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_tab_strip_life_way);
		tabStrip.setIsShowLine(true);
		viewPager = (ViewPager) findViewById(R.id.vpager_life_way);
	}

	private void setListener(){
		// The listener is set on the strip, not the pager. Only page selection is acted on, and
		// the scroll callbacks are left empty.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				updateTabColors(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_lifeway_all_record;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7));
		initUI();
		initLogic();
		setListener();
	}
}
