/*
 * Drives the explanation strip under the calendar. It binds views from the root view, picks which
 * mode panel is shown for the selected day, writes the status text and opens the explanation
 * dialog. Integer events posted on the EventBus arrive through onExplainEvent on the main thread
 * and go to handleTipType, which maps each type to a showTip call with a localized text and a
 * click listener from this package. bindViews must run before showTip, showAutoTip or applySkin,
 * because those use the bound views without null checks. Two Handlers hold delayed work, and
 * clearCallbacks and unregisterEvents undo the posting and the constructor's registration.
 */
package com.quavolix.calendar.util.panel;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.quavolix.calendar.sync.SynchroSaver;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.util.panel.dialog.CalendarExplainDialog;
import com.quavolix.calendar.util.panel.dialog.SelbeTroController;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.Calendar;

import app.event2.ExplainEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 补充说明区
 */
public class ExplainHelper extends BaseHelper {
	
	private static final String TAG = "ExplainHelper";

	/**
	 * Passed as the type argument of showTip; MODE_LUNAR is the one value that makes showTip
	 * refresh the status text.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_PREGNANCY = 1;
	public static final int TYPE_TIP = 2;
	public static final int TYPE_ADVICE = 3;
	public static final int TYPE_NOTICE = 4;
	
	public static final int MODE_DIALOG_TRIGGER = 5;
	public static final int MODE_LUNAR          = 6;
	public static final int MODE_PERIOD = 7;
	public static final int MODE_OVULATION = 8;
	
	/**
	 * Starts true; it changes only through setEnabled and is reported by isEnabled.
	 */
	private boolean enabled = true;
	public RelativeLayout explainLayout;
	private TextView tipText;
	private TextView statusView;
	private TextView lunarView;
	private HorizontalScrollView scrollView;
	private ImageView arrowView;
	private Calendar calendar;
	private FrameLayout adContainer;
	
	private View normalModeView;
	private View pregnancyModeView;
	private View afterPregnancyModeView;
	
	private CalendarExplainDialog explainDialog;
	/**
	 * Time of the last ACTION_DOWN on the scroll view, used on ACTION_UP to tell a short tap from
	 * a drag.
	 */
	private long lastTouchTime;
	private final Object lock =  new Object();
	/**
	 * While true, type 10 in handleTipType skips its loading tip; refreshRunnable resets it to
	 * false.
	 */
	private boolean hasPendingTip;
	/**
	 * Built with the no-argument constructor, so both handlers bind to the looper of the thread
	 * that creates this helper, and that thread must have one.
	 */
	private Handler tipHandler = new Handler();
	private Handler checkHandler = new Handler();
	
	
	/**
	 * Registration happens here, so events can reach onExplainEvent from construction until
	 * unregisterEvents.
	 */
	public ExplainHelper(PanelHelper panel, Activity activity) {
		super(panel, activity);
		EventBus.getDefault().register(this);
	}
	
	/**
	 * In cycle mode one it returns with no dialog. Otherwise it starts the background fetch and
	 * shows a new dialog without waiting for the fetch, replacing the reference to any earlier
	 * dialog.
	 */
	final void showExplainDialog(){
		if(CalendarController2.getInstance().getCycleManager().isModeOne()){
			return;
		}
		loadSelbeTroDataAsync();
		explainDialog = new CalendarExplainDialog(mActivity);
		explainDialog.show();
	}
	
	private void hideLunarText(final View.OnClickListener listener) {
		// With no model nothing changes; any exception is printed and not rethrown.
		if (mCalendarModel == null) return;
		try {
			lunarView.setVisibility(View.GONE);
			updateTipText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private boolean isHuifuqiMode() {
		// True only when a model exists and its isDrawForHuifuqi flag is set.
		return mCalendarModel != null && mCalendarModel.isDrawForHuifuqi;
	}
	
	private boolean isSpecialPeriodState() {
		// The mode is read before the null check, so the controller is queried even when there is
		// no model; the state needs status -2 together with mode 3.
		int periodMode = CalendarController2.getInstance().getCycleManager().getMode();
		return mCalendarModel != null && mCalendarModel.status == -2 && periodMode == 3;
	}
	
	private void scrollToPosition(final int posX){
		// HorizontalScrollView clamps the offset, so passing the child's full width from bindViews
		// lands on the maximum scroll.
		scrollView.scrollTo(posX, 0);
	}
	
	 /**
	  * Blocks the calling thread, so UI code goes through loadSelbeTroDataAsync. It uses the
	  * application context, so the controller keeps no reference to the activity.
	  */
	 private void loadSelbeTroData(){
    	 SelbeTroController controller = new SelbeTroController(mActivity.getApplicationContext());
    	 controller.fetchExplainList();
     }
    
     private void loadSelbeTroDataAsync(){
    	 // Queues the blocking fetch on TaskManager under the name loadSelbeTroData, so the caller
    	 // returns at once.
    	 TaskManager.getInstance().submitRunnable("loadSelbeTroData", () -> loadSelbeTroData());
     }

    /**
     * Posted on checkHandler by scheduleAutoShow.
     */
    private Runnable autoShowRunnable = new Runnable() {
		@Override
		public void run() {
			showAutoTip();
		}
	};
    
    /**
     * Posted on tipHandler by scheduleRefresh. It shows the MODE_PERIOD tip and then queues
     * showAutoTip 50 ms later, and that scheduling also cancels any further refresh.
     */
    private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if(hasPendingTip){
				hasPendingTip=false;
			}
			showTip(MODE_PERIOD, null, 0, null);
			scheduleAutoShow(50);
		}
	};

    private void scheduleAutoShow(long delay){
    	// A delay of zero or less returns and leaves earlier posts queued; otherwise both pending
    	// runnables are removed, so only this auto-show stays queued.
    	if(delay<=0){
    		return;
    	}
    	tipHandler.removeCallbacks(refreshRunnable);
    	checkHandler.removeCallbacks(autoShowRunnable);
    	checkHandler.postDelayed(autoShowRunnable, delay);
    }
    
    private void scheduleRefresh(long delay){
    	// Same guard and the same clearing as scheduleAutoShow, but refreshRunnable is the one
    	// that gets posted.
    	if(delay<=0){
    		return;
    	}
    	checkHandler.removeCallbacks(autoShowRunnable);
    	tipHandler.removeCallbacks(refreshRunnable);
    	tipHandler.postDelayed(refreshRunnable,delay);
    }
    
	/**
	 * Sets the status line and panel buttons for the selected day. Days that are not in the future
	 * hide the status and today button. Huifuqi mode shows the status view with the panel's normal
	 * text. Any other day gets text by status, which pregnancy can override. Exceptions are
	 * printed and swallowed.
	 */
	public void updateTipText() {
		try {
			// False for a missing model or a calendar at or before the current instant, so past
			// days and most of today take this branch.
			if (!isBeforeCalendarDate()) {
				if (statusView != null) statusView.setVisibility(View.GONE);
				if (panel != null) {
					panel.hideTodayButton();
					panel.updateNoWayText();
				}
				return;
			}

			if (isHuifuqiMode()) {
				if (statusView != null) statusView.setVisibility(View.VISIBLE);
				if (isSpecialPeriodState()) {
					if (panel != null) {
						panel.showNormalText();
					}
				} else {
					if (panel != null)panel.showNormalText();
				}
			} else {
				String text = "";
				// Status 1 uses predicted_fertile_day, 0 uses pregnancy_down when childStatus is 7
				// and pregnancy_up otherwise, 2 uses predicted_period_day and 3 uses
				// ovulation_day; any other status, such as -1 or -2, leaves text empty.
				switch (mCalendarModel.status) {
					case 1:
						text = DynamicLangController.getPluginString(R.string.predicted_fertile_day);
						break;
					case 0:
						if (mCalendarModel.childStatus == 7) {
							text = DynamicLangController.getPluginString(R.string.pregnancy_down);
						} else {
							text = DynamicLangController.getPluginString(R.string.pregnancy_up);
						}
						break;
					case 2:
						text = DynamicLangController.getPluginString(R.string.predicted_period_day);
						break;
					case 3:
						text = DynamicLangController.getPluginString(R.string.ovulation_day);
						break;
				}

				// A pregnancy replaces the status text with the string_15 prefix plus the week
				// text for the model's day, unless status is -1.
				if (mCalendarModel.isPregnancy() && mCalendarModel.status != -1) {
					String pregnancyText = DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_15);
					String weekDayStr = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyWeekText(mCalendarModel.calendar);
					text = pregnancyText + weekDayStr;
				}
				// Empty text returns before the status view or panel is touched, so they keep
				// their earlier state.
				if(TextUtils.isEmpty(text)) return;
				// Whitespace-only text is blanked instead of being shown.
				if (TextUtils.isEmpty(text.trim())) {
					text = "";
				}
				//设置tip文案
				if (statusView != null) {
					statusView.setText(text);
					// INVISIBLE rather than GONE during pregnancy keeps the view's layout space.
					statusView.setVisibility(mCalendarModel.isPregnancy() ? View.INVISIBLE : View.VISIBLE);
				}

				if (panel != null){
					panel.updateTodayButtonByMode();
					panel.updateNoWayText();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Picks the tip type from the model. Pregnancy gets TYPE_PREGNANCY. After pregnancy gets
     * TYPE_DEFAULT in the special period state and MODE_OVULATION otherwise. Everything else gets
     * TYPE_DEFAULT. Exceptions are printed.
     */
    public void showAutoTip(){
    	try{
        	// isShown is true only when the ad container and every ancestor are visible and
        	// attached, so a visible ad suppresses the tip.
        	if(mCalendarModel==null || adContainer.isShown()){
        		return ;
        	}
        	
			if (mCalendarModel.isPregnancy()) {
				showTip(TYPE_PREGNANCY, null, 0, null);
			} else if(mCalendarModel.isAfterPregnancy()){// 产后恢复期模式
				if(isSpecialPeriodState()){
					showTip(TYPE_DEFAULT, null, 0, null);
				}else{
					showTip(MODE_OVULATION, null, 0, null);
				}
				
			} else {
				showTip(TYPE_DEFAULT, null, 0, null);
			}
        }catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void unregisterEvents() {
    	// The registration check means repeated calls unregister only once.
    	if ((EventBus.getDefault().isRegistered(this))) {
    		EventBus.getDefault().unregister(this);
		}
    }

	/**
	 * The white selector goes on ll_explain only when a model exists and is not pregnant. The tip
	 * text colours are applied every time, and the empty-prediction label is skinned only if the
	 * layout has it.
	 */
	public void applySkin() {
		//皮肤的添加
		if(mCalendarModel != null && !mCalendarModel.isPregnancy()) {
			View view = rootView.findViewById(R.id.ll_explain);
			if (view != null) {
				SkinManager2.getInstance().setDrawable(view, R.drawable.apk_all_white_selector);
			}
		}
		SkinManager2.getInstance().setTextColor(tipText, R.color.red_b);
		SkinManager2.getInstance().setBackgroundColor(tipText, R.color.white_an);
		TextView tv_empty_prediction = (TextView) rootView.findViewById(R.id.tv_empty_prediction);
		if (tv_empty_prediction != null){
			SkinManager2.getInstance().setTextColor(tv_empty_prediction, R.color.black_a);
		}
	}

	/**
	 * Needs rootView set before the call. The first scroll child's measured width is 0 before a
	 * layout pass, and then, or in a left-to-right layout, no scroll is posted. Posting defers the
	 * scroll until the current message is done.
	 */
	public void bindViews() {
		explainLayout = (RelativeLayout) rootView.findViewById(R.id.ll_explain);
		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.calendar_hs_view);
		arrowView = (ImageView) rootView.findViewById(R.id.iv_explain_arrow);
		tipText = (TextView) rootView.findViewById(R.id.tv_explain_tip);
		lunarView = (TextView) rootView.findViewById(R.id.tv_explain_lunar);
		adContainer = (FrameLayout) rootView.findViewById(R.id.ad);

		normalModeView = rootView.findViewById(R.id.ll_explain_mode_normal);
		pregnancyModeView = rootView.findViewById(R.id.ll_explain_mode_pregnancy);
		afterPregnancyModeView = rootView.findViewById(R.id.ll_explain_mode_chanhou);
		int x = scrollView.getChildAt(0).getMeasuredWidth();
		if (BitmapRtlUtil.Companion.isRtlLayout() && x != 0) {
			scrollView.post(()->{scrollToPosition(x);});
		}
	}
	
	public boolean isBeforeCalendarDate() {
		if (null == mCalendarModel){
			return false;
		}
		Calendar today = Calendar.getInstance();
		// Calendar.getInstance includes the time of day, so a model calendar later today still
		// counts as after now.
		return today.before(mCalendarModel.calendar);
	}

	public boolean isEnabled(){
    	return enabled;
    }
	/**
	 * Delivered on the main thread, so handleTipType and every view change it causes run there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onExplainEvent(ExplainEvent event){
		handleTipType(event.type, event.data);
	}
	public void clearCallbacks() {
		// A null token removes every pending runnable and message on both handlers.
		tipHandler.removeCallbacksAndMessages(null);
		checkHandler.removeCallbacksAndMessages(null);
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setStatusView(TextView view) {
		statusView = view;
	}
	
	/**
	 * Only the model's pregnancy flag decides which panel and whether the arrow show. When the
	 * normal panel is visible, each call attaches fresh listeners to the arrow, four labels and
	 * the scroll view, all opening the explanation dialog. Otherwise the click listeners are
	 * cleared and the scroll view's touch listener is left as it was.
	 */
	public void showTip(int type, String text, long showTime, View.OnClickListener listener) {
		if (mCalendarModel != null && mCalendarModel.isPregnancy()) {
			normalModeView.setVisibility(View.GONE);
			pregnancyModeView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.GONE);
		} else {
			normalModeView.setVisibility(View.VISIBLE);
			pregnancyModeView.setVisibility(View.GONE);
			arrowView.setVisibility(View.VISIBLE);
		}
		BitmapRtlUtil.Companion.mirrorDrawable(arrowView);
		if (type == MODE_LUNAR) {
			updateTipText();
		}
		
		if (normalModeView.getVisibility() == View.VISIBLE) {
			arrowView.setOnClickListener(new ExplainDialogClickListener(this));
			rootView.findViewById(R.id.tv_explain_priod).setOnClickListener(new ExplainPeriodClickListener(this));
			rootView.findViewById(R.id.tv_explain_yuce_priod).setOnClickListener(new ExplainPredictClickListener(this));
			rootView.findViewById(R.id.tv_explain_yiyun).setOnClickListener(new ExplainYiyunClickListener(this));
			rootView.findViewById(R.id.tv_explain_pairuan).setOnClickListener(new ExplainPairuanClickListener(this));
			scrollView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Every path returns false, so the scroll view still receives and handles the
					// gesture.
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							lastTouchTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
						// 短按（不超过100毫秒）才打开说明弹窗
						if ((System.currentTimeMillis() - lastTouchTime) > 100) {
							return false;
						}
						showExplainDialog();
						break;
					}
					
					return false;
				}
			});
		} else {
			arrowView.setOnClickListener(null);
			rootView.findViewById(R.id.tv_explain_priod).setOnClickListener(null);
			rootView.findViewById(R.id.tv_explain_yuce_priod).setOnClickListener(null);
			rootView.findViewById(R.id.tv_explain_yiyun).setOnClickListener(null);
			rootView.findViewById(R.id.tv_explain_pairuan).setOnClickListener(null);
		}
	}
	
	/**
	 * 显示广告
	 * @param view
	 * @param time 秒
	 */
	public void showAdView(View view, int time) {
		// Anything already in the ad container is removed first, so only the given view remains.
		adContainer.removeAllViews();
		adContainer.addView(view);
		// Seconds are converted to milliseconds here, so 5 becomes 5000.
		showTip(MODE_DIALOG_TRIGGER, null, time * 1000, null);
	}
	
	/**
	 * Type 1 reposts as type 12. Types 2 and 3 show the same string_3 text with different
	 * listeners. Types 4 and 5 open web pages. Type 6 shows at most three times while its flag
	 * stays unset. Type 7 covers symptoms, 10 loading, 11 the sync count, 12 the date and 100 the
	 * automatic tip. Other values do nothing, and exceptions are printed.
	 */
	public void handleTipType(int type, Object data) {
		try {
			final DataSaverHelper dataSaver = DataSaverHelper.getInstance();
			switch (type) {
			case 1:
				// This helper is itself subscribed, so the reposted type 12 comes back through
				// onExplainEvent and shows the date tip.
				EventBus.getDefault().post(new ExplainEvent(12));
				return;
			case 2:
				showTip(MODE_LUNAR, DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_3), 5000, new ExplainUrlUClickListener(ExplainHelper.this));
				break;
			case 3:
				showTip(MODE_LUNAR, DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_3), 3000, new ExplainUrlUAltClickListener(ExplainHelper.this));
				break;
			case 4:
				showTip(TYPE_TIP, DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_4), 3000, new ExplainUrlWClickListener(ExplainHelper.this));
				break;
			case 5:
				showTip(TYPE_TIP, DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_5), 3000, new ExplainUrlXClickListener(ExplainHelper.this));
				break;
			case 6:
				// Example: with the flag unset and a stored count of 2, the count becomes 3 and
				// the tip shows; at 3 nothing happens. A click sets the flag, which stops later
				// showings while it stays set.
				if (!dataSaver.isExplainVisible()) {
					int showCount = dataSaver.getExplainCount();
					if (showCount < 3) {
						dataSaver.setExplainCount(showCount + 1);
						showTip(TYPE_TIP, DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_6), 5000, new PregnancyTaskClickListener(ExplainHelper.this, dataSaver));
					}
				}
				break;
			case 7:
				// The text comes from the current model's symptom record. data is only handed on
				// to the listener.
				String text2 = String.format(DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_7), mCalendarModel.record.getmSymptom().getRecordReal(mActivity));
				showTip(TYPE_TIP, text2, 5000, new SymptomDetailClickListener(ExplainHelper.this, text2, data));
				break;
			case 10:
				String loadingText = DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_8);
				if (!hasPendingTip) {
					showTip(TYPE_TIP, loadingText, 2000, null);
				}
				break;
			case 11:
				// The count is read with argument 0L. Html.fromHtml followed by toString turns the
				// joined strings into plain text, dropping any markup in them.
				int count = SynchroSaver.getInstance(mActivity).getCalendarCount(0L);
				String text = Html.fromHtml(DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_9) + count + DynamicLangController.getPluginString(R.string.calendar_ExplainHelper_string_10)).toString();
				showTip(TYPE_TIP, text, 0, new WirelessSettingsClickListener(ExplainHelper.this, text));
				break;
			case 12:
				// Falls back to the medium date format when the lunar formatter returns null or an
				// empty string; the status text is refreshed after the tip.
				String text1 = com.quavolix.intl.DateFormatUtil.Helper.formatDateMedium(mCalendarModel.calendar);
				String day = DateFormatUtil.formatDate(mCalendarModel.calendar);
				String lunar = new com.oblatia.app.common.util.LunarDateFormatter(mCalendarModel.calendar).format();
				if(TextUtils.isEmpty(lunar)){
					lunar = text1;
				}
				showTip(TYPE_ADVICE, lunar, 3000, null);
				updateTipText();
				break;
			case 100://特殊处理
				// Runs the same choice as showAutoTip right away, without a handler delay.
				showAutoTip();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
