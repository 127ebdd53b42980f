/*
 * Shows the user's unread summaries as pages of a ViewPager with a tab indicator above it.
 * onCreate runs its steps in order: read the requested summary type from the intent, find views,
 * attach the pager adapter, load the unread list in a task, then set listeners. When the task
 * finishes it fills the adapter and builds the tabs, whose item views register themselves in
 * tabViews. It then jumps to the page of the requested type and marks it read. Page changes update
 * the current type, mark the page read and track an event.
 */
package com.quavolix.calendar.summary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.summary.adapter.SummaryDetailAdapter;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.summary.db.SummaryRepository;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.summary.view.SummaryIndicatorItemView;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 简报详情 Activity
 *
 */
@ActivityProtocol("/summary/detail")
public class SummaryDetailActivity extends TorneViaActivity {
    private static final String CURRENT_INDEX_KEY = "current_index_key";
    SummaryDetailAdapter adapter;
    //标题
    private MagicIndicator indicator;
    //内容显示
    ViewPager viewPager;
    //当前页面
    private int currentPosition;
    //当前页面type
    private int currentType;
    /**
     * Filled by TabNavigatorAdapter.createItemView and keyed by page position; markItemRead looks
     * tab views up here.
     */
    HashMap<Integer, SummaryIndicatorItemView> tabViews = new HashMap<>();

    public static void entryActivity() {
        entryActivity(0);
    }

    /**
     * 跳转到详情页面
     *
     */
    public static void entryActivity(int index) {
        Intent intent = new Intent(AppContextHolder.getContext(), SummaryDetailActivity.class);
        intent.putExtra(CURRENT_INDEX_KEY, index);
        // The start uses the application context, not an Activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_summary_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoSwipeRange(DisplayUtils.dpToPx(getApplicationContext(), 50.0F), DisplayUtils.getDisplayWidth(getApplicationContext()), 0, 0);
        StatusBarController.getInstance().setTransparentStatusBar(this);

        // initView must run before initLogic, which uses the viewPager and indicator found there.
        initData();
        initView();
        initLogic();
        loadData();
        setListener();
    }

    private void initData() {
        // The extra holds a summary type, not a page index, and onFinish turns it into a position.
        // For example entryActivity(3) opens the first page whose model has type 3, or the first
        // page if none does.
        currentType = getIntent().getIntExtra(CURRENT_INDEX_KEY, 0);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        titleBarCommon.setCustomTitleBar(-1);
        View ll = findViewById(R.id.title_bar_ll);
        indicator = (MagicIndicator) findViewById(R.id.tab_indicator_v);
        viewPager = (ViewPager) findViewById(R.id.tab_vp);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ll.getLayoutParams();
        // The top margin equals the status bar height because the status bar is made transparent
        // in onCreate.
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        ll.requestLayout();
    }

    private void initLogic() {
        adapter = new SummaryDetailAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void loadData() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                List<SummaryModel> list = SummaryRepository.getInstance().getUnread();
                // All summaries are marked read in the repository right after the fetch, in the
                // same task; the returned models keep their own read flags, which markItemRead
                // sets page by page.
                SummaryRepository.getInstance().markAllRead();
                return list;
            }

            @Override
            public void onFinish(Object mObj) {
                if (adapter == null) {
                    return;
                }
                List<SummaryModel> list = (List<SummaryModel>) mObj;
                adapter.setData(list);
                // The tabs are built after setData because their count and titles come from the
                // pager adapter.
                initIndicator();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getType() == currentType) {
                        currentPosition = i;
                        break;
                    }
                }
                // The listener is detached during the jump so onPageSelected does not fire for it
                // and no action 2 event is tracked; the page is marked read directly instead.
                viewPager.removeOnPageChangeListener(pageChangeListener);
                viewPager.setCurrentItem(currentPosition, false);
                viewPager.addOnPageChangeListener(pageChangeListener);
                markItemRead(currentPosition);
            }
        });
    }

    /**
     * 初始化监听
     */
    private void setListener() {
        findViewById(R.id.tab_back_iv).setOnClickListener(new BackClickListener(this));
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                currentPosition = position;
                SummaryModel model = adapter.getSummaryModel(currentPosition);
                currentType = model.getType();
                markItemRead(position);
                String summaryTitle = SummaryPeriodDaysManager3.Companion.getInstance().getSummaryTitle(model.getType());
                // Action 2 marks a page selection; TabExposureListener sends action 1 for tab
                // exposures.
                trackEvent(2, summaryTitle);
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TabNavigatorAdapter(this));
        indicator.setNavigator(commonNavigator);
        commonNavigator.getTitleContainer().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    private void markItemRead(int position) {
        try {
            // If the tab view for this position is not registered yet, the lookup throws first and
            // the model is not marked read either; the exception is only printed.
            tabViews.get(position).setIsRead(true);
            adapter.getSummaryModel(position).setRead(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void trackEvent(int action, String publicType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "fx_jkty_kp");
        map.put("action", action);
        map.put("public_type", publicType);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
    }

}
