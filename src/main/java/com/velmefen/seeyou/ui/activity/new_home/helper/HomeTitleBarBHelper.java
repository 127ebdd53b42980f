/*
 * Binds the home title bar's views and click handlers, and builds the day-count title text. After
 * construction the caller must call initViews, which looks up the views under rootView, shows the
 * title layout, hides the sliding tab and then attaches one listener per clickable view; until
 * then every view field is null. The listeners hold a reference to this helper and read its
 * package-visible activity and callback fields when tapped. getDayTitle is static and needs no
 * instance: it picks a title string from the calendar state and the offsets it is given.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.view.AutoVerticalScrollTextView;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.meetyoucostplugin.Cost;

import java.util.Calendar;

public class HomeTitleBarBHelper {
    private static final String TAG = "HomeTitleBarBHelper";

    private View rootView;
    /**
     * Package-visible so the message click listener can take the application context from it.
     */
    Activity activity;

    /**
     * May be null. The back and title listeners both check it and call OnCallBack(null) only when
     * it is set.
     */
    CallBackListener callback;

    // UI 组件
    private RelativeLayout titleLayout;
    private View slidingTab;
    private ImageView recordIcon;
    private TextView recordContent;
    private RelativeLayout messageLayout;
    private RelativeLayout backLayout;
    private TextView qianText;

    private LinearLayout searchLayout;
    private AutoVerticalScrollTextView autoScrollText;
    private View searchIcon;

    public HomeTitleBarBHelper(Activity activity, View rootView,CallBackListener callback) {
        this.activity = activity;
        this.rootView = rootView;
        this.callback = callback;
    }

    /**
     * 初始化UI组件
     */
    @Cost
    public void initViews() {
        // The casts assume the layout declares these ids with these view types; a view of a
        // different type throws ClassCastException here.
        titleLayout = (RelativeLayout) rootView.findViewById(com.velmefen.seeyou.R.id.rl_test_b_title);
        slidingTab = rootView.findViewById(com.velmefen.seeyou.R.id.rl_test_b_title_sliding_tab);
        recordIcon = (ImageView) rootView.findViewById(com.velmefen.seeyou.R.id.iv_test_b_record);
        recordContent = (TextView) rootView.findViewById(com.velmefen.seeyou.R.id.tv_test_b_record_content);
        messageLayout = (RelativeLayout) rootView.findViewById(com.velmefen.seeyou.R.id.rl_test_b_message);
        backLayout = (RelativeLayout) rootView.findViewById(com.velmefen.seeyou.R.id.rl_home_test_b_back);

        searchLayout = (LinearLayout) rootView.findViewById(com.velmefen.seeyou.R.id.llSearchLayout);
        autoScrollText = (AutoVerticalScrollTextView) rootView.findViewById(com.velmefen.seeyou.R.id.tv_auto_scroll);
        searchIcon = rootView.findViewById(com.velmefen.seeyou.R.id.ivSearch);

        qianText = ((TextView) rootView.findViewById(com.velmefen.seeyou.R.id.tv_test_b_Qian));

        // Each call to initViews shows the title layout and hides the sliding tab.
        titleLayout.setVisibility(View.VISIBLE);
        slidingTab.setVisibility(View.GONE);

        // Must come after the lookups above, because it dereferences backLayout, titleLayout,
        // messageLayout, autoScrollText and searchIcon.
        bindClicks();
    }

    public void onCountChanged(int titleTextStringId, int dayOffset) {


    }

    /**
     * 绑定点击事件
     */
    private void bindClicks() {
        // Each listener receives this helper. The auto-scroll text posts a search event with
        // false, and the search icon posts one with true.
        backLayout.setOnClickListener(new BackClickListener(this));

        titleLayout.setOnClickListener(new TitleClickListener(this));

        messageLayout.setOnClickListener(new MessageClickListener(this));

        autoScrollText.setOnClickListener(new SearchClickListener(this));

        searchIcon.setOnClickListener(new SearchTextClickListener(this));
    }

    /**
     * 隐藏左上角记录
     */
    public void hideRecord() {
        // Before initViews both fields are still null, so the call does nothing.
        if (recordIcon != null && recordContent != null) {
            recordIcon.setVisibility(View.GONE);
            recordContent.setVisibility(View.GONE);
        }
    }

    public AutoVerticalScrollTextView getAutoScrollText() {
        // Returns null until initViews has run.
        return autoScrollText;
    }

    /**
     * Checked in this order. A postpartum today returns string_1, and so does a state with no
     * current period data. With data: a dayOffset above zero gives the offset followed by
     * string_2; an offset at or below -periodLength gives string_3; anything else gives the
     * day-in-period text. With periodLength 5: offset 3 gives "3" plus string_2, -5 or -7 give
     * string_3, and -2 gives the day-in-period form.
     */
    public static String getDayTitle(int dayOffset, int periodLength) {
        String titleText = null;

        if (CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance())) {
            return DynamicLangController.getPluginString(R.string.app_HomeTitleBarBHelper_string_1);
        }

        if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
            if (dayOffset>0){
                titleText = dayOffset+DynamicLangController.getPluginString(R.string.app_HomeTitleBarBHelper_string_2);
            }
            else if (dayOffset<-periodLength) {
                // The branch for below -periodLength and the branch for equal to -periodLength
                // return the same string, so together they cover every dayOffset <= -periodLength.
                titleText = DynamicLangController.getPluginString(R.string.app_HomeTitleBarBHelper_string_3);
            } else if (dayOffset == -periodLength) {
                titleText = DynamicLangController.getPluginString(R.string.app_HomeTitleBarBHelper_string_3);
            } else {
                Calendar startDayCal = CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
                // With no first start date the method returns null, so callers must handle a null
                // title.
                if (startDayCal == null)
                    return titleText;

                // The day number is one more than CalendarHelper.daysBetween from the first start
                // to now, passed in as a string. If that call gives 2, the text shows 3.
                titleText = DynamicLangController.getPluginFormattedString( R.string.app_HomeTitleBarBHelper_string_in_n_day,(CalendarHelper.daysBetween(startDayCal, Calendar.getInstance()) + 1)+"");
            }
        } else {
            titleText = DynamicLangController.getPluginString(R.string.app_HomeTitleBarBHelper_string_1);
        }

        return titleText;
    }
}
