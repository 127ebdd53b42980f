/*
 * Shows and records feeding entries for one day for the baby named in the launch intent. onCreate
 * reads the intent extras, builds the title and tab strip at once, then runs
 * controller.initCurrentBaby on a TaskGroupHelper task and only in its onFinish builds the pager,
 * history list and bottom sheet (initUI, then initLogic). New or changed records arrive as
 * LactationDataEvent on the main thread: type 1 gets an end time and is saved in the background,
 * types 5 and 7 reload the history, and each path then posts type 2. The grouped history list is
 * shared with the bottom adapter and refilled in place. Clicks on the title and mask go through an
 * AspectJ join point to onClickAdvice, which moves the bottom sheet.
 */
package com.quavolix.calendar.activity.lactation;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;
import app.event2.LactationDataEvent;
import app.event2.LactationTutorialEvent;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarBaseActivity;
import com.quavolix.calendar.activity.weight.RecyclerScrollview;
import com.quavolix.calendar.adapter.LactationViewPagerAdapter;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.util.ICalendarModuleOperateStub;
import com.quavolix.utils.LargeScreenUtil;
import com.quavolix.calendar.view.help.LactationTimerStateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.PagerSlidingTabStrip;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LactationActivity extends CalendarBaseActivity implements View.OnClickListener {

    /**
     * Static part for this activity's own onClick, built once in the static initializer.
     */
    private static JoinPoint.StaticPart clickJoinPoints;

    public static final String INTENT_KEY_DAY_CALENDER = "day_calender";
    /**
     * Read into selectedTab; when present it overrides the automatic tab choice in
     * selectCurrentTab.
     */
    public static final String INTENT_KEY_TAB_FROM_EMPTY = "tab_from_empty";

    /**
     * -1 means no tab was requested, which sends selectCurrentTab to its date and timer based
     * choice.
     */
    private int selectedTab = -1;

    /**
     * if this is from click calendar item.
     */
    private boolean isFromCalendarItem;

    /**
     * Package-visible because ImageSearchClickListener reads it; created in onCreate before any
     * listener that uses it is attached.
     */
    LactationController controller;

    /**
     * Starts as the intent's day (or now) and is overwritten with the begin time of each type-1
     * record; the history count treats this day as "today".
     */
    private long dayMillis;

    /**
     * The same list instance is given to BottomLactationRecycleAdapter, so it must be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private List<List<LactationModel>> groupedLactationList = new ArrayList<List<LactationModel>>();

    private View maskView, bottomView, loadingView;
    private RecyclerView lactationListView;

    private BottomLactationRecycleAdapter bottomAdapter;
    private BottomSheetBehavior bottomSheetBehavior;

    public static final String TAG = "LactationActivity";

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TextView timeText;
    private List<LactationModel> lactationModels;
    private long babyId;

    /**
     * Static, so one value is shared by every instance; getIntentData resets it to false before
     * reading the extra.
     */
    public static boolean maxTimeAutoSave = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LactationActivity.java", LactationActivity.class);
        clickJoinPoints = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.lactation.LactationActivity", "android.view.View", "v", "", "void"), 311);
    }

    /**
     * @param day 日历传递的时间
     */

    public static void enterActivity(Context mContext, long day, boolean isFromCalendarItem, long babyId) {
        // getIntent supplies the day extra and the new-task flag; isFromCalendarItem is read in
        // initLogic and babyId in getIntentData.
        Intent mIntent = getIntent(mContext, day);
        mIntent.putExtra("isFromCalendarItem", isFromCalendarItem);
        mIntent.putExtra("babyId", babyId);
        mContext.startActivity(mIntent);
    }

    public static void enterActivity(Context mContext, boolean autoSave) {
        // No babyId extra is added here, so getIntentData reads 0 for it.
        Intent mIntent = getIntent(mContext, Calendar.getInstance().getTimeInMillis());
        mIntent.putExtra("maxTimeAutoSave", autoSave);
        mContext.startActivity(mIntent);
    }

    public static Intent getIntent(Context mContext, long day) {
        Intent mIntent = new Intent(mContext, LactationActivity.class);
        mIntent.putExtra(INTENT_KEY_DAY_CALENDER, day);
        // The new-task flag lets a non-Activity context such as the application context start this
        // screen.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return mIntent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lactation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the controller must exist before initTitle attaches
        // ImageSearchClickListener and before loadData uses it, getIntentData must set babyId
        // before loadData, and initTitle must create tabStrip before initLogic links it to the
        // pager.
        getParentView().setBackgroundResource(R.color.transparent);
        controller = new LactationController(AppContextHolder.getContext());
        getIntentData();
        initTitle();
        loadData();
        ToolStatistics.sendEvent("1", "brjl_zs");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLactationDataEvent(final LactationDataEvent event) {
        // Type 1 carries a newly entered record; its begin time becomes both the shown day and the
        // record's calendar value.
        if (event.type == 1) {
            dayMillis = event.model.getBeginTime();
            event.model.setCalendar(dayMillis);
            // 在非当天下, 必须强制把结束时间确定为当天的开始时间, 在当前下,再根据主界面的结束时间记录
            if (controller.isSameDayAsToday(dayMillis)) {
                // Only positive side durations are added, then seconds become milliseconds past
                // the begin time: left 300 s and right 120 s give 420 s, so the end is begin +
                // 420000 ms; a left of -1 counts as 0.
                long millis = 0L;

                if (event.model.getQinweiLeftSecond() > 0) {
                    millis += event.model.getQinweiLeftSecond();
                }
                if (event.model.getQinweiRightSecond() > 0) {
                    millis += event.model.getQinweiRightSecond();
                }
                millis = millis * 1000;
                millis += dayMillis;
                event.model.setEndTime(millis);
            } else {
                event.model.setEndTime(event.model.getBeginTime());
            }
            // Type 2 records always end at their begin time, even for today, overriding the
            // duration computed above.
            if (event.model.getWeiyangType() == 2) {
                event.model.setEndTime(event.model.getBeginTime());
            }
            // Saving and the follow-up UI work happen in saveLactationRecord's background task,
            // not in this handler.
            saveLactationRecord(event);
        }

        // Type 5 only reloads the history; the reload is skipped while finishing, but type 2 is
        // posted either way.
        if (event.type == 5) {
            if (!isFinishing()) {
                loadPastLactationData();
            }
            EventBus.getDefault().post(new LactationDataEvent(2, null));
        }

        if (event.type == 7) {
            if (!isFinishing()) {
                // Unlike type 1, type 7 saves directly in this main-thread handler through
                // saveLactationAndSync before reloading.
                controller.saveLactationAndSync(event.model);
                loadPastLactationData();
                if (isFromCalendarItem) {
                    // The calendar-usage write happens only when the screen was opened from a
                    // calendar item.
                    ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                }
            }
            EventBus.getDefault().post(new LactationDataEvent(2, null));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnLactationTutorialEvent(LactationTutorialEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller timer is stopped while the screen is visible and started again in onStop
        // with the application context; the two calls must stay paired.
        controller.stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The foreground flag is true only between onResume and onPause of this screen.
        CalendarSettings.setForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalendarSettings.setForeground(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.startTimer(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what was registered under TAG, the key the history observer in
        // loadPastLactationData uses.
        DisposableManager.getInstance().dispose(TAG);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        // Notifications are turned off while the app is in the foreground and turned back on in
        // onAppBackgroundEvent.
        controller.setNotificationEnabled(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        controller.setNotificationEnabled(true);
    }


    private void loadPastLactationData() {
        // The single value is the grouped history queried with the baby's birthday millis; onNext
        // then applies it to the views.
        DisposableManager.subscribe(new SingleValueObservable<List<List<LactationModel>>>() {
            @Override
            protected List<List<LactationModel>> startOnNext() {
                return controller.getGroupedLactations(controller.getBirthdayMillis());
            }
        }, new KeyedObserver<List<List<LactationModel>>>(TAG, "loadDBPastLactationData") {
            @Override
            public void onNext(List<List<LactationModel>> groupedLactation) {
                TextView todayTimes = (TextView) findViewById(R.id.tv_today_lactation_times);
                // For a null or empty result, the count and list are hidden and the loading view
                // shown; groupedLactationList is not cleared in this branch.
                if (groupedLactation == null || groupedLactation.size() <= 0) {
                    todayTimes.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    lactationListView.setVisibility(View.GONE);
                } else {
                    // Each group's day is taken from its first entry, and only the first group on
                    // the shown day is counted: groups [[a, b, c] on that day, [d] on the day
                    // before] give todayCount 3. Null or empty groups are skipped.
                    int todayCount = 0;
                    Calendar today = Calendar.getInstance();
                    today.setTimeInMillis(dayMillis);

                    for (int i = 0; i < groupedLactation.size(); i++) {
                        if (groupedLactation.get(i) != null && groupedLactation.get(i).size() > 0) {
                            long timeMill = groupedLactation.get(i).get(0).getCalendar();
                            Calendar groupDay = Calendar.getInstance();
                            groupDay.setTimeInMillis(timeMill);

                            if (DateUtil.daysBetween(today, groupDay) == 0) {
                                todayCount = groupedLactation.get(i).size();
                                break;
                            }
                        }
                    }

                    if (todayCount > 0) {
                        todayTimes.setVisibility(View.VISIBLE);
                        // The label is built as the prefix string, then the count, then the suffix
                        // string.
                        todayTimes.setText(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_1) + todayCount + DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_2));
                    } else {
                        todayTimes.setVisibility(View.GONE);
                    }

                    // Clear then addAll keeps the list instance the adapter holds.
                    if (!groupedLactationList.isEmpty()) {
                        groupedLactationList.clear();
                    }
                    groupedLactationList.addAll(groupedLactation);
                    bottomAdapter.notifyDataSetChanged();

                    loadingView.setVisibility(View.GONE);
                    lactationListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void selectCurrentTab() {
        // An explicit tab from the intent always wins; otherwise today depends on the running
        // timer or the model for id 0, and any other day opens tab 0.
        if (selectedTab >= 0) {
            viewPager.setCurrentItem(selectedTab);
        } else if (controller.isSameDayAsToday(dayMillis)) {
            if (LactationTimerStateHelper.isRun(getApplicationContext())) {
                viewPager.setCurrentItem(0);
            } else {
                // The model lookup runs as a background task, so the tab switch for today can
                // happen after initLogic has returned.
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return controller.getLactationById(0);
                    }

                    @Override
                    public void onFinish(final Object data) {
                        // A null or non-LactationModel result, or a type other than 1 or 2, leaves
                        // the pager on its current page.
                        if (data != null && data instanceof LactationModel) {
                            final LactationModel model = (LactationModel) data;
                            if (model != null) {
                                if (model.getWeiyangType() == 1) {
                                    viewPager.setCurrentItem(0);
                                }
                                if (model.getWeiyangType() == 2) {
                                    viewPager.setCurrentItem(1);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are refreshed here; this method neither reloads the history nor
        // reselects the tab.
        getIntentData();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity here; it posts
        // the same type-6 event as the left title click.
        EventBus.getDefault().post(new LactationDataEvent(6, null));
    }

    private void loadData() {
        // initCurrentBaby runs off the task's finish callback, and the UI is built only after it
        // completes, so the pager and list never exist before the baby is set up.
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                controller.initCurrentBaby(babyId);
                return null;
            }

            @Override
            public void onFinish(Object data) {
                // initUI must run first because initLogic uses the viewPager and bottomAdapter
                // that initUI creates.
                initUI();
                initLogic();
            }
        });

    }

    private void initLogic() {
        isFromCalendarItem = getIntent().getBooleanExtra("isFromCalendarItem", false);

        // Needs tabStrip from initTitle and viewPager from initUI.
        tabStrip.setViewPager(viewPager);

        applyTabColors();
        // prepareModels loads the history, which needs bottomAdapter and the list views from
        // initUI.
        prepareModels();
        selectCurrentTab();
        onPageRenderFinished();
    }

    private void prepareModels() {
        if (lactationModels == null) {
            lactationModels = new ArrayList<>();
        }

        loadPastLactationData();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyTabColors() {
        // Assumes the strip's first child is a LinearLayout holding the two tab TextViews; tab 0
        // is highlighted, the same colors as updateTabColors(0).
        LinearLayout tabs = (LinearLayout) tabStrip.getChildAt(0);
        TextView tab = (TextView) tabs.getChildAt(0);
        SkinManager2.getInstance().setTextColor(tab,R.color.red_bt);
        TextView tab1 = (TextView) tabs.getChildAt(1);
        SkinManager2.getInstance().setTextColor(tab1,R.color.black_at);
    }

    private void initTitle() {
        titleBarCommon.setCustomTitleBar(-1);

        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.pager_tab_strip);
        tabStrip.setIsShowLine(true);
        // Each page change recolors the two tabs and records a statistics event for tab 0 or tab
        // 1.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
                if (position == 0){
                    StatisticsManager.trackEvent(getApplicationContext(), "br-qw");
                }else if (position == 1){
                    StatisticsManager.trackEvent(getApplicationContext(), "br-pw");
                }
            }
        });
        findViewById(R.id.rl_communtity_left).setOnClickListener(new CommunityLeftClickListener(this));
        findViewById(R.id.rlImageSearch).setOnClickListener(new ImageSearchClickListener(this));
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setIndicatorColor(SkinManager2.getInstance().getColor(R.color.red_bt));

    }

    /**
     * Only positions 0 and 1 are handled; any other position leaves the tab colors unchanged.
     */
    private void updateTabColors(int position) {

        LinearLayout tabs = (LinearLayout) tabStrip.getChildAt(0);

        if (position == 0) {
            TextView tab = (TextView) tabs.getChildAt(0);
            SkinManager2.getInstance().setTextColor(tab,R.color.red_bt);
            TextView tab1 = (TextView) tabs.getChildAt(1);
            SkinManager2.getInstance().setTextColor(tab1,R.color.black_at);
        } else if (position == 1) {
            TextView tab = (TextView) tabs.getChildAt(0);
            SkinManager2.getInstance().setTextColor(tab,R.color.black_at);
            TextView tab1 = (TextView) tabs.getChildAt(1);
            SkinManager2.getInstance().setTextColor(tab1,R.color.red_bt);
        }

    }

    /**
     * 初始化界面
     */
    private void initUI() {
        int bkColor = SkinManager2.getInstance().getColor(R.color.lactation_bg);
        StatusBarController.getInstance().applyStatusBarColor(this, bkColor, bkColor);
        StatusBarController.getInstance().setStatusBarDarkMode(this, true,false);
        viewPager = (ViewPager) findViewById(R.id.vp_activitylactation_weiyangfangshi);
        // The pager adapter gets dayMillis as it is when the UI is built; later changes to the
        // field are not passed to it here.
        LactationViewPagerAdapter adapter = new LactationViewPagerAdapter(getSupportFragmentManager(), dayMillis);
        viewPager.setAdapter(adapter);

        int viewPagerHeight;

        timeText = (TextView) findViewById(R.id.tv_time);
        int screenHeight = DeviceUtils2.getDisplayHeight(getApplicationContext());
        // The pager height is the screen height minus 150dp on large screens or 50dp otherwise: a
        // 2000px screen at density 3 gives 2000 - 150 = 1850px.
        if (LargeScreenUtil.hasLargeScreenFeature()) {
            viewPagerHeight = screenHeight - DeviceUtils2.dpToPx(getApplicationContext(), 150f);
        } else {
            viewPagerHeight = screenHeight - DeviceUtils2.dpToPx(getApplicationContext(), 50f);
        }

        viewPager.getLayoutParams().height = viewPagerHeight;
        viewPager.invalidate();
        tabStrip.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));

        // 判断是不是平板
        RecyclerScrollview scrollView = (RecyclerScrollview) findViewById(R.id.scrollView);
        if (LargeScreenUtil.hasLargeScreenFeature()) {
            // On large screens the scroll view stops intercepting touches.
            scrollView.setInterceptEnabled(false);
        }

        maskView = findViewById(R.id.mask);

        loadingView = findViewById(R.id.id_loading_view);
        lactationListView = (RecyclerView) findViewById(R.id.lv_all_lactation);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lactationListView.setLayoutManager(layoutManager);
        bottomAdapter = new BottomLactationRecycleAdapter(groupedLactationList, controller);
        lactationListView.setAdapter(bottomAdapter);

        bottomView = findViewById(R.id.id_bottom);
        // Posted so it runs after layout, when getHeight returns the measured height; the sheet is
        // then made 50dp shorter, e.g. 1200px becomes 1050px at density 3.
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = bottomView
                        .getLayoutParams();
                int height = bottomView.getHeight();
                params.height = height - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 50);
                bottomView.setLayoutParams(params);
            }
        });
        bottomSheetBehavior = BottomSheetBehavior.from(bottomView);
        // 67dp of the sheet stays visible when collapsed.
        bottomSheetBehavior.setPeekHeight(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 67));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Collapsing hides the mask; the slide callback may leave it visible at a small
                // alpha.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    maskView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                applySheetDimAlpha(slideOffset);
            }
        });
        // The sheet starts collapsed, so the mask starts hidden and the status bar keeps the
        // background color.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Both the title row and the mask route their clicks to this activity's onClick and from
        // there to onClickAdvice.
        findViewById(R.id.layout_title).setOnClickListener(this);
        maskView.setOnClickListener(this);
    }

    /**
     * 根据BottomSheet的滑动位置动态改变顶部 status bar 的颜色
     *
     * @param slideOffset offset of how much dimmed
     */
    private void applySheetDimAlpha(final float slideOffset) {
        // Nothing changes while the sheet view is gone.
        if (bottomView.getVisibility() == View.GONE) {
            return;
        }
        // The offset is clamped to 0..0.5 and used as the mask alpha and the blend toward black:
        // 0.8 becomes 0.5, a half-opaque mask and a status bar color halfway to black; 0 or less
        // hides the mask.
        float valid = slideOffset;
        if (valid <= 0) {
            maskView.setVisibility(View.GONE);
            valid = 0;
        } else if (valid >= 0.5) {
            valid = 0.5f;
        }
        if (valid > 0 && maskView.getVisibility() == View.GONE) {
            maskView.setVisibility(View.VISIBLE);
        }
        maskView.setAlpha(valid);

        // At zero the status bar goes back to the lactation_bg color set in initUI, while blending
        // starts from lactation_tools_top_bg.
        if (valid == 0) {
            int color = SkinManager2.getInstance().getColor(R.color.lactation_bg);
            StatusBarController.getInstance().applyStatusBarColor(this, color, color);
            StatusBarController.getInstance().setStatusBarDarkMode(this, true, false);
        } else {
            int color = ColorUtils.blendARGB(SkinManager2.getInstance().getColor(R.color.lactation_tools_top_bg), Color.BLACK, valid);
            StatusBarController.getInstance().applyStatusBarColor(this, color, color);
            StatusBarController.getInstance().setStatusBarDarkMode(this, true, false);
        }
    }

    static final void onClickAdvice(LactationActivity activity, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.layout_title) {
            // Any state other than collapsed, including expanded or settling, leads to a collapse.
            boolean isCollapsed = activity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED;
            activity.bottomSheetBehavior.setState(isCollapsed ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
        } else if (v.getId() == R.id.mask) {
            activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoints, this, this, v);
            // The closure array order (activity, view, join point) matches the onClickAdvice
            // parameters.
            AspectJFix.getInstance().aroundOnClick(new LactationActivityClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the around call is rethrown unchanged and undeclared.
            throw sneakyThrow(throwable);
        }
    }

    private void saveLactationRecord(final LactationDataEvent event) {
        // saveAndShowGuide runs in the task; the reload, events, toast and sheet expansion follow
        // in onFinish, once the save has returned.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                controller.saveAndShowGuide(event.model);
                return null;
            }

            @Override
            public void onFinish(Object data) {
                loadPastLactationData();
                // Type 2 is posted twice: first without a model, then after the toast and
                // expansion with the saved model.
                EventBus.getDefault().post(new LactationDataEvent(2, null));
                if (isFromCalendarItem) {
                    ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).writeUseCalendar();
                }
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_3));
                // The sheet is expanded so the updated history is shown after a save.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                EventBus.getDefault().post(new LactationDataEvent(2, event.model));
            }
        });
    }

    public void getIntentData() {
        // Reset first, so a launch without the extra never keeps a value from an earlier intent.
        maxTimeAutoSave = false;
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Defaults: now for the day, -1 for the tab, false for auto-save and 0 for the baby
            // id.
            dayMillis = mIntent.getLongExtra(INTENT_KEY_DAY_CALENDER, Calendar.getInstance().getTimeInMillis());
            selectedTab = mIntent.getIntExtra(INTENT_KEY_TAB_FROM_EMPTY, -1);
            maxTimeAutoSave = mIntent.getBooleanExtra("maxTimeAutoSave", false);
            babyId = mIntent.getLongExtra("babyId", 0L);
        } else {
            // With no intent only the day is reset; selectedTab and babyId keep their previous
            // values.
            dayMillis = Calendar.getInstance().getTimeInMillis();
        }
    }


    private void showLatestRecord(final long day) {

        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return controller.getLactationForDay(day);
            }

            @Override
            public void onFinish(final Object data) {
                if (data != null) {
                    try {
                        LactationModel model = (LactationModel) data;
                        long time = model.getBeginTime();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(time);
                        String showTxt = LactationController.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + LactationController.formatTwoDigits(calendar.get(Calendar.MINUTE));
                        timeText.setText(showTxt);

                        Calendar durationCal = Calendar.getInstance();
                        durationCal.setTimeInMillis(durationCal.getTimeInMillis() - time);
                        StringBuffer durationSb = new StringBuffer();
                        if (model.getWeiyangType() == 1) {
                            durationCal.setTimeInMillis(0L);
                            durationCal.set(Calendar.HOUR_OF_DAY, 0);
                            durationSb.append(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_4));
                            long qinweiSum = model.getQinweiLeftSecond() + model.getQinweiRightSecond();
                            durationCal.set(Calendar.SECOND, (int) qinweiSum);
                            if (durationCal.get(Calendar.HOUR_OF_DAY) != 0) {
                                durationSb.append(durationCal.get(Calendar.HOUR_OF_DAY)).append(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_5));
                            } else if (durationCal.get(Calendar.MINUTE) != 0) {
                                durationSb.append(durationCal.get(Calendar.MINUTE)).append(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_6));
                            } else if (durationCal.get(Calendar.SECOND) != 0) {
                                durationSb.append(durationCal.get(Calendar.SECOND)).append(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_7));
                            }
                        } else {
                            durationCal.setTimeInMillis(0L);
                            durationCal.set(Calendar.HOUR_OF_DAY, 0);
                            durationSb.append(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_8));
                            if (model.getPingweiType() == 1) {
                                durationSb.append(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_9));
                            } else if (model.getPingweiType() == 2) {
                                durationSb.append(DynamicLangController.getPluginString(R.string.calendar_LactationActivity_string_10));
                            }
                            durationSb.append(model.getPingweiDose()).append("ML");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    // Rethrows a checked throwable from the woven advice call without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
