/*
 * Drives the calendar title bar: four mode tabs in a horizontal scroll view, a right-side title, a
 * mask image and an optional year-picker entry. The constructor runs initViews, which finds the
 * views, labels the tabs, resets their styles, attaches the listener classes and highlights the
 * tab for the cycle manager's current mode. It then posts a layout pass that aligns the tab strip
 * and scrolls the selected tab into view. Tab clicks go through switchMode, which shows a
 * mode-change dialog and records events but leaves the mode field alone; refreshMode re-reads it
 * later. setTimeText and setCalendar store date state that the selected tab and the year-picker
 * listener read.
 */
package com.quavolix.calendar.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.calendar.CalendarTitleManager;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.procotol.IconfontProtocal;
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub;
import com.quavolix.calendar.view.CalendarTabView;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.Calendar;

public class CalendarTitleTabHelper {

    /**
     * Package-private so the listener classes in this package can reach it; it may be null, and
     * RightTitleClickListener and YearPickCallback check for that.
     */
    CalendarTitleManager titleManager;
    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private CalendarTabView tabV1;
    private CalendarTabView tabV2;
    private CalendarTabView tabV3;

    private CalendarTabView tabV4;
    private ImageView arrowView;

    /**
     * The last date label after setTimeText has shortened it; refreshMode reapplies it to
     * whichever tab becomes selected.
     */
    private String timeText;

    /**
     * The mode last read from the cycle manager: 0, 1, 2 and 3 select tabV1, tabV3, tabV2 and
     * tabV4 respectively.
     */
    private int mode;


    /**
     * Null until the first selectTab call, so the public methods that use it check for null first.
     */
    private CalendarTabView selectedTab;
    private TextView rightTitle;

    /**
     * Set through setCalendar and read by OpenYearClickListener to seed the year picker; while it
     * is null, clicks on the year entry do nothing.
     */
    Calendar calendar;

    public CalendarTitleTabHelper(CalendarTitleManager titleManager, View view) {
        this.titleManager = titleManager;
        initViews(view);
    }


    /**
     * Looks up the skin's color state list and the iconfont protocol implementation, then returns
     * a glyph drawable of the given size drawn in that color.
     */
    private Drawable buildIconDrawable(int colorRes, float size, String text) {
        ColorStateList colorStateList = SkinManager2.getInstance().getColorStateList(colorRes);
        IconfontProtocal iconfontProvider = ProtocolInterpreter.getDefault().create(IconfontProtocal.class);
        return iconfontProvider.getIconfont(colorStateList, size, text);
    }

    /**
     * initViews applies this value as the scroll view's end margin.
     */
    private int getMarginEnd() {
        return 0;
    }

    /**
     * Returns early when the requested mode is already current; otherwise it only shows the
     * mode-change dialog and logs the choice, and the mode field is not updated here.
     */
    final void switchMode(int targetMode) {
        if (mode == targetMode) return;

        // The current activity from the watcher is used as the host for the dialog.
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class).showChangeModeDialog(activity, targetMode);

        // Each case records the same event id with a localized label for that mode and sends its
        // own controller event; any other value skips both.
        switch (targetMode) {
            case 0:
                StatisticsManager.recordEvent(AppContextHolder.getContext(), "jl-dbsf", DynamicLangController.getPluginString(R.string.calendar_CalendarTitleTabHelper_string_5));
                CalendarController2.sendEvent("djjjq", 2);
                break;
            case 1:
                StatisticsManager.recordEvent(AppContextHolder.getContext(), "jl-dbsf", DynamicLangController.getPluginString(R.string.calendar_CalendarTitleTabHelper_string_7));
                CalendarController2.sendEvent("djhyl", 2);
                break;
            case 2:
                StatisticsManager.recordEvent(AppContextHolder.getContext(), "jl-dbsf", DynamicLangController.getPluginString(R.string.calendar_CalendarTitleTabHelper_string_6));
                CalendarController2.sendEvent("djbyz", 2);
                break;
            case 3:
                StatisticsManager.recordEvent(AppContextHolder.getContext(), "jl-dbsf", DynamicLangController.getPluginString(R.string.calendar_CalendarTitleTabHelper_string_4));
                CalendarController2.sendEvent("djye", 2);
                break;

        }
    }

    /**
     * Only the previous tab's check state and title color are cleared; the new tab gets the check
     * state, red title and time text, a visible bottom bar and a red down-arrow glyph.
     */
    private void selectTab(CalendarTabView tab) {
        // 取消上一个标签高亮
        if (selectedTab != null) {
            selectedTab.setCheck(false);
            SkinManager2.getInstance().setTextColor(selectedTab.getTableTextView(), R.color.black_m);
        }
        // 高亮当前标签
        selectedTab = tab;
        selectedTab.setCheck(true);
        SkinManager2.getInstance().setTextColor(selectedTab.getTableTextView(), R.color.red_b);
        SkinManager2.getInstance().setTextColor(selectedTab.getTimeTextView(), R.color.red_b);
        selectedTab.setBottomBarVisibility(View.VISIBLE);
        selectedTab.getArrowImageView().setImageDrawable(buildIconDrawable(R.color.red_b, 10, DynamicLangController.getPluginString(R.string.ic_tata_down2)));
    }

    /**
     * tabV2 is bound to mode 2 and tabV3 to mode 1, matching the mapping in selectTabByMode so
     * that a click and the later refresh highlight the same tab.
     */
    private void bindClickListeners() {
        tabV1.setOnClickListener(new FirstTabClickListener(this));
        tabV2.setOnClickListener(new ThirdTabClickListener(this));
        tabV3.setOnClickListener(new SecondTabClickListener(this));
        tabV4.setOnClickListener(new FourthTabClickListener(this));

        rightTitle.setOnClickListener(new RightTitleClickListener(this));
    }


    /**
     * Sets every title to black and hides every bottom bar; initViews calls it before selecting a
     * tab, so afterwards only the selected tab shows a bar.
     */
    private void resetTabStyles() {
        SkinManager2.getInstance().setTextColor(tabV1.getTableTextView(), R.color.black_m);
        SkinManager2.getInstance().setTextColor(tabV2.getTableTextView(), R.color.black_m);
        SkinManager2.getInstance().setTextColor(tabV3.getTableTextView(), R.color.black_m);
        SkinManager2.getInstance().setTextColor(tabV4.getTableTextView(), R.color.black_m);

        // 收起所有底部条
        tabV1.setBottomBarVisibility(View.GONE);
        tabV2.setBottomBarVisibility(View.GONE);
        tabV3.setBottomBarVisibility(View.GONE);
        tabV4.setBottomBarVisibility(View.GONE);
    }


    /**
     * 设置标签栏和右侧入口的显示与隐藏
     */
    public void updateVisibility() {
        // Any exception from the cycle manager lookup is printed and leaves the current visibility
        // unchanged.
        try {
            // A true result from isLoggedIn hides the scroll view, the mask and the right title;
            // false shows all three.
            boolean isHidden = CalendarController2.getInstance().getCycleManager().isLoggedIn();
            if (isHidden) {
                // 隐藏右上角所有内容
                scrollView.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                rightTitle.setVisibility(View.GONE);
            } else {
                // 显示右上角所有内容
                scrollView.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                rightTitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     *
     * @param view 根视图
     */
    public void initViews(View view) {
        scrollView = view.findViewById(R.id.hsv_content);
        tabContainer = view.findViewById(R.id.tab_hs_ll);
        tabV1 = view.findViewById(R.id.tab_title_V1);
        tabV2 = view.findViewById(R.id.tab_title_V2);
        tabV3 = view.findViewById(R.id.tab_title_V3);
        tabV4 = view.findViewById(R.id.tab_title_V4);
        rightTitle = view.findViewById(R.id.tab_title_right_tv);
        arrowView = view.findViewById(R.id.tab_zz_v);
        // The skin applies the mask drawable first; auto-mirroring then flips it in right-to-left
        // layouts, guarded in case no drawable was applied.
        SkinManager2.getInstance().applyDrawableRes(arrowView, R.drawable.mask);
        if (arrowView != null && arrowView.getDrawable() != null)
            arrowView.getDrawable().setAutoMirrored(true);

        // This cast requires the scroll view's parent to be a RelativeLayout; any other parent
        // type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.setMarginEnd(getMarginEnd());
        scrollView.setLayoutParams(layoutParams);
        tabV1.setShowBottomView(false);
        tabV2.setShowBottomView(false);
        tabV3.setShowBottomView(false);
        tabV4.setShowBottomView(false);
        ImageView ivLeft = view.findViewById(R.id.ivLeft_n);
        // There is no null check here, so the layout must provide ivLeft_n with a drawable.
        ivLeft.getDrawable().setAutoMirrored(true);

        // The year-picker entry is optional in the layout; only when it is present is it shown and
        // wired to open the year picker.
        RelativeLayout rlShowCalendar = view.findViewById(R.id.showCalendarRL);
        if (rlShowCalendar != null) {
            rlShowCalendar.setVisibility(View.VISIBLE);
            rlShowCalendar.setOnClickListener(new OpenYearClickListener(this));
        }

        tabV1.setTableText(DynamicLangController.getPluginString(R.string.identify_record_period));
        tabV2.setTableText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_3));
        tabV3.setTableText(DynamicLangController.getPluginString(R.string.identify_record_pregnancy));
        tabV4.setTableText(DynamicLangController.getPluginString(R.string.identify_record_mother));

        // An empty hook that runs after the labels are set and before styles are reset and
        // listeners bound, so an override can adjust the views first.
        onSetup();
        // 初始状态
        resetTabStyles();

        // 绑定 click
        bindClickListeners();

        // The mode is read only after every tab has been reset, so the single tab chosen here ends
        // up as the only one highlighted.
        mode = CalendarController2.getInstance().getCycleManager().getMode();
        selectTabByMode(mode);
        rightTitle.setVisibility(View.VISIBLE);

        // Posting defers the check until after layout, when getMeasuredWidth returns a real value
        // rather than 0.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                // For example, a 1200px strip on a 1080px display shows the mask and uses START
                // gravity so the first tab is not clipped, while a 900px strip is centered with
                // the mask hidden; both branches need a FrameLayout parent.
                if (tabContainer.getMeasuredWidth() >= DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())) {
                    arrowView.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                    layoutParams.gravity = Gravity.START;
                    tabContainer.setLayoutParams(layoutParams);
                } else {
                    arrowView.setVisibility(View.GONE);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    tabContainer.setLayoutParams(layoutParams);
                }

                // Scrolling happens after the gravity change so the tab positions it measures are
                // final.
                scrollToSelectedTab();
            }
        });

        // Runs last so the login-based rule overrides the visible right title set above.
        updateVisibility();
    }

    public void onSetup() {

    }

    /**
     * Call this after the cycle manager's mode changes; it re-highlights the matching tab and
     * moves the stored date label onto it.
     */
    public void refreshMode() {
        mode = CalendarController2.getInstance().getCycleManager().getMode();
        selectTabByMode(mode);
        setTimeText(timeText);
    }

    /**
     * Posted to the tab so that its window position is read after layout.
     */
    public void scrollToSelectedTab() {
        if (selectedTab != null) {
            selectedTab.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    selectedTab.getLocationInWindow(location);
                    int screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext());
                    // With the tab starting right of x=0, it scrolls only when the tab's right
                    // edge plus 14dp passes the screen; on a 1080px screen, a tab at x=900 and
                    // 200px wide scrolls right by 20px plus 36dp. With x<=0 the view scrolls left
                    // by |x| plus 36dp, so even x=0 moves 36dp left.
                    if (location[0] > 0) {
                        if ((location[0] + selectedTab.getMeasuredWidth() + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 14.0F)) > screenWidth) {
                            // 右边不显示了
                            int moveWidth = location[0] + selectedTab.getMeasuredWidth() - screenWidth + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36.0F);
                            scrollView.scrollTo(scrollView.getScrollX() + moveWidth, scrollView.getScrollY());
                        }
                    } else {
                        // 左边不显示了，向左滚动
                        scrollView.scrollTo(scrollView.getScrollX() + location[0] - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 36.0F), scrollView.getScrollY());
                    }
                }
            });
        }
    }

    /**
     * Any value outside 0 to 3 leaves the current selection unchanged.
     */
    public void selectTabByMode(int mode) {
        switch (mode) {
            case 3:
                selectTab(tabV4);
                break;
            case 2:
                selectTab(tabV2);
                break;
            case 1:
                selectTab(tabV3);
                break;
            case 0:
                selectTab(tabV1);
                break;
        }
    }


    // 同步日期
    public void setTimeText(String timeText) {
        // The argument must be non-null for trim; a label whose trimmed length is over 6 loses its
        // first two characters, so "abcdefgh" becomes "cdefgh", and the untrimmed string is the
        // one cut.
        this.timeText = timeText;
        if (timeText.trim().length() > 6) {
            try {
                this.timeText = timeText.substring(2, timeText.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Before any tab is selected, the label is only stored and refreshMode applies it later.
        if (selectedTab != null)
            selectedTab.setTimeText(this.timeText);
    }

    /**
     * A null argument keeps the previous value; otherwise the caller's object itself is stored, so
     * later changes to it show up in the year picker.
     */
    public void setCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        try {
            this.calendar = calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the same red down-arrow glyph that selectTab sets on the selected tab; it does
     * nothing when no tab is selected.
     */
    public void resetArrowIcon() {
        if (selectedTab != null) {
            selectedTab.getArrowImageView().setImageDrawable(buildIconDrawable(R.color.red_b, 10, DynamicLangController.getPluginString(R.string.ic_tata_down2)));
        }
    }

}
