/*
 * Shows a prompt asking the user to add a birthday, and offers a static date picker that stores
 * the chosen birthday. shouldShowBirthdayTip allows the prompt only when a remote config flag is
 * on, no birthday is stored, and a preference says the tip has not been shown yet. Clicks on the
 * close, cancel and confirm views enter onClick, which wraps them in a NotifyStatistics closure
 * for AspectJFix.aroundOnClick. That closure's run calls handleClick, which dismisses the dialog
 * and then calls the Callback2. Showing, back presses and picker results report analytics events
 * through trackEvent.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.dialog.BirthdayDialog;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.db.CalendarPreferences;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 提示用户补充生日的弹窗
 */
public class BirthdayAddTipDialog extends VelmefenDialog implements View.OnClickListener {

	/**
	 * Static join point description for onClick. It is built once at class load and combined with
	 * each click's target and view inside onClick.
	 */
	private static JoinPoint.StaticPart onClickStaticPart;
	private View rootView;
	private Callback2 callback;

	static {
		// Runs at class load so that onClickStaticPart is set before any onClick builds a join
		// point from it.
		ajc$preClinit();
	}

	public interface Callback2 {
		void onConfirm();
		void onCancelClick();
	}

	/**
	 * The callback may be null, since every use of it is null-checked. initView runs here so the
	 * layout and click listeners exist before show is called.
	 */
	public BirthdayAddTipDialog(Context context, Callback2 cb) {
		super(context);
		this.callback = cb;
		initView();
	}

	private static void ajc$preClinit() {
		Factory factory;
		// Describes onClick as a public method-execution join point that takes one View named v
		// and returns void.
		onClickStaticPart = (factory = new Factory("BirthdayAddTipDialog.java", BirthdayAddTipDialog.class))
				.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.BirthdayAddTipDialog", "android.view.View", "v", "",
				"void"), 84);
	}

	/**
	 * Prints and swallows any exception from dismiss, so handleClick still reaches the callback
	 * even if dismissing fails.
	 */
	public void dismissDialogEx() {
		try {
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A back press logs action 2 on the button event, the same event and action that a cancel
		// or close click logs.
		trackEvent("jl_srtx_btx", 2, 0);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFix aspect = AspectJFix.aspectOf();
			// The order this, v, joinPoint must match the indexes that NotifyStatistics.run reads
			// back.
			Object[] state = {this, v, joinPoint};
			aspect.aroundOnClick(new NotifyStatistics(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			// rethrow$ throws the caught Throwable unchanged, checked or not, without onClick
			// having to declare it.
			throw rethrow$(undeclared$);
		}
	}

	@Override
	public void show() {
		super.show();
		// Each show logs action 1 for both events.
		trackEvent("jl_srtx_btx", 1, 0);
		trackEvent("jl_srtx_tx", 1, 0);
	}

	/**
	 * All three checks must pass. With the flag on and no stored birthday, the result depends only
	 * on the shown-tip preference. With a stored birthday, the result is false whatever the
	 * preference says.
	 */
	public static boolean shouldShowBirthdayTip() {
		// 配置中心的全局开关
		if (!ConfigCenterImpl.getInstance().getFlag(AppContextHolder.getContext(), "quavolix_app_setting", "collect_tab_age_pop", "status")) {
			return false;
		}
		// 是否设置过生日
		boolean isEmptyBirthday = StringUtils.isNull(CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime());
		if (isEmptyBirthday) {
			return !CalendarPreferences.getInstance().isBirthdayAddTipShown();
		}
		return false;
	}

	static final void handleClick(BirthdayAddTipDialog dialog, View v, JoinPoint joinPoint) {
		// The dialog is dismissed before any callback runs, whichever view was clicked.
		dialog.dismissDialogEx();
		int id = v.getId();
		// The close icon and the cancel text share one path. A view with any other id is only
		// dismissed.
		if (id == R.id.dialog_birthday_add_cancel_tv || id == R.id.dialog_close_iv) {
			if (dialog.callback != null) {
				dialog.callback.onCancelClick();
				trackEvent("jl_srtx_btx", 2, 0);
			}
		} else if (id == R.id.dialog_birthday_add_ok_tv) {
			if (dialog.callback != null) {
				dialog.callback.onConfirm();
			}
		}
	}

	private void bindClickListeners() {
		rootView.findViewById(R.id.dialog_close_iv).setOnClickListener(this);
		rootView.findViewById(R.id.dialog_birthday_add_cancel_tv).setOnClickListener(this);
		rootView.findViewById(R.id.dialog_birthday_add_ok_tv).setOnClickListener(this);
	}

	public static void showBirthdayPicker(Activity context) {
		// Only onSelectedResult acts. Scroll updates are ignored.
		BirthdayDialog dialog = new BirthdayDialog(context) {
			@Override
			public void onScrollFinish(int year, int month, int day) {

			}

			@Override
			public void onSelectedResult(boolean isOk, int year, int month, int day) {
				if (isOk) {
					// The clone of now keeps the current time of day. Only the date fields are
					// then replaced.
					Calendar c2 = (Calendar) Calendar.getInstance().clone();
					// The picker month is 1-based and Calendar months are 0-based, so a picked
					// month of 6 becomes Calendar.JUNE.
					c2.set(year, month - 1, day);
					Calendar today = Calendar.getInstance();
					long gapDay = CalendarHelper.daysBetween(c2, today);
					// A negative gap shows a toast and returns before any event is logged or
					// birthday saved.
					if (gapDay < 0) {
						// 如果所选的日期比今天还大，就不让点击确定
						ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleReportController_string_12));
						return;
					} else {
						// One fixed year, month and day logs public_type 1, and any other accepted
						// date logs public_type 2.
						if (year == 1990 && month == 6 && day == 15) {
							trackEvent("jl_srtx_tx", 2, 1);
						} else {
							trackEvent("jl_srtx_tx", 2, 2);
						}
						// The "yyyy-M-d" pattern does not pad, so month 3 and day 7 are written as
						// "3" and "7", not "03" and "07".
						String select_date = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(c2.getTime());
						ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).setUserBirthdayTime(select_date);
						// Runs after setUserBirthdayTime, so the sync starts once the new value
						// has been handed over.
						ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).syncUserConfig2Server();
						// A success toast follows every accepted date.
						ToastUtils2.showToastSafe(AppContextHolder.getContext(), AppContextHolder.getApplication().getString(R.string.predictive_capability_update));
					}
				}
			}
		};
		dialog.setTitle("");
		dialog.show();
	}

	private void initView() {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_birthday_add_tip);

		rootView = findViewById(R.id.dialog_birthday_add_tip_rootView);
		// rootView must be found here because bindClickListeners looks up the three views through
		// it.
		rootView.setBackgroundDrawable(new ColorDrawable(65280));
		// Outside taps do not close the dialog. A back press still cancels, which runs the
		// listener below as well as the onBackPressed event.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling reports onCancelClick directly, without going through handleClick.
				if (BirthdayAddTipDialog.this.callback != null) {
					BirthdayAddTipDialog.this.callback.onCancelClick();
				}
			}
		});

		Window w = this.getWindow();
		w.setWindowAnimations(R.style.alertDialogWindowAnimation);
		w.setBackgroundDrawable(new ColorDrawable(65280));
		bindClickListeners();
	}

	/**
	 * Sends one "/event" record and logs it. A public_type of 0 leaves the key out, so
	 * trackEvent("jl_srtx_btx", 1, 0) sends only event and action.
	 */
	private static void trackEvent(String eventName, int action, int public_type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("event", eventName);
		params.put("action", action);
		if (public_type == 1 || public_type == 2) {
			params.put("public_type", public_type);
		}
		Logger2.i("BirthdayAddTipDialog", params.toString());
		GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
