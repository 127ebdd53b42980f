/*
 * Hosts a tabbed ViewPager of analysis pages under a custom title bar. onCreate reads a position
 * argument from the launch intent, gives it to the pager adapter, links the tab strip to the pager
 * and marks tab 1 with a hot-red badge when prefs call for it. Selecting a page clears hot-red
 * prefs or logs tab events. EventBus events can re-show the badge or close the activity. Back
 * presses go to the statistics fragment first.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.AnalysisTracker;
import com.quavolix.calendar.adapter.ABTestPagerAdapter;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.event.AnalysisHotRedEvent;
import com.quavolix.calendar.event.FinishActivityEvent;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.view.AbTestAnalysisViewPager;
import com.quavolix.calendar.view.PagerSlidingTabStripHotRed;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ABTestAnalysisActivity extends TorneViaActivity {

    /**
     * Page hint handed to the pager adapter. It is -1 when a plain intent lacks the extra, and it
     * keeps its earlier value if reading throws.
     */
    @ActivityProtocolExtra(CHART_POSITION)
    private int position;
    private AbTestAnalysisViewPager viewPager;
    private ABTestPagerAdapter adapter;
    private PagerSlidingTabStripHotRed tabStrip;
    private ImageView leftButton;

    public static final String CHART_POSITION = "position";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_b_analysis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These steps depend on each other in this order. position must be read before initAdapter
        // passes it on. initTabStrip and initViewPager must run before initAdapter links the strip
        // to the pager, and before initListeners uses leftButton and the strip.
        super.onCreate(savedInstanceState);
        readPositionArg();
        initTabStrip();
        initViewPager();
        initAdapter();
        initListeners();
        cancelOverdraw();
    }

    public void cancelOverdraw(){
        // The background is cleared only when the base class supplies a parent view; with none,
        // nothing changes.
        if(getParentView()!=null){
            getParentView().setBackgroundResource(android.R.color.transparent);
        }
    }

    private void readPositionArg() {
        try {
            Intent intent = getIntent();
            // There are two launch paths. A normal intent carries the value as an int extra, while
            // a URI-style call carries it as a string parameter in the extras bundle, converted
            // with StringUtil.toInt.
            if (!UriCallParams.isUriCall(getIntent())) {
                position = intent.getIntExtra(CHART_POSITION, -1);
            } else {
                Bundle bundle = getIntent().getExtras();
                String value = UriCallParams.getParamValue(CHART_POSITION, bundle);
                position = StringUtil.toInt(value);
            }

        } catch (Exception e) {
            // Any failure is only printed, so the activity still opens with whatever position held
            // before.
            e.printStackTrace();
        }
    }

    private void initTabStrip() {
        titleBarCommon.setCustomTitleBar(R.layout.activity_test_b_analysis_titlebar);
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        leftButton = (ImageView) findViewById(R.id.baselayout_iv_left);
        tabStrip = (PagerSlidingTabStripHotRed) findViewById(R.id.pager_tab_strip_hot_red);
        tabStrip.setIsShowLine(true);
        tabStrip.setIndicatorinFollowerTv(true);
        tabStrip.setMsgToastPager(true);
        tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        tabStrip.setSelectedTextColor(SkinManager.getInstance().getColor(R.color.red_bt));
    }

    private void initViewPager() {
        viewPager = (AbTestAnalysisViewPager) findViewById(R.id.vp_test_b_analysis);
    }

    private void initAdapter() {
        adapter = new ABTestPagerAdapter(getSupportFragmentManager());
        adapter.setPosition(position);
        viewPager.setAdapter(adapter);
        // The strip is linked after the adapter is set so it can build one tab per page.
        // showHotRedTab then needs tab index 1 to exist.
        tabStrip.setViewPager(viewPager);
        showHotRedTab();
        // The pager always opens on the first page; the position argument goes to the adapter, not
        // to the selected item.
        viewPager.setCurrentItem(0);
    }

    private void initListeners() {
        leftButton.setOnClickListener(new ABTestAnalysisActivity$1(this));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 clears both the analysis and the calendar hot-red flags in
                // prefs and tells CalendarController listeners to refresh. Any other page only
                // logs its own tab event.
                if (position == 1) {
                    CalendarPrefs.getInstance().resetNanlysisHotRed();
                    CalendarPrefs.getInstance().resetCalendarHotRed();
                    CalendarController.getInstance().notifyListeners();
                    AnalysisTracker.getInstance().trackEvent("jl_fxtab");
                }else{
                    AnalysisTracker.getInstance().trackEvent("jl_tjtab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showHotRedTab() {
        // The badge is only turned on here, never off. It shows on tab 1 while prefs report the
        // analysis hot-red as still valid.
        if (CalendarPrefs.getInstance().isNanlysisHotRedValid()) {
            if (tabStrip != null)
                tabStrip.setTabHotRed(1, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAnalysisHotRedEvent(AnalysisHotRedEvent event) {
        showHotRedTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivityEvent(FinishActivityEvent event) {
        if (event.activityName == "ABTestAnalysisActivity") {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the current page is the statistics fragment, a back press goes to it first. If
        // hideBottomBehavior reports that it closed something, the press is consumed and the
        // activity stays open.
        if (adapter.currentFragment != null && adapter.currentFragment instanceof ABTestStatisticsFragment && ((ABTestStatisticsFragment) adapter.currentFragment).hideBottomBehavior()) {
            return;
        }
        super.onBackPressed();
    }

}
