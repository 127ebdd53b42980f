/*
 * Base activity for a tabbed tool page: a ViewPager2 of fragments paired with a MagicIndicator tab
 * strip, both sized from one title list. onCreate sets the layout, lets the subclass read its
 * intent, then binds the views and builds the tabs. Subclasses choose each page's fragment class
 * and arguments and may replace the default week titles.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.pregnancy_middleware.R;
import com.quavolix.utils.MagicIndicatorViewPage2Helper;
import com.oblatia.framework.ui.views.LoadingView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import app.adapter.PageListener;
import app.adapter.PagerAdapterBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.quavolix.calendar.util.panel.dialog.DelegatingPagerTitleView;

import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 工具类二级页-带Tabs的通用页面
 */
public abstract class ToolTabBaseActivity extends PregnancyActivity {
    protected RelativeLayout rootView;
    protected LoadingView loadingView;
    protected LinearLayout tabLayout;
    protected MagicIndicator indicator;
    protected ViewPager2 viewPager;
    protected View bottomLine;
    protected View leftShadow;
    protected View rightShadow;
    protected TabAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initComponent and the skin step, and parseIntent runs
        // before initView, so intent data is read before the adapter is built.
        setContentView(getLayoutId());
        parseIntent(getIntent());
        initView();
    }

    /**
     * An overriding layout must keep the ids initView looks up, because setupTabs uses viewPager
     * and indicator without null checks.
     */
    protected int getLayoutId() {
        return R.layout.public_layout_tab;
    }

    protected void parseIntent(Intent intent) {
    }

    protected void initView() {
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        bottomLine = findViewById(R.id.tab_bottom_line);
        leftShadow = findViewById(R.id.tab_left_shadow);
        rightShadow = findViewById(R.id.tab_right_shadow);
        rootView = (RelativeLayout) findViewById(R.id.rlRootView);
        tabLayout = (LinearLayout) findViewById(R.id.llTabLayout);
        indicator = (MagicIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        setupTabs();
    }

    protected abstract Class<?> getFragmentClass(int i);

    protected abstract void prepareArguments(int i, Bundle bundle);


    /**
     * Default titles run from 0 to 42 inclusive, giving 43 pages; i = 5 yields "5周". The
     * TabAdapter constructor calls this, so an override sets the page count.
     */
    protected void fillWeekTitles(List<String> titles) {
        for (int i = 0; i <= 42; i++) {
            titles.add(i + "周");
        }
    }

    public class TabAdapter extends FragmentStateAdapter {
        List<String> titles;

        public TabAdapter(FragmentActivity fm) {
            super(fm);
            titles = new ArrayList<>();
            fillWeekTitles(titles);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page gets a fresh Bundle filled by prepareArguments; Fragment.instantiate then
            // needs a public no-argument constructor on the class from getFragmentClass.
            Bundle args = new Bundle();
            prepareArguments(position, args);
            return (Fragment) Fragment.instantiate(
                    ToolTabBaseActivity.this,
                    getFragmentClass(position).getName(),
                    args);
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * 获取当前选中的 Fragment 实例
         * 通过反射获取 FragmentStatePagerAdapter 内部的 mCurrentPrimaryItem 字段
         */
        public Fragment getCurrentFragment() {
            // Any exception from the reflective lookup is printed and null is returned, so callers
            // must handle null.
            Fragment currentPrimary = null;
            try {
                // 通过反射获取 FragmentStatePagerAdapter 内部的 mCurrentPrimaryItem 字段
                Field field = FragmentStatePagerAdapter.class.getDeclaredField("mCurrentPrimaryItem");
                field.setAccessible(true); // 允许访问私有字段
                currentPrimary = (Fragment) field.get(this); // 反射获取当前选中的 Fragment 实例
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentPrimary;
        }

        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    protected void setupTabs() {
        adapter = new TabAdapter(this);
        viewPager.setAdapter(adapter);
        // Turns off saving and restoring of the pager's own view state.
        viewPager.setSaveEnabled(false);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new PagerAdapterBase() {
            @Override
            public int getCount() {
                // Counts the same titles list as getItemCount, keeping tabs and pages in step; a
                // null list gives no tabs.
                return adapter.titles == null ? 0 : adapter.titles.size();
            }

            @Override
            public IPagerIndicator createRootView(Context context) {
                // This local variable shadows the activity's MagicIndicator field; it draws the
                // dp-sized underline under the selected tab.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(DeviceUtils2.dipToPx(context, 1.0f));
                indicator.setRoundRadius(DeviceUtils2.dipToPx(ToolTabBaseActivity.this, 3.0f));
                indicator.setLineWidth(DeviceUtils2.dipToPx(ToolTabBaseActivity.this, 20.0f));
                indicator.setLineHeight(DeviceUtils2.dipToPx(ToolTabBaseActivity.this, 3.0f));
                indicator.setColors(Color.parseColor("#FF4D88"));
                return indicator;
            }

            @Override
            public PageListener createItemView(Context context, int position) {
                DelegatingPagerTitleView titleView = new DelegatingPagerTitleView(context);
                titleView.setText(adapter.titles.get(position));
                titleView.setNormalColor(Color.parseColor("#323232"));
                titleView.setSelectedColor(Color.parseColor("#FF4D88"));
                titleView.setTextSize(17);
                // Clicking a title moves the pager to that page, then calls onTabSelected with the
                // clicked view.
                titleView.setOnClickListener(view -> {
                    selectTab(position, view);
                });
                return titleView;
            }

            private void selectTab(int position, View view) {
                viewPager.setCurrentItem(position);
                ToolTabBaseActivity.this.onTabSelected(position, view);
            }
        });
        indicator.setNavigator(commonNavigator);
        MagicIndicatorViewPage2Helper.INSTANCE.bind(indicator, viewPager);
    }

    /**
     * Called only from title clicks, after setCurrentItem; swipes between pages do not reach it
     * here.
     */
    protected void onTabSelected(int i, View tabView) {
    }

}
