/*
 * Binds one home-screen tool bar card inside a given root view, picking one of four layouts from
 * TalkModel.type, filling its text and icons, and reporting exposure and click statistics. round
 * stores the activity, root view and model. It then calls render, where findViews looks up the
 * layouts, resetVisibility switches from the previously visible layout to the one for the type,
 * and bindByType fills the content and calls applyStyle. The static fields lastReportedType,
 * refreshVersion, identifyDone and modelEnabled are shared by all instances, so exposure
 * deduplication and animation versioning span every card. Only the normal layout gets a click
 * listener (ToolsClickListener), which calls onClickTool and, for type 3, opens a period start
 * date picker that writes a period through the calendar router.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.base.HomeTypeHelper;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeCardController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.dialog.CalendarDialogBuilder;
import com.quavolix.calendar.dialog.DatePickerDialog;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.util.panel.FlowToolsHelper;
import com.quavolix.calendar.util.panel.TongjingToolsHelper;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.event2.CodedEvent;
import startup.StartupLoadEvent;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import java.util.Calendar;

/**
 * 首页小工具显示
 */
public class HomeToolsStatusHelper {

    /**
     * Card kinds matched against TalkModel.type. Types 1–2 use the yima layout; 3–7 and 10 use the
     * normal layout; 8 uses the liuliang layout; 9 uses the tongjing layout, as routed by the
     * switches in resetVisibility and bindByType.
     */
    public static final int TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3, TYPE_4 = 4, TYPE_5 = 5, TYPE_6 = 6, TYPE_7 = 7, TYPE_8 = 8, TYPE_9 = 9, TYPE_10 = 10;
    /**
     * When this equals talk.title, round, onClickTool and reportExposure replace the statistics
     * type with 12. For non-compact yima cards it also stops the record callback from calling
     * onClickTool.
     */
    public static final String SPECIAL_TITLE = DynamicLangController.getPluginString(R.string.app_HomeToolsStatusHelper_string_1);
    /**
     * When false, checkIdentifyModel returns at once and round marks the card as not exposed
     * instead of reporting.
     */
    public static boolean modelEnabled = true;
    /**
     * Static, so shared by every instance: the last statistics type reported as exposed. round and
     * reportExposure skip reporting when the new type equals it, so two cards of the same type in
     * a row report only once.
     */
    public static int lastReportedType = 0;
    /**
     * Set once the calendar router reports identify model 3. resetVisibility only re-queries while
     * it is false, and nothing in this class resets it.
     */
    private static boolean identifyDone = false;
    private static final long ANIMATION_DURATION = 300;
    /**
     * Incremented on each resetVisibility so fade-out callbacks from an older refresh can tell
     * they are stale. It is static, so a refresh of any instance makes other instances' pending
     * hides stale too. It wraps to 0 on reaching Integer.MAX_VALUE.
     */
    private static int refreshVersion = 0;
    private static final String TAG = "HomeToolsStatusHelper";
    Context context;
    Activity hostActivity;
    public ResultCallback resultCallback;
    TalkModel talk;
    private LinearLayout toolsContainer;
    private RelativeLayout yimaLayout;
    private RelativeLayout normalLayout;
    private RelativeLayout liuliangLayout;
    private RelativeLayout tongjingLayout;
    private View rootView;
    /**
     * 48dp converted to pixels in round; passed to expandToolsContainer, which needs a positive
     * height.
     */
    private int defaultHeightPx;
    private FlowToolsHelper panelHelper;
    private TongjingToolsHelper toolsPanel;
    private int maxShowCount = Integer.MAX_VALUE;
    private TextView yimaTitleView;
    private TextView titleView;
    private TextView rightTitleView;
    private TextView canDoView;
    private TextView cannotDoView;
    private LinearLayout suggestLayout;
    private RelativeLayout descriptionLayout;
    /**
     * Main-thread handler that carries the backup hide posted by crossFade. resetVisibility and
     * the fade-out end listener clear all of its messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Drawable yuejingIcon;
    private int drawablePadding;
    private Drawable tishiIcon;
    private Calendar pickedCalendar;
    private Calendar selectedStart;
    private String positionCode;
    /**
     * Compact mode zeroes the divider's left margin, skips the click statistics in onClickTool,
     * and makes yima record callbacks always call onClickTool.
     */
    private boolean compact;
    public boolean showDivider = false;
    /**
     * When true, round still marks the card exposed and updates lastReportedType but does not call
     * reportAction.
     */
    private boolean skipExposure;
    /**
     * Whether this card's exposure has been counted; reportExposure only reports while it is
     * false.
     */
    public boolean exposed;
    int position;

    public void recheckIdentify() {
        checkIdentifyModel();
    }

    private void checkIdentifyModel() {
        if (!modelEnabled) {
            return;
        }

        // The router is queried on every call; once it returns 3, the static flag stays true for
        // all instances.
        int model = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        String.valueOf(model);
        if (model == 3 && !identifyDone) {
            identifyDone = true;
        }
    }

    public HomeToolsStatusHelper() {
    }

    public HomeToolsStatusHelper(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public HomeToolsStatusHelper(boolean showDivider, boolean compact) {
        this(showDivider);
        this.compact = compact;
    }

    public HomeToolsStatusHelper(boolean showDivider, boolean compact, boolean skipExposure) {
        this(showDivider);
        this.compact = compact;
        this.skipExposure = skipExposure;
    }

    public void showRoot() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before the other view methods: it sets rootView, context, talk and the pixel sizes
     * that render, the click listener and hide all read.
     */
    public void round(Activity activity, View rootView, TalkModel model, int position, boolean showDivider, String positionCode) {
        hostActivity = activity;
        this.context = activity.getBaseContext();
        this.defaultHeightPx = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 48.0F);
        this.rootView = rootView;
        this.talk = model;
        this.positionCode = positionCode;
        // For types 1 and 2 the caller's model is mutated so that switch_type mirrors the type.
        if (model.type == TYPE_1) {
            model.switch_type = 1;
        } else if (model.type == TYPE_2) {
            model.switch_type = 2;
        }
        this.position = position;
        // Computed before render because showYimaTitle and showNormalView apply it as the icon
        // gap.
        drawablePadding = DeviceUtils2.dpToPx(context, 10.0F);
        // 初始化相关view
        render(activity);

        bindClickListener();

        // Exposure is counted only when showDivider is true (show2 always passes true). Example: a
        // type 5 card maps to statistics type 4; if lastReportedType is already 4, the method
        // returns without changing exposed.
        if (showDivider) {
            int photoType = getStatType(this.talk.type);
            if (SPECIAL_TITLE.equals(talk.title)) {
                photoType = 12;
            }
            if (photoType == lastReportedType) {
                return;
            }
            if (modelEnabled) {
                this.exposed = true;
                lastReportedType = photoType;
                if (!skipExposure) {
                    reportAction(context, talk.redirect_url, String.valueOf(photoType), StatisticsAction.ACTION_EXPOSURE.getAction());
                }
            } else {
                exposed = false;
            }
        }
    }

    /**
     * Created lazily and synchronized on this instance, so concurrent first calls share one
     * helper.
     */
    private synchronized FlowToolsHelper getPanelHelper() {
        if (panelHelper == null) {
            panelHelper = new FlowToolsHelper();
        }
        return panelHelper;
    }

    private synchronized TongjingToolsHelper getToolsPanel() {
        if (toolsPanel == null) {
            toolsPanel = new TongjingToolsHelper();
        }
        return toolsPanel;
    }

    @NotNull
    private String getPositionCodeOrDefault() {
        // Falls back to "35" when no position code was supplied or it is empty.
        return !TextUtils.isEmpty(positionCode) ? positionCode : "35";
    }

    private void bindClickListener() {
        // Only the normal layout is wired here; yima cards report clicks through the callback
        // passed to HomeYimaHelper.
        normalLayout.setOnClickListener(new ToolsClickListener(this));
    }

    /**
     * Records a show event only when context and model are non-null and the root view is visible;
     * a null rootView records nothing.
     */
    public static void reportShowCount(Context context, TalkModel talkModel, View rootView) {
        if (context == null)
            return;
        if (talkModel == null)
            return;

        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            Logger2.error(TAG, "homeToolsBarShowCountEvent");
            String position2 = HomeTypeHelper.getHomeTypeTitle(talkModel.type);
            EventReporter.getInstance().recordStatistic(context, "sygjlcx", -323, position2);
        }
    }

    final void scheduleDelay(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    /**
     * Opens a single-day picker that ends today. With no current period, the earliest selectable
     * day is two months back; otherwise it is six days after the current period's end, so a period
     * ending on the 10th gives a start of the 16th. The last picked day is preselected, or today
     * on first use. Any exception is printed and swallowed.
     */
    final void showPeriodPicker() {
        try {
            PeriodModel currentMonthModel = CalendarController2.getInstance().getCurrentPeriodManager().getCurrentPeriod();
            Calendar endDate = (Calendar) Calendar.getInstance().clone();
            Calendar startDate;
            if (currentMonthModel == null) {
                startDate = Calendar.getInstance();
                startDate.add(Calendar.MONTH, -2);
            } else {
                Calendar endCalendar = (Calendar) currentMonthModel.getEndCalendar().clone();
                endCalendar.add(Calendar.DAY_OF_YEAR, 6);
                startDate = endCalendar;
            }
                // The start time is zeroed so the whole first day can be picked; endDate keeps the
                // current time of day.
                startDate.set(Calendar.HOUR_OF_DAY, 0);
                startDate.set(Calendar.MINUTE, 0);
                startDate.set(Calendar.SECOND, 0);
                if (selectedStart == null) {
                    selectedStart = (Calendar) endDate.clone();
                }
                CalendarDialogBuilder builder = new CalendarDialogBuilder();
                builder.setActivity(hostActivity)
                        .setTitle(DynamicLangController.getPluginString(R.string.app_HomeToolsStatusHelper_string_4))
                        .setStartDate(startDate)
                        .setEndDate(endDate)
                        .setSelectedDate(selectedStart)
                        .setDayLimit(1)
                        .setListener(new DatePickerDialog.DateSelectListener() {
                            @Override
                            public void onSelectedResult(boolean canSelect, Calendar date) {
                                // Only a selectable date is kept. Both the stored pick and the
                                // preselection for the next opening are updated before the period
                                // is saved.
                                if (canSelect) {
                                    pickedCalendar = (Calendar) date.clone();
                                    selectedStart = (Calendar) date.clone();
                                    saveSelectedPeriod(pickedCalendar);
                                }
                            }

                            @Override
                            public void onScrollFinish(Calendar calendar) {
                            }
                        })
                        .getDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the manual ovulation prompt. onExecute looks for records inside the span the
     * new period would cover; onDo writes the period on the calendar IO task group and refreshes
     * the UI when it finishes. cancel leaves the data unchanged.
     */
    private void saveSelectedPeriod(Calendar date) {
        if (date == null) {
            return;
        }
        ManualOvulationController.getInstance().showOvulationPrompt(hostActivity, false, new ManualOvulationController.OvulationCallback() {
            @Override
            public Object onExecute() {
                int duration = CalendarController2.getInstance().getPeriodDuration();
                Calendar c = (Calendar) date.clone();
                // The span covers duration days inclusive: a 5-day duration starting on the 1st
                // ends on the 5th.
                c.add(Calendar.DAY_OF_YEAR, duration - 1);
                return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(date.getTimeInMillis(), c.getTimeInMillis());
            }

            @Override
            public void onDo(boolean isMove) {
                TaskGroupHelper.addTaskForCalendarIoMsg(context.getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // The end date is recomputed inside the task from a fresh duration read
                        // rather than reusing the one from onExecute.
                        Calendar c = (Calendar) date.clone();
                        c.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().getPeriodDuration() - 1);
                        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).addPeriod(date, c);
                        // If today falls within the newly added period, the end-set flag is
                        // cleared.
                        if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).todayIsBetweenCurrentPeriod(date)) {
                            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIsEndSet(false);
                            Logger2.info("ConfigureActivity", "设置为设定 False");
                        }
                        return null;
                    }

                    @Override
                    public void onFinish(Object param) {
                        notifyPeriodUI();
                    }
                });
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Notifies listeners through the extend dispatcher, two coded EventBus events and a diary
     * sync. Any exception is printed and swallowed, so a failing listener does not break the
     * task's onFinish.
     */
    private void notifyPeriodUI() {
        try {
            //通知刷新周期页
            ExtendOperationDispatcher.getInstance().dispatch(-1243, "notifyPeriodUI");
            EventBus.getDefault().post(new CodedEvent<>(1005));
            EventBus.getDefault().post(new CodedEvent<>(1003));
            new HomeCardController().syncDiaryNodes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showYuejingPanel() {
        getPanelHelper().bindRootView(rootView);
    }

    private void showToolsPanel() {
        getToolsPanel().initView(rootView);
    }

    /**
     * Fills content per type. A type outside 1–10 binds nothing but still runs the statistics and
     * applyStyle.
     */
    private void bindByType(Activity activity) {
        switch (talk.type) {
            case TYPE_1:
            case TYPE_2:
                showYimaTitle(activity);
                break;
            case TYPE_3:
            case TYPE_4:
            case TYPE_5:
            case TYPE_6:
            case TYPE_7:
            case TYPE_10:
                bindTextViews();
                break;
            case TYPE_8:
                showYuejingPanel();
                break;
            case TYPE_9:
                showToolsPanel();
                break;
        }
        
        // Both statistics run on every bind, so each rebind of a type 10 or type 7 card records
        // them again.
        recordHycpBackground(talk.type);
        recordBiForType(talk.type);
        applyStyle();
    }

    private void bindTextViews() {
        // These lookups must happen before applyStyle, which dereferences these views for types
        // 3–7 and 10.
        rightTitleView = (TextView) rootView.findViewById(R.id.tools_noraml_right_title);
        descriptionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_description);
        titleView = (TextView) rootView.findViewById(R.id.tools_noraml_title);
        suggestLayout = (LinearLayout) rootView.findViewById(R.id.ll_suggest_can_do);
        canDoView = (TextView) rootView.findViewById(R.id.tv_suggest_can_do);
        cannotDoView = (TextView) rootView.findViewById(R.id.tv_suggest_cannot_do);

        switch (talk.type) {
            case TYPE_4:
            case TYPE_5:
            case TYPE_3:
            case TYPE_7:
            case TYPE_10:
                showNormalView();
                break;
            case TYPE_6:
                showSuggestView();
                break;
        }
    }

    /**
     * HomeYimaHelper is a shared singleton: pendingRecord and resultCallback are overwritten by
     * whichever card bound most recently.
     */
    private void showYimaTitle(Activity activity) {
        yuejingIcon = context.getResources().getDrawable(R.drawable.record_icon_yuejing);
        yuejingIcon.setBounds(0, 0, yuejingIcon.getMinimumWidth(), yuejingIcon.getMinimumHeight());
        yimaTitleView = (TextView) rootView.findViewById(R.id.tv_yima_title);
        yimaTitleView.setCompoundDrawables(yuejingIcon, null, null, null);
        yimaTitleView.setCompoundDrawablePadding(drawablePadding);
        yimaTitleView.setText(talk.title);
        // 绑定 Yima Helper
        HomeYimaHelper yimaHelper = HomeYimaHelper.getInstance();
        yimaHelper.pendingRecord = compact;
        yimaHelper.resultCallback = resultCallback;
        yimaHelper.bindData(activity, rootView, talk, position, positionCode, (context, talk, position, v) -> {
            // onRecordCallback
            if (this.talk != null && !compact && !SPECIAL_TITLE.equals(this.talk.title)) {
                onClickTool(context, talk, position);
            }
            if (this.talk != null && compact) {
                onClickTool(context, talk, position);
            }
        });
        yimaHelper.init();
    }

    /**
     * 普通工具条的显示
     */
    private void showNormalView() {
        suggestLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.VISIBLE);
        // Type 3 gets the tip icon; all other types clear the compound drawables so a reused view
        // does not keep the icon.
        if (talk.type == HomeToolsStatusHelper.TYPE_3) {
            tishiIcon = context.getResources().getDrawable(R.drawable.hometool_icon_tishi);
            tishiIcon.setBounds(0, 0, tishiIcon.getMinimumWidth(), tishiIcon.getMinimumHeight());
            titleView.setCompoundDrawables(tishiIcon, null, null, null);
            titleView.setCompoundDrawablePadding(drawablePadding);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        Logger2.error(TAG, "updateToolsView:" + talk.title + "," + "tools_noraml_title:" + titleView.getMeasuredWidth());
        titleView.setText(talk.title);
        // Type 4 appends a localized suffix to r_text, type 5 appends "%", and every other type
        // shows r_text as is.
        if (talk.type == HomeToolsStatusHelper.TYPE_4) {
            rightTitleView.setText(talk.r_text + DynamicLangController.getPluginString(R.string.app_HomeToolsStatusHelper_string_3));
        } else if (talk.type == 5) {
            // Type 5 writes only when r_text is non-empty or the view is still empty. For example,
            // an empty r_text over an existing "62%" leaves "62%" showing.
            if (!StringUtils.isEmpty(talk.r_text) || StringUtils.isEmpty(rightTitleView.getText() == null ? "" : rightTitleView.getText().toString())) {
                rightTitleView.setText(talk.r_text + "%");
            }

        } else {
            rightTitleView.setText(talk.r_text);
        }
    }

    /**
     * 显示经期中可以做什么，不可以做什么
     */
    private void showSuggestView() {
        // The suggestion row and the description row are mutually exclusive, so one is shown and
        // the other hidden.
        suggestLayout.setVisibility(View.VISIBLE);
        descriptionLayout.setVisibility(View.GONE);
        canDoView.setText(talk.cando);
        cannotDoView.setText(talk.cannotdo);
    }

    /**
     * 设置CheckBox的宽高
     *
     * @param checkBox
     * @param extent
     */
    private void setCheckBoxSize(CheckBox checkBox, int extent) {
        ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
        // A checkbox with no layout params yet is left unchanged.
        if (layoutParams != null) {
            // 宽高不一致，会出现非正方形
            layoutParams.width = extent;
            layoutParams.height = extent;
            checkBox.setLayoutParams(layoutParams);
        }
    }

    /**
     * 绑定数据
     *
     * @param activity
     */
    public void render(Activity activity) {
        // Does nothing until round has set talk. findViews must come first, because
        // resetVisibility and bindByType dereference the layouts it assigns.
        if (talk == null) {
            return;
        }
        findViews();

        resetVisibility();
        bindByType(activity);
    }

    /**
     * 调整可见性
     */
    private void resetVisibility() {
        // Example: refresh 5 starts a fade; if refresh 6 begins before it ends, the older
        // callbacks compare 6 with 5 and leave their view alone.
        if (++refreshVersion == Integer.MAX_VALUE) {
            refreshVersion = 0;
        }
        clearAnimations();
        // Drops any backup hide from an earlier refresh so it cannot hide the layout chosen now.
        handler.removeCallbacksAndMessages(null);

        // Captured before everything is hidden, so this is the layout shown by the previous bind,
        // or null on the first bind.
        View view2 = getVisibleView();

        View toggledView = null;
        yimaLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        liuliangLayout.setVisibility(View.GONE);
        tongjingLayout.setVisibility(View.GONE);
        switch (talk.type) {
            case TYPE_1:
            case TYPE_2:
                yimaLayout.setVisibility(View.VISIBLE);
                expandToolsContainer(defaultHeightPx);
                // The identify check is retried on each yima bind until it succeeds.
                if (!identifyDone) {
                    checkIdentifyModel();
                }
                toggledView = yimaLayout;
                break;
            case TYPE_3:
            case TYPE_4:
            case TYPE_5:
            case TYPE_6:
            case TYPE_7:
            case TYPE_10:
                normalLayout.setVisibility(View.VISIBLE);
                expandToolsContainer(defaultHeightPx);
                toggledView = normalLayout;
                break;
            case TYPE_8:
                liuliangLayout.setVisibility(View.VISIBLE);
                expandToolsContainer(defaultHeightPx);
                toggledView = liuliangLayout;
                break;
            case TYPE_9:
                tongjingLayout.setVisibility(View.VISIBLE);
                expandToolsContainer(defaultHeightPx);
                toggledView = tongjingLayout;
                break;
        }
        // When the old and new layouts differ, crossFade makes both visible and fades between
        // them. When they are the same or either is null, only the layout chosen above stays
        // visible.
        crossFade(toggledView, view2, refreshVersion);
    }

    /**
     * 淡入新 View、淡出旧 View，并处理延迟隐藏逻辑
     */
    private void crossFade(final View newView, final View fallbackView, final int currentRefreshVersion) {
        // No animation is run on the first bind or when the type keeps the same layout.
        if (newView == null
                || fallbackView == null
                || newView == fallbackView) {
            return;
        }
        newView.clearAnimation();
        fallbackView.clearAnimation();

        newView.setVisibility(View.VISIBLE);
        fallbackView.setVisibility(View.VISIBLE);

        Animation fallbackFadeOut = new AlphaAnimation(1f, 0f);
        fallbackFadeOut.setInterpolator(new AccelerateInterpolator());
        fallbackFadeOut.setDuration(ANIMATION_DURATION);
        // Without fill-after, alpha returns to 1 when the animation ends, so the old view has to
        // be set to GONE explicitly afterwards.
        fallbackFadeOut.setFillAfter(false);

        Animation newViewFadeIn = new AlphaAnimation(0f, 1f);
        newViewFadeIn.setInterpolator(new AccelerateInterpolator());
        newViewFadeIn.setDuration(ANIMATION_DURATION);
        newViewFadeIn.setFillAfter(false);

        fallbackFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger2.debug(TAG, "onAnimationEnd() called, isRefreshVisibiViewCount: %1$d, version: %2$d",
                        refreshVersion, currentRefreshVersion);
                // Hides only if no newer refresh has started since this fade began.
                if (refreshVersion == currentRefreshVersion) {
                    fallbackView.setVisibility(View.GONE);
                    handler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        newView.startAnimation(newViewFadeIn);
        fallbackView.startAnimation(fallbackFadeOut);

        // Backup hide 350 ms later, which also hides the old view if the end callback has not done
        // so; it is version-checked the same way.
        handler.postDelayed(() -> hideDelayed(currentRefreshVersion, fallbackView), ANIMATION_DURATION + 50);
    }

    /**
     * Static because it reads only the static counter and the view passed in.
     */
    private static void hideDelayed(int currentRefreshVersion, View fallbackView) {
        if (refreshVersion == currentRefreshVersion) {
            if (fallbackView.getVisibility() != View.GONE) {
                Logger2.warn(TAG, "Delay hide out view!!!");
                fallbackView.setVisibility(View.GONE);
            }
        }
    }

    private void clearAnimations() {
        yimaLayout.clearAnimation();
        normalLayout.clearAnimation();
        liuliangLayout.clearAnimation();
        tongjingLayout.clearAnimation();
    }

    /**
     * 寻 View
     */
    private void findViews() {
        toolsContainer = (LinearLayout) rootView.findViewById(R.id.ll_home_tools);
        yimaLayout = (RelativeLayout) rootView.findViewById(R.id.rl_layout_yima);
        normalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tools_noraml);
        liuliangLayout = (RelativeLayout) rootView.findViewById(R.id.linearLiuliangContainer);
        tongjingLayout = (RelativeLayout) rootView.findViewById(R.id.linearTongjingContainer);
        View divider = rootView.findViewById(R.id.tools_bottom_divider);
        // The divider shows only when showDivider is set and the home mode is not available.
        if (showDivider && !HomeModeController.Companion.getInstance().isModeAvailable()) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        if (compact) {
            // This cast requires the divider's parent to be a LinearLayout; it is applied only in
            // compact mode.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
            layoutParams.leftMargin = 0;
            divider.setLayoutParams(layoutParams);
        }
    }

    /**
     * 展开toolsContainer高度
     *
     * @param expandHeight
     */
    private void expandToolsContainer(int expandHeight) {
        // A one-shot startup gate. The first call made while the root view is visible and startup
        // is not yet ready sets the global flag, lets the container wrap its content and posts
        // StartupLoadEvent; later calls do nothing. When optimization is disabled, it returns at
        // once.
        if (OptimizationStartManager.getInstance().isOptimizeDisabled()) {
            return;
        }
        boolean startupReady = OptimizationStartManager.getInstance().isStartupReady();
        if (toolsContainer != null && rootView != null && !startupReady) {
            if (rootView.getVisibility() == View.VISIBLE && expandHeight > 0) {
                OptimizationStartManager.getInstance().setStartupReady(true);
                ViewGroup.LayoutParams layoutParams = toolsContainer.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                toolsContainer.requestLayout();

                EventBus.getDefault().post(new StartupLoadEvent());
            }
        }
    }

    /**
     * Checks the layouts in a fixed order (yima, normal, liuliang, tongjing) and returns the first
     * visible one.
     */
    private View getVisibleView() {
        View result = null;
        result = visibleOrNull(yimaLayout);
        if (result == null)
            result = visibleOrNull(normalLayout);
        if (result == null)
            result = visibleOrNull(liuliangLayout);
        if (result == null)
            result = visibleOrNull(tongjingLayout);
        return result;
    }

    private View visibleOrNull(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        return null;
    }

    private void showOnlyView(View show, View hide1, View hide2, View hide3) {
        if (show != null) {
            // The visibility is only written when it changes; the three other views are always set
            // to GONE.
            if (show.getVisibility() != View.VISIBLE) {
                show.setVisibility(View.VISIBLE);
            }
        }

        if (hide1 != null) {
            hide1.setVisibility(View.GONE);
        }
        if (hide2 != null) {
            hide2.setVisibility(View.GONE);
        }
        if (hide3 != null) {
            hide3.setVisibility(View.GONE);
        }
    }

    public void applyStyle() {
        try {
            // For each type, keeps only its layout visible and applies skin colors and drawables.
            // Unknown types are left unstyled.
            switch (talk.type) {
                case TYPE_1:
                case TYPE_2:
                    showOnlyView(yimaLayout, normalLayout, liuliangLayout, tongjingLayout);
                    setTextDrawable(R.drawable.record_icon_yuejing, 0, yimaTitleView);
                    break;
                case TYPE_3:
                case TYPE_4:
                case TYPE_5:
                case TYPE_6:
                case TYPE_7:
                case TYPE_10: {
                    showOnlyView(normalLayout, yimaLayout, liuliangLayout, tongjingLayout);
                    TextView[] textViews = {titleView, canDoView, cannotDoView};
                    // The count of 3 matches the array. canDoView and cannotDoView are found in
                    // bindTextViews, so they must not be null here.
                    for (int i = 0; i < 3; i++) {
                        textViews[i].setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
                    }
                    rightTitleView.setTextSize(17.0F);
                    rightTitleView.setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
                    ImageView arrowView = (ImageView) rootView.findViewById(R.id.ivArrow1);
                    SkinManager2.getInstance().setImageDrawable(arrowView, R.drawable.all_icon_arrow);
                    ((RelativeLayout.LayoutParams) arrowView.getLayoutParams()).leftMargin =
                            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0F);
                    if (talk.type == TYPE_3) {
                        setTextDrawable(R.drawable.hometool_icon_tishi, 0, titleView);
                        titleView.setCompoundDrawablePadding(drawablePadding);
                    } else {
                        titleView.setCompoundDrawables(null, null, null, null);
                    }
                    setTextDrawable(R.drawable.hometool_icon_right, 2, canDoView);
                    setTextDrawable(R.drawable.hometool_icon_wrong, 2, cannotDoView);
                    break;
                }
                case TYPE_8: {
                    showOnlyView(liuliangLayout, yimaLayout, normalLayout, tongjingLayout);
                    rootView.findViewById(R.id.linearLiuliangContainer).setBackground(null);
                    TextView liuliangView = (TextView) rootView.findViewById(R.id.tvLiuliang);
                    liuliangView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
                    liuliangView.setPadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0F),
                            liuliangView.getPaddingTop(), liuliangView.getPaddingRight(), liuliangView.getPaddingBottom());
                    setTextDrawableWithPadding(R.drawable.record_icon_liuliang, 0, liuliangView,
                            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0F));
                    // Each of the five checkboxes becomes a 25dp square with a state list: the
                    // hover drawable when checked, the plain drawable when unchecked, and the
                    // plain drawable as the fallback for the empty state set.
                    CheckBox[] checkBoxes = {(CheckBox) rootView.findViewById(R.id.liuliangone),
                            (CheckBox) rootView.findViewById(R.id.liuliangtwo),
                            (CheckBox) rootView.findViewById(R.id.liuliangthree),
                            (CheckBox) rootView.findViewById(R.id.liuliangfour),
                            (CheckBox) rootView.findViewById(R.id.liuliangfive)};
                    for (int i = 0; i < 5; i++) {
                        CheckBox checkBox = checkBoxes[i];
                        setCheckBoxSize(checkBox, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 25.0F));
                        StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(new int[]{android.R.attr.state_checked},
                                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang_hover));
                        drawable.addState(new int[]{-android.R.attr.state_checked},
                                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
                        drawable.addState(new int[0],
                                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_liuliang));
                        checkBox.setBackground(drawable);
                    }
                    break;
                }
                case TYPE_9: {
                    showOnlyView(tongjingLayout, normalLayout, yimaLayout, liuliangLayout);
                    rootView.findViewById(R.id.linearTongjingContainer).setBackground(null);
                    TextView tongjingView = (TextView) rootView.findViewById(R.id.tvTongjing);
                    tongjingView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
                    tongjingView.setPadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0F),
                            tongjingView.getPaddingTop(), tongjingView.getPaddingRight(), tongjingView.getPaddingBottom());
                    setTextDrawableWithPadding(R.drawable.record_icon_tongjing, 0, tongjingView,
                            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16.0F));
                    // Same five-checkbox styling as the flow card, using the tongjing drawables.
                    CheckBox[] checkBoxes = {(CheckBox) rootView.findViewById(R.id.tongjingone),
                            (CheckBox) rootView.findViewById(R.id.tongjingtwo),
                            (CheckBox) rootView.findViewById(R.id.tongjingthree),
                            (CheckBox) rootView.findViewById(R.id.tongjingfour),
                            (CheckBox) rootView.findViewById(R.id.tongjingfive)};
                    for (int i = 0; i < 5; i++) {
                        CheckBox checkBox = checkBoxes[i];
                        setCheckBoxSize(checkBox, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 25.0F));
                        StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(new int[]{android.R.attr.state_checked},
                                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing_hover));
                        drawable.addState(new int[]{-android.R.attr.state_checked},
                                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
                        drawable.addState(new int[0],
                                SkinManager2.getInstance().getDrawable(R.drawable.record_btn_tongjing));
                        checkBox.setBackground(drawable);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordBiForType(int type) {
        switch (type) {
            case TYPE_7:
                // Only type 7 records this; onClickTool records the same key with a different last
                // argument on click.
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).recordBi(context, 129, 1, 1);
                break;
        }
    }

    private void setTextDrawable(int drawableId,
                                 int position,
                                 TextView textView) {
        setTextDrawableWithPadding(drawableId, position, textView, 0);
    }

    /**
     * 设置TextView的drawable，并可设置图文间距
     *
     * @param drawableId
     * @param position                0 左，1 上，2 右，3 下
     * @param textView
     * @param compoundDrawablePadding 图文间距
     */
    private void setTextDrawableWithPadding(int drawableId,
                                            int position,
                                            TextView textView,
                                            int compoundDrawablePadding) {
        // A position outside 0–3 falls back to the left side. Padding of 0 or less leaves the
        // view's existing padding, which is why setTextDrawable keeps any padding set earlier.
        Drawable drawable = SkinManager2.getInstance().getDrawable(drawableId);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        switch (position) {
            case 0:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
        }
        if (compoundDrawablePadding > 0) {
            textView.setCompoundDrawablePadding(compoundDrawablePadding);
        }
    }

    /**
     * Maps card types to statistics codes. Examples: 5 gives 4, 3 gives 5, 4 gives 6, 6 gives 3, 9
     * gives 10, 10 gives 8, and unknown types give 0. Callers apply the special-title override of
     * 12 themselves.
     */
    public int getStatType(int type) {
        int photoType;
        switch (type) {
            case TYPE_1:
                photoType = 1;
                break;
            case TYPE_2:
                photoType = 2;
                break;
            case TYPE_5:
                photoType = 4;
                break;
            case TYPE_3:
                photoType = 5;
                break;
            case TYPE_7:
                photoType = 7;
                break;
            case TYPE_8:
                photoType = 9;
                break;
            case TYPE_4:
                photoType = 6;
                break;
            case TYPE_6:
                photoType = 3;
                break;
            case 9:
                photoType = 10;
                break;
            case TYPE_10:
                photoType = 8;
                break;
            default:
                photoType = 0;
                break;
        }
        return photoType;
    }

    public void reportAction(Context context, String url, String photoType, int actionType) {
        // Returns at once for any action other than click, so the exposure calls from round and
        // reportExposure stop here.
        if (actionType != StatisticsAction.ACTION_CLICK.getAction()) {
            return;
        }
        if ("1".equals(photoType) || "2".equals(photoType)
                || "9".equals(photoType) || "10".equals(photoType)) {
            HomeHeaderFlipHelper.getPhaseCode();
        }
    }

    /**
     * 获取当前数据
     *
     * @return
     */
    public TalkModel getTalk() {
        return talk;
    }

    public void show2(Activity activity, View rootView, TalkModel talk, int position) {
        // Always counts exposure (the divider flag is true) and uses a fixed position code.
        round(activity, rootView, talk, position, true, "HomeToolsStatusHelper");
    }

    public void hide() {
      // Requires round to have run first; otherwise rootView is null.
      this.rootView.setVisibility(View.GONE);
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        // Writes to the shared yima helper, not to this instance's field. showYimaTitle later
        // copies this instance's field into the same helper and can overwrite it.
        HomeYimaHelper.getInstance().resultCallback = resultCallback;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    private void recordHycpBackground(int type) {
        // Reads talk.type; the only call passes that same value.
        if (talk.type == HomeToolsStatusHelper.TYPE_10) {
            EventReporter.getInstance().recordStatistic(AppContextHolder.getContext(), "hycp_bg", -323, DynamicLangController.getPluginString(R.string.app_HomeToolsStatusHelper_string_2));
        }
    }

    /**
     * 小工具点击统计及回调
     *
     * @param context
     * @param talk
     */
    public void onClickTool(Context context, TalkModel talk, int position) {
        // Both a null model and a null context end the method before any statistic is recorded.
        if (talk == null) {
            return;
        }
        if (context == null) {
            return;
        }
        Logger2.error(TAG, "clickAgent");
        // The title uses this.talk's type, while the statistics code below uses the talk passed
        // in; the yima callback may pass a different model.
        String position2 = HomeTypeHelper.getHomeTypeTitle(this.talk.type);
        if (!StringUtils.isBlank(position2)) {
            EventReporter.getInstance().recordStatistic(context.getApplicationContext(), "sygjldj", -323, position2);
        }
        if (!compact) {
            int photoType = getStatType(talk.type);
            if (this.talk != null && SPECIAL_TITLE.equals(this.talk.title)) {
                photoType = 12;
            }
            reportAction(context, talk.redirect_url, String.valueOf(photoType), StatisticsAction.ACTION_CLICK.getAction());
        }

        if (this.talk.type == HomeToolsStatusHelper.TYPE_7) {
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).recordBi(context, 129, 1, 2);
        }

        // The callback receives the plain statistics code, without the special-title override.
        if (resultCallback != null) {
            int photoType = getStatType(this.talk.type);
            resultCallback.onResult(String.valueOf(photoType));
        }
    }


    /**
     * Reports at most once per card and never twice in a row for the same type across cards: the
     * shared lastReportedType and this card's exposed flag both gate it.
     */
    public void reportExposure(Context context) {
        if (talk == null) {
            return;
        }
        int photoType = getStatType(this.talk.type);
        if (SPECIAL_TITLE.equals(talk.title)) {
            photoType = 12;
        }
        if (photoType == lastReportedType) {
            return;
        }
        if (!exposed) {
            lastReportedType = photoType;
            exposed = true;
            reportAction(context, talk.redirect_url, String.valueOf(photoType), StatisticsAction.ACTION_EXPOSURE.getAction());
        }
    }
}
