/*
 * Reconciles the identity mode stored locally with the mode from the server. When they differ, it
 * either syncs the local config to the server or shows a one-time prompt. setMode,
 * setCanShowDialog and onCalendarFixed each update shared state and run checkAndFix again.
 * checkAndFix acts only after calendar fixing has been reported at least twice, never as
 * temporary, and a dialog is allowed. Once those gates pass with a known local mode, dialogShown
 * latches and every later check returns false. When the user confirms, the server mode is applied
 * locally and a follow-up message is shown.
 */
package com.oblatia.period.base.controller;

import com.quavolix.calendar.model.BabyModel;
import app.AppContextHolder;
import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.R;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.period.base.protocol.CalendarToTorneViaProtocol;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.List;

/**
 * 模式修复控制
 * 
 */
public class IdentityFixController {

	/**
	 * -1 means the mode is not yet known; checkAndFix does nothing while either mode is -1.
	 */
	private int localMode = -1;
	private int netMode = -1;
	private boolean canShowDialog;
	private boolean dialogShown = false;
	/**
	 * A temporary fix sets this to 1, and after that it stays 1, which closes the fix path for
	 * good. It is 0 only while every fix so far was non-temporary.
	 */
	private int calendarFixState = -1;// -1未调整

	private String modeRemark;
	private List<BabyModel> babyModels;

	private int calendarFixCount = 0;

	public int getLocalMode() {
		return localMode;
	}
	public int getNetMode() {
		return netMode;
	}

	public void setLocalMode(final int localMode) {
		this.localMode = localMode;
	}

	public boolean setMode(final int localMode, final int netMode, final String modeRemark, final List<BabyModel> babyModels) {
		this.localMode = localMode;
		this.netMode = netMode;
		this.modeRemark = modeRemark;
		this.babyModels = babyModels;
		if (modeRemark == null) {
			this.modeRemark = "";
		}
		log("setMode localMode =" + this.localMode + " netMode=" + this.netMode);
		return checkAndFix();
	}

	public void setNetMode(int netMode) {
		this.netMode = netMode;
	}

	public boolean setCanShowDialog() {
		canShowDialog = true;
		log("setCanShowDialog");
		return checkAndFix();
	}

	public boolean onCalendarFixed(boolean temporary) {
		if (calendarFixState != 1) {// 已为1时不再改变
			calendarFixState = temporary ? 1 : 0;
		}
		// Every call counts, whether temporary or not, and every call also allows the dialog.
		calendarFixCount++;
		log("calendarFixCount = " + calendarFixCount);
		canShowDialog = true;
		return checkAndFix();
	}

	private int daysBetween(Calendar first, Calendar second) {
		if (first == null) {
			first = Calendar.getInstance();
		}
		if (second == null) {
			second = Calendar.getInstance();
		}

		int diffMsecs;

		// Within one year, the day-of-year difference is exact. Across years, the elapsed seconds
		// are converted to days and rounded.
		if (second.get(Calendar.YEAR) != first.get(Calendar.YEAR)) {
			Calendar firstClone = (Calendar) first.clone();
			// Copying the second date's time of day onto the first makes the span a whole number
			// of days, so an hour shift is rounded away. For example, 31 Dec 22:00 to 1 Jan 08:00
			// becomes 86400 s, which gives 1.
			firstClone.set(Calendar.HOUR_OF_DAY, second.get(Calendar.HOUR_OF_DAY));// 消除时区引起的日期差错
			firstClone.set(Calendar.MINUTE, second.get(Calendar.MINUTE));
			firstClone.set(Calendar.SECOND, second.get(Calendar.SECOND));
			long diffSeconds = (second.getTimeInMillis() - firstClone.getTimeInMillis()) / 1000;

			float floatSecsOfDay = (float) diffSeconds / (60 * 60 * 24);
			diffMsecs = Math.round(floatSecsOfDay);
		} else {
			diffMsecs = second.get(Calendar.DAY_OF_YEAR) - first.get(Calendar.DAY_OF_YEAR);
		}
		return diffMsecs;
	}

	private synchronized boolean checkAndFix() {
		boolean isFix = false;
		if (dialogShown) {
			return false;
		}
		// The latch is set as soon as the gates pass, whether or not the branch below shows
		// anything, so the fix is evaluated at most once.
		if (canShowDialog && calendarFixState >= 0 && calendarFixCount >= 2 && localMode != -1) {
			dialogShown = true;
		}

		if (calendarFixState == 0 && calendarFixCount >= 2  && canShowDialog ) {
			// Example: with localMode 0 and netMode 2 after two non-temporary fixes, the dialog
			// shows and the method returns true. With netMode 1, local config is pushed to the
			// server instead and the method returns false.
			if (localMode != netMode && localMode != -1 && netMode != -1) {
				if (netMode == 1) {
					ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).syncUserConfig2Server();
				} else if (netMode == 3) {
					// For netMode 3, the dialog needs at least one baby record; with none, local
					// config is synced instead.
					if (babyModels == null || babyModels.size() == 0) {
						ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).syncUserConfig2Server();
					} else {
						showFixDialog();
						isFix = true;
					}
				} else {
					showFixDialog();
					isFix = true;
				}
			}
		}
		return isFix;
	}

	private void showFixDialog() {
		// No prompt is shown while the current mode is 10.
		if(BizHelper. getInstance11().getMode() == 10){
			return;
		}
		XiuAlertDialogActivity.showOneButtonDialogWithUnableOutsideTouch(AppContextHolder.getContext(), null, DynamicLangController
				.getPluginString(R.string.period_base_IdentityFixController_string_2), DynamicLangController
				.getPluginString(R.string.Seeyou_Mine_ClickUtil_string_3), Integer.MIN_VALUE, new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onCancle() {

			}

			@Override
			public void onOk() {
				// The server mode is applied locally before the message is chosen.
				ProtocolInterpreter.getDefault().create(CalendarToTorneViaProtocol.class).setIdentifyModelValue(netMode, 10);
				String modeName = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_1);
				// Modes not listed keep the default name set above; mode 10 gets an empty name.
				switch (netMode) {
					case 10:
						modeName = "";
						break;
					case 0:
						modeName = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_1);
						break;
					case 1:
						modeName = DynamicLangController.getPluginString(R.string.period_base_IdentityFixController_string_6);
						break;
					case 2:
						modeName = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeHelper_string_2);
						break;
					case 3:
						modeName = DynamicLangController.getPluginString(R.string.period_base_IdentityFixController_string_7);
						break;
				}

				if (netMode == 3) {
					// The birthday is fetched in a task, and it is compared with today in
					// onFinish.
					TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
						@Override
						public Object onExcute() {
							return ProtocolInterpreter.getDefault().create(CalendarToTorneViaProtocol.class).getBabyBirthDay();
						}

						@Override
						public void onFinish(Object result) {
							int days = 0;
							if (result instanceof Calendar) {
								Calendar dateFeBabyBirthDay = (Calendar) result;
								days = daysBetween(dateFeBabyBirthDay, Calendar.getInstance());
							}
							// A result that is not a Calendar leaves days at 0, so it takes the
							// dialog branch, as does a baby up to 100 days old; an older baby gets
							// a toast instead.
							if (days <= 100) {
								XiuAlertDialogActivity.showOneButtonDialog(AppContextHolder.getContext(), null, DynamicLangController
										.getPluginString(R.string.period_base_IdentityFixController_string_8), DynamicLangController
										.getPluginString(R.string.Seeyou_Mine_ClickUtil_string_3), Integer.MIN_VALUE, null);
							} else {
								ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController
										.getPluginString(R.string.period_base_IdentityFixController_string_9));
							}
						}
					});
				} else {
					ToastUtils2.showToastSafe(AppContextHolder.getContext(), modeName);
				}
			}
		});
	}

	private void log(String s) {
		Logger2.debug("IdentityFixController", s);
	}

	private static class IdentityFixHolder {
		static IdentityFixController instance = new IdentityFixController();
	}

	private IdentityFixController() {
	}

	public static IdentityFixController getInstance() {
		return IdentityFixHolder.instance;
	}
}
