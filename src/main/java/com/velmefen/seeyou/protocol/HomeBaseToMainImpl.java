/*
 * Answers home-screen queries under the protocol key "HomeBaseRouterMain" by delegating to
 * calendar, baby, user, config and notification controllers. Pregnancy dates come from the current
 * pregnancy manager. Baby gender prefers the default baby record and falls back to a saved
 * preference. The age-text helpers turn pairs of dates into display strings. The pregnancy
 * subscription switch is stored as bit 64 in NotifySettingController and uploaded with the client
 * info on every save.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import androidx.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DateDiffUtil;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.BabyInfoController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.pregnancy.plugin.app.AppConfig;
import com.oblatia.yunyu.home.utils.AgeCalculator;
import com.oblatia.yunyu.home.view.date.DateTextFormatter;

import db.LoginStatusUtil;

import app.AppContextHolder;
import app.FrameworkClient;

import java.util.Calendar;
import java.util.Date;

@Protocol("HomeBaseRouterMain")
public class HomeBaseToMainImpl {

	public Calendar getYuChanQi() {
		return CalendarController2.getInstance().getCurrentPregnancyManager()
				.getEarliestDueDate();
	}

	public int[] getPregnancyWeeksAndDays() {
		// Weeks and days are measured at the moment of the call, so repeated calls can differ
		// across a day boundary.
		return CalendarController2.getInstance().getCurrentPregnancyManager()
				.getWeeksAndDaysAt(Calendar.getInstance());
	}

	public int getBabyGender() {
		BabyModel bmodel = getSelectBabyModel();
		int babyGender = 0;
		// getSelectBabyModel returns null both when no default baby exists and when the lookup
		// throws; either way the stored preference value is used.
		if (bmodel == null) {
			babyGender = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getBabyGender2();
		} else {
			babyGender = bmodel.getGender();
		}
		return babyGender;
	}

	/**
	 * Exceptions from the controller are printed and turned into null, so callers must check for
	 * null.
	 */
	@Nullable
	public BabyModel getSelectBabyModel() {
		BabyModel bmodel = null;
		try {
			bmodel = BabyInfoController.getInstance().getDefaultBaby();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmodel;
	}

	public String getShareSmallImg() {
		return "http://sc.share.example/my.png";
	}

	public String getSinaShareTag() {
		return AppConfig.getInstance().getShareText();
	}

	public String getAppName() {
		return AppConfig.getInstance().getAppName();
	}

	public long getUserId(Context appContext){
		// Returns UserController's latest timestamp for the given context, whereas getUserIdReal
		// below uses getPrimaryTimestamp.
		return UserController.getInstance().getLatestTimestamp(appContext);
	}

	public String getBabyDateStr(Date preChanDate, Date babyBirthDate) {
		String babyAgeText = DateDiffUtil.getBabyAgeText(preChanDate, babyBirthDate);
		return babyAgeText;
	}

	public String getBabyDateStr4PregnancyHome(Date preChanDate, Date today) {
		String babyDaysText = DateDiffUtil.getBabyDaysText(preChanDate, today);
		return babyDaysText;
	}

	/**
	 * This Calendar overload builds its text with AgeCalculator and DateTextFormatter, while the
	 * Date overload above uses DateDiffUtil.
	 */
	public String getBabyDateStr4PregnancyHome(Calendar preChanDate, Calendar today) {
		AgeCalculator ageBetween = new AgeCalculator(preChanDate.getTimeInMillis());
		// The span runs from the millis of preChanDate to the millis of today.
		return DateTextFormatter.instance.formatDateWithBirthday(ageBetween.spanUntil(today.getTimeInMillis()));
	}

	public boolean getPregnancySubscribeSwitch(){
		boolean isClientSwitchOpen = NotifySettingController.getInstance().isIntlNotifyOpen(64,AppContextHolder.getContext());
		boolean isSystemSwitchOpen = LoginStatusUtil.isSystemNotificationOpen(AppContextHolder.getContext());
		// True only when both the in-app bit 64 and the system notification setting are on; if
		// either is off, the result is false.
		if(isClientSwitchOpen && isSystemSwitchOpen){
			return true;
		}
		return false;
	}


	public void savePregnancySubscribeSwitch(boolean value){
		// Writes the same bit 64 that getPregnancySubscribeSwitch reads, so the two values must
		// change together.
		NotifySettingController.getInstance().updateOpenStatusBit(64,value);
		// Right after the bit update, uploads client info with the user id, the token, the current
		// notify and no-disturb flags and a fixed true.
		NotifySettingController.getInstance().uploadClientInfo(AppContextHolder.getContext(), FrameworkClient.getInstance().getUserId(), FrameworkClient.getInstance().getToken(), NotifySettingController.getInstance().isNotifyOpen(AppContextHolder.getContext()), NotifySettingController.getInstance().isNoDisturb(AppContextHolder.getContext()),true);
	}

	public long getUserIdReal() {
		return UserController.getInstance().getPrimaryTimestamp(AppContextHolder.getContext());
	}
}
