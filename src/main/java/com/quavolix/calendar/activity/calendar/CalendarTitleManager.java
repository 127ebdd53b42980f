/*
 * Builds and maintains the calendar screen's top header: it sizes the title bar by login state,
 * inflates a custom header, binds its buttons and red-dot badges, and routes clicks either to a
 * TitleActionListener or to the analysis screens. onAttach must run first, because it creates the
 * views and registers this object on EventBus and ExtendOperationDispatcher; unregisterBus undoes
 * both registrations. Event handlers and refreshTitle re-read controller and preference flags to
 * re-show badges and header parts. Clicks pass through AspectJFix.aroundClick inside a
 * TitleClickClosure, which calls back into handleTitleClick. CalendarState is shared with the
 * fragment for the panel-expanded, lock and date-changed flags.
 */
package com.quavolix.calendar.activity.calendar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.AnalysisEventController;
import com.quavolix.calendar.controller.CalendarCacheController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.crsdk.CalendarAdManager;
import com.quavolix.calendar.newanalyze.IntelMainAnalyzeActivity;
import com.quavolix.calendar.periodreport.PeriodAnalyzeActivity;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.quavolix.calendar.summary.db.SummaryRepository;
import com.quavolix.calendar.summary.model.SummaryModel;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.CalendarPrefs;
import com.quavolix.calendar.util.CalendarPrefs2;
import com.quavolix.calendar.util.CalendarTitleTabHelper;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.view.calendar.CalendarPanelScrollerView;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.intl.IntlManager;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.quavolix.mate.SkinThemeManager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;
import app.event2.CodedEventR;
import app.event2.ValueHolder;
import mate.MateSelectChangeEvent;
import common.result.MateSkinChangeEvent;
import language.LanguageHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * CalendarFragment 标题、页签、分析页跳转管理器
 */
public class CalendarTitleManager implements View.OnClickListener, ExtendOperationListener {


	/**
	 * Fragment引用
	 */
	private CalendarFragment fragment;
	/**
	 * Activity
	 */
	private Activity activity;
	/**
	 * 日历状态管理器
	 */
	private CalendarState calendarState;
	/**
	 * 根布局
	 */
	private ViewGroup rootView;
	/**
	 * 顶部标题栏布局
	 */
	private RelativeLayout tabViewLayout;
	/**
	 * 日历标题Helper
	 */
	private CalendarTitleTabHelper titleHelper;
	/**
	 * Action回调
	 */
	private TitleActionListener actionListener;

	private TextView dateText;
	/**
	 * Assigned as a side effect of formatToday to the moment bindViews ran; bindViews then hands
	 * it to updateDate.
	 */
	private Calendar currentDate;

	private TextView todayText;
	private ImageView leftIcon;
	private TextView rightAnalysisText;
	private TextView tabTitleRightText;
	private ImageView titleRedHot;
	private ImageView tableRedHot;
	private ImageView summaryRedHot;
	private ImageView periodRedHot;
	private ImageView titleArrow;
	/**
	 * -10000 marks the root layout's bottom padding as not yet read. It is captured once, so the
	 * insets listener always adds to the original padding rather than to padding it added on an
	 * earlier pass.
	 */
	private int basePaddingBottom = -10000;

	/**
	 * 标题/页签/分析页相关业务接口
	 */
	public interface TitleActionListener {
		void onTodayClick(); // 今天点击
		void onPreviousClick(); // 上一页
		void onNextClick();
		void onRefresh();
		void onSourceSelected(String source); // 来源选择（如：lishi）
		void onDateChanged(Calendar calendar); // 日期变化
	}

	public CalendarTitleManager(CalendarFragment fragment, ViewGroup rootView, CalendarState state) {
		this.calendarState = state;
		this.fragment = fragment;
		// The activity is read once here, so the fragment must already be attached; bindViews and
		// openAnalysis use it without a null check.
		this.activity = fragment.getActivity();
		this.rootView = rootView;
	}

	/**
	 * 初始化标题栏及控件，并注册EventBus/ExtendOperator监听
	 */
	public void onAttach() {
		// Views are built before registering, so events that arrive after registration find the
		// header and badges bound.
		setupTitleBar();
		EventBus.getDefault().register(this);
		ExtendOperationDispatcher.getInstance().addListener(this);
	}

	/**
	 * Re-applies each login- and flag-dependent part of the header; mate selection changes and
	 * switchMode both come through here.
	 */
	public void refreshTitle() {
		if (titleHelper != null) {
			titleHelper.updateVisibility();
		}
		updatePeriodRedHot();
		updateTitleBarHeight();
		updateRightTitleVisibility();
		updateRedHot();
	}

	/**
	 * 更新周期报告红点
	 */
	private void updatePeriodRedHot() {
		if (periodRedHot != null) {
			// A logged-in cycle manager hides the period badge whatever the stored preference
			// says.
			if (CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
				periodRedHot.setVisibility(View.GONE);
				return;
			}
			// 根据CalendarPrefs.hasPeriodReportRedHot()判断显示
			if (CalendarPrefs.getInstance().hasPeriodReportRedHot()) {
				periodRedHot.setVisibility(View.VISIBLE);
			} else {
				periodRedHot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新右侧文本区域
	 */
	private void updateRightTitleVisibility() {
		if (tabTitleRightText != null) {
			if (CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
				tabTitleRightText.setVisibility(View.GONE);
			} else {
				tabTitleRightText.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 调整TitleBar高度
	 */
	private void updateTitleBarHeight() {
		try {
			// Any failure here, such as a failed cast or missing layout params, is printed and
			// swallowed, so the title bar keeps its previous height.
			TitleBarCommon titleBar = (TitleBarCommon) fragment.getTitleBar();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
			int topStatusBarHeight = DeviceUtils2.getStatusBarHeight(activity);
			// Logged-in uses a 44dp bar, otherwise 80dp, each plus the status bar; for example, if
			// dpToPx gives 240 for 80dp and the status bar is 72px, the height is 312px.
			if (CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
				params.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 44f) + topStatusBarHeight;
			} else {
				params.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 80f) + topStatusBarHeight;

				try {

					// Only on API level VANILLA_ICE_CREAM and above is the root layout padded by
					// the bottom system-bar inset.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
						final RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.calendar_new_root_rl);
						if (basePaddingBottom == -10000) {
							basePaddingBottom = rootLayout.getPaddingBottom();
						}
						if (rootLayout != null) {
							// The listener is set on rootView but pads the inner rootLayout;
							// setting it again on a later call replaces the earlier listener.
							ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
								@NonNull
								@Override
								public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {

									try {
										// 获取系统栏 insets（状态栏 + 底部导航栏）
										Insets systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());


										// With an original bottom padding of 0 and a 48px
										// navigation bar the padding becomes 48, and a second
										// insets pass still yields 48, not 96.
										rootLayout.setPadding(
												rootLayout.getPaddingLeft(),
												rootLayout.getPaddingTop(),
												rootLayout.getPaddingRight(),
												basePaddingBottom + systemBarsInsets.bottom
										);

									} catch (Exception e) {
										e.printStackTrace();
									}


									// Returning the insets unconsumed lets child views still
									// receive them.
									return windowInsets;  // 原样返回 insets，不消费
								}
							});
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			titleBar.setLayoutParams(params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@NotNull
	private String formatToday() {
		try {
			Calendar tempCalendar = Calendar.getInstance();
			// The clone is stored in currentDate, so calling this also resets the header's working
			// date to now; on failure an empty string is returned and currentDate may stay unset.
			currentDate = (Calendar) tempCalendar.clone();
			return DateFormatUtil.Helper.formatDateMedium(currentDate);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * TitleBar初始化
	 */
	private void setupTitleBar() {

		hook();

		// 初始化TitleBar少量参数和内容
		TitleBarCommon titleBar = (TitleBarCommon) fragment.getTitleBar();
		try {
			titleBar.setTitleBarBackgroundColor(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The height is applied before the custom header layout replaces the default title
		// content.
		updateTitleBarHeight();
		titleBar.setCustomTitleBar(R.layout.layout_calendar_table_title_head_b);
		int topStatusBarHeight = DeviceUtils2.getStatusBarHeight(activity);
		tabViewLayout = (RelativeLayout) titleBar.findViewById(R.id.tabview_layout);
		tabViewLayout.setBackgroundResource(SkinThemeManager.INSTANCE.isMateTheme() ? R.drawable.calendar_header_bg : 0);
		// The header's top padding equals the status bar height, matching the extra status-bar
		// height added to the title bar in updateTitleBarHeight.
		tabViewLayout.setPadding(tabViewLayout.getPaddingLeft(), topStatusBarHeight,
				tabViewLayout.getPaddingRight(), tabViewLayout.getPaddingBottom());
		// The helper is created once and on later setups only re-bound to the current rootView.
		if (titleHelper == null) {
			titleHelper = new CalendarTitleTabHelper(this, rootView);
		} else {
			titleHelper.initViews(rootView);
		}
		bindViews();
		titleBar.getViewBottomLine().setVisibility(View.GONE);
	}

	private void hook() {

	}

	private void bindViews() {
		// Header controls are looked up through the activity, where the title bar lives, while the
		// badges come from the fragment's rootView.
		todayText = (TextView) activity.findViewById(R.id.tvToday);
		leftIcon = (ImageView) activity.findViewById(R.id.ivLeft);
		rightAnalysisText = (TextView) activity.findViewById(R.id.tvRightAnalysis);
		tabTitleRightText = (TextView) activity.findViewById(R.id.tab_title_right_tv);
		titleRedHot = (ImageView) activity.findViewById(R.id.calendar_iv_red_hot);
		tableRedHot = (ImageView) rootView.findViewById(R.id.calendar_table_iv_red_hot);
		summaryRedHot = (ImageView) rootView.findViewById(R.id.calendar_table_iv_red_hot_summary);
		periodRedHot = (ImageView) rootView.findViewById(R.id.calendar_table_iv_red_hot_period);
		dateText = (TextView) activity.findViewById(R.id.calendar_tv_date);
		titleArrow = (ImageView) activity.findViewById(R.id.iv_title_arrow);

		// formatToday must run before updateDate because it is what assigns currentDate.
		String today = formatToday();
		dateText.setText(today);
		updateDate(currentDate);

		// Only these four views get this listener; the date text is not registered here.
		titleArrow.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
		rightAnalysisText.setOnClickListener(this);
		todayText.setOnClickListener(this);
		updateRightTitleVisibility();
		updateRedHot();
		// false asks the guide helper to show the analysis bubble without animation.
		showGuidePopup(false);
	}

	/**
	 * 统一处理点击事件
	 */
	@Override
	public void onClick(View view) {
		try {
			// The static join point from initJoinPoints is combined with this instance and the
			// clicked view, and the real handling runs inside the closure passed to aroundClick.
			JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
			AspectJFix.getInstance().aroundClick(new TitleClickClosure(new Object[]{this, view, clickJoinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any throwable from the around call, checked ones included, is rethrown unchanged
			// through sneakyThrow.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Built once in the static initializer; onClick reads it on every click, so it must exist
	 * before the first click.
	 */
	private static JoinPoint.StaticPart joinPoint;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CalendarTitleManager.java", CalendarTitleManager.class);
		// Describes the public onClick(View) method of this class as a method-execution join
		// point.
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.calendar.CalendarTitleManager", "android.view.View", "view", "", "void"), 530);
	}

	/**
	 * Static so the closure can call it with the manager passed explicitly; any exception from a
	 * handler or from reporting is printed and not propagated.
	 */
	static final void handleTitleClick(CalendarTitleManager manager, View view, JoinPoint pjp) {

		try {
			int id = view.getId();
			if (id == R.id.tvToday) {
				// A missing listener only skips the callback; the event report on the next line
				// still runs.
				if (manager.actionListener != null) {
					manager.actionListener.onTodayClick();
				}
				CalendarController2.sendEvent("jlhjt", 2);

			} else if (id == R.id.ivLeft) {
				//上一页
				if (manager.actionListener != null) {
					manager.actionListener.onPreviousClick();
				}

			} else if (id == R.id.tvRightAnalysis) {
				manager.openAnalysis();
			} else if (id == R.id.calendar_tv_date || id == R.id.iv_title_arrow) {
				HashMap<String, String> gaMap = new HashMap<>();
				String string = "lishi";
				gaMap.put("from",string);
				StatisticsManager.onEvent(manager.activity.getApplicationContext(), "jl_calendar_picker", gaMap);
				manager.dispatchSourceEvent(string);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * 更新日期
	 */

	public void updateDate(Calendar currentCal) {
		try {
			// Nothing happens until the title helper exists, so this is a no-op before
			// setupTitleBar has run.
			if (titleHelper != null) {
				titleHelper.setCalendar(currentCal);
				// The pattern gives the four-digit year, a dot and the two-digit month, for
				// example the fifth month of a year yields the year followed by .05, using the
				// locale of the current app language.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM", LanguageHelper.getLocale(IntlManager.Companion.getInstance().getCurrentLanguage()));
				String format = simpleDateFormat.format(currentCal.getTimeInMillis());
				titleHelper.setTimeText(format);
				// The same formatted month string is stored on the controller as its source.
				CalendarController2.getInstance().setSource(format);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 来源发送
	 */
	public void dispatchSourceEvent(String source) {
		if (actionListener != null) {
			actionListener.onSourceSelected(source);
		}
	}



	/**
	 * 显示分析页引导气泡弹窗
	 */
	public void showGuidePopup(boolean isAnimation) {
		// The bubble is anchored to the right-hand title text, which updateRightTitleVisibility
		// hides when logged in.
		AnalysisGuidePopupHelper.getInstance().onPopupShown(activity, tabTitleRightText, isAnimation);
	}

	/**
	 * 日历面板滚动
	 */
	public void onScrollerShown(CalendarPanelScrollerView view) {

		// The event is reported only on the hidden-to-visible transition, so repeated scroll
		// callbacks while it is already visible send nothing.
		if (todayText.getVisibility() != View.VISIBLE) {
			CalendarController2.sendEvent("jlhjt", 1);
		}

		todayText.setVisibility(View.VISIBLE);
		// The left icon is shown only while the panel is expanded; hideToday applies the same
		// rule.
		leftIcon.setVisibility(!calendarState.isPanelExpanded() ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 注销EventBus/ExtendOperator监听
	 */
	public void unregisterBus() {
		EventBus.getDefault().unregister(this);
		ExtendOperationDispatcher.getInstance().removeListener(this);
	}

	public void onResume() {
		if (titleHelper != null) {
			titleHelper.updateVisibility();
		}
	}

	@Override
	public void excuteExtendOperation(int operationId, Object object) {
		// Only these two operation ids are handled; any other id is ignored.
		switch (operationId) {
			case -1060003: {
				onResume();
				break;
			}
			case -1239: {
				onRefreshDate();
				break;
			}
		}
	}

	/**
	 * 打开分析页
	 */
	public void openAnalysis() {
		// The lock stops a fast double tap from opening two analysis screens; it is cleared 500ms
		// later on the UI handler.
		if (calendarState.isLocked())
			return;
		CalendarAdManager.INSTANCE.setScene(CalendarAdManager.EnterScene.Analysis);
		calendarState.setLocked(true);
		EventReporter.getInstance().reportCategoryEvent(activity.getApplicationContext(), 12);
		EventReporter.getInstance().recordStatistic(activity.getApplicationContext(), "jl-jkfx", -334, null);
		// The launch counter moves from 0 to 1 only on the first opening; later openings leave it
		// unchanged.
		if (DataSaverHelper.getInstance().getLaunchedTimes() == 0) {
			DataSaverHelper.getInstance().incrementLaunchedTimes();
		}
		// Mode 1 opens the intelligent analysis screen; any other mode opens the period analysis
		// screen.
		if (CalendarController2.getInstance().getCycleManager().getMode() == 1) {
			UiDateHelper.startActivityNewTask(activity.getApplicationContext(), IntelMainAnalyzeActivity.class);
		} else {
			UiDateHelper.startActivityNewTask(activity.getApplicationContext(), PeriodAnalyzeActivity.class);
		}
		// Opening the analysis screen clears the cached red-dot flag and hides both calendar
		// badges together.
		if (titleRedHot.getVisibility() == View.VISIBLE || tableRedHot.getVisibility() == View.VISIBLE) {
			CalendarCacheController.getInstance().setCalendarRedHot(false);
			titleRedHot.setVisibility(View.GONE);
			tableRedHot.setVisibility(View.GONE);
		}
		// 总结红点显示时，查找第一条未读总结并上报
		if (summaryRedHot != null && summaryRedHot.getVisibility() == View.VISIBLE) {
			// The lookup runs as a background task; onFinish gets the first unread summary, or
			// null when all are read or the list is empty.
			TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

				@Override
				public Object onExcute() {
					List<SummaryModel> effectiveList = SummaryRepository.getInstance().getEffective();
					for (SummaryModel model : effectiveList) {
						if (!model.isRead()) {
							return model;
						}
					}
					return null;
				}

				@Override
				public void onFinish(Object object) {

					// With an unread summary the event carries its summary title as public_type;
					// otherwise it falls back to the same plain event as when no summary badge is
					// shown.
					if (object instanceof SummaryModel) {
						SummaryModel model = (SummaryModel) object;
						HashMap<String, Object> map = new HashMap<>();
						map.put("event", "jl_fx");
						map.put("action", 2);
						map.put("public_type", SummaryPeriodDaysManager3.Companion.getInstance().getSummaryTitle(model.getType()));
						GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", map);
					} else {
						AnalysisEventController.getInstance().recordNewAnalysisEvent("jl_fx");
					}


				}
			});
		} else {
			AnalysisEventController.getInstance().recordNewAnalysisEvent("jl_fx");
		}
		// Scheduled after launching, so the lock covers the whole launch sequence plus 500ms.
		fragment.getUiHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				calendarState.setLocked(false);
			}
		}, 500);
		if (fragment != null) {
			fragment.callWalletRefresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGrowthEvent(CodedEventR event) {
		switch (event.code) {
			// Both codes take the same path and tell the controller that the feature is disabled.
			case 1003:
			case 1002: {

				CalendarController2.getInstance().notifyEnabledChanged(false);
				break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
		//青少年切换事件
		if (titleHelper != null) {
			titleHelper.updateVisibility();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSyncEvent(SynchroController.SyncEvent event) {
		try {
			// Only the shared flag is set here; whoever reads CalendarState decides when to
			// reload.
			calendarState.setDateChanged(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMateSkinChangeEvent(MateSkinChangeEvent event) {
		// A skin event arriving before setupTitleBar has created the header is ignored.
		if (tabViewLayout == null) {
			return;
		}
		tabViewLayout.setBackgroundResource(SkinThemeManager.INSTANCE.isMateTheme() ? R.drawable.calendar_header_bg : 0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
		refreshTitle();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPeriodReportRedHotEvent(ValueHolder event) {
		updatePeriodRedHot();
	}

	/**
	 * 处理可见状态变化事件，只负责Title相关
	 */
	public void onVisibilityChanged(boolean visible) {
		// The arrow icon is reset only when the screen becomes hidden; becoming visible changes
		// nothing here.
		if (!visible && titleHelper != null) {
			titleHelper.resetArrowIcon();
		}
	}


	/**
	 * 获取当前日历状态
	 */
	public CalendarState getCalendarState() {
		return calendarState;
	}

	/**
	 * 获取监听接口
	 */
	public TitleActionListener getActionListener() {
		return actionListener;
	}

	/**
	 * 身份模式切换后刷新标题栏：标题文字与模式入口。mode is the new mode's flag as the main
	 * controller passes it; the title reads the mode itself.
	 */
	public void switchMode(boolean mode) {
		// refreshTitle runs first so badges and bar height match the new state before the helper
		// refreshes its mode entry.
		refreshTitle();
		if (titleHelper != null) {
			titleHelper.refreshMode();
		}
	}

	/**
	 * 更新日历数据刷新
	 */
	public void onRefreshDate() {
		if (titleHelper != null) {
			titleHelper.refreshMode();
		}
	}

	public void updateRedHot() {
		// Returns early until bindViews has run; the summary and period badges are not handled
		// here.
		if (titleRedHot == null || tableRedHot == null) {
			return;
		}
		if (CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
			titleRedHot.setVisibility(View.GONE);
			tableRedHot.setVisibility(View.GONE);
			return;
		}
		boolean hasNotification = CalendarController2.getInstance().getCycleManager().hasNotification();
		boolean isFromGuid = CalendarPrefs2.getInstance().isOpenByGuide();
		boolean hasRedHot = CalendarCacheController.getInstance().isCalendarRedHot();
		// Both badges show only when all three flags are true: a pending notification, an app
		// opened by the guide, and the cached red-dot flag.
		if (hasNotification && isFromGuid && hasRedHot) {
			titleRedHot.setVisibility(View.VISIBLE);
			tableRedHot.setVisibility(View.VISIBLE);
		} else {
			titleRedHot.setVisibility(View.GONE);
			tableRedHot.setVisibility(View.GONE);
		}
	}

	public void setActionListener(TitleActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void hideToday() {
		// Uses INVISIBLE rather than GONE so the title layout keeps its space.
		todayText.setVisibility(View.INVISIBLE);
		leftIcon.setVisibility(calendarState.isPanelExpanded() ? View.VISIBLE : View.INVISIBLE);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
