/*
 * Runs the mother-identity setup. setPeriodInfo stores a period start and lengths.
 * submitMotherSetting checks the activity and network, shows a dialog and asks BabyInfoController
 * to create a post-pregnancy baby; the result comes back through SaveDateCallback and
 * SaveDateResultRunnable on the UI thread. On success that runnable reads the shared calendar,
 * periodDays and cycleDays fields to save cycle settings, then calls back into finishSettingFlow,
 * which syncs, refreshes, finishes the activity and posts events. Every ending path dismisses the
 * dialog opened at submit.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother.controller;

import android.app.Activity;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.controller.juveniles.ab.JuvenilesAbController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.age.IdentifyAgeController;
import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyEventTracker;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.BabyInfoController;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.Calendar;
import java.util.HashMap;

import app.AppContextHolder;
import event.ControllerEvent;
import event.AccountEvent;

import org.greenrobot.eventbus.EventBus;

public class IdentityMotherController extends SeeyouController {

    /**
     * Period start from setPeriodInfo; when it is still null once the save succeeds, no cycle
     * settings or period record are written.
     */
    Calendar calendar;
    /**
     * Days in the period; the recorded last day is start plus periodDays minus 1, so a start on
     * the 1st with 5 days ends on the 5th.
     */
    int periodDays;
    int cycleDays;
	/**
	 * Set before the asynchronous eligibility check runs, so a second finish on this instance
	 * cannot open registration again.
	 */
	private boolean registerRequested = false;

    private void addPeriodRecord(Calendar calendar) {
        if (calendar != null) {
            // Cloned so that moving to the last day does not shift the caller's calendar, which is
            // the shared calendar field.
            Calendar lastDay = (Calendar) calendar.clone();
            lastDay.add(Calendar.DAY_OF_YEAR, periodDays - 1);
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).addPeriod(calendar, lastDay);
            // When the stub reports today inside the period starting at calendar, the end flag is
            // reset to false.
            if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).todayIsBetweenCurrentPeriod(calendar)) {
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIsEndSet(false);
            }
        }
    }

    /**
     * Posts dispatch of extension operation -40800 with an empty argument to the UI thread; a null
     * activity does nothing, and a failure while posting is only printed.
     */
    private void sendRefreshEvent(final Activity activity) {
        if (activity != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtendOperationDispatcher.getInstance().dispatch(-40800, "");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerAccountIfNeeded() {
        if (registerRequested) {
            return;
        }
        registerRequested = true;
        // The callback result is cast to boolean; the register route opens only for false, and any
        // exception from the cast or the route is caught and printed.
        IdentifyAgeController.INSTANCE.openIfEligible(isTenYearsBack -> {
            try {
				if (!((boolean) isTenYearsBack)) {
					Router.getInstance().open("oblatia", "/login/account/intl/register", new HashMap<>());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        });
    }

    /**
     * Success callback passed from submitMotherSetting; it only delegates to finishSettingFlow.
     */
    private void finishWithCallback(Activity activity, boolean isFrommMail, IdentityViewController.CloseListener closeListener) {
        finishSettingFlow(activity, isFrommMail, closeListener);
    }

    private void postSyncEvents() {
        EventBus.getDefault().post(new ControllerEvent());
        // Posted after ControllerEvent, in that order, with the value 16 passed as given.
        EventBus.getDefault().post(new AccountEvent(16));
    }

    /**
     * Requires a non-null activity, since it calls finish on it directly. The steps run in order:
     * schedule sync, sync the user, save the install flag as false, post the refresh, optionally
     * launch and register, dismiss the dialog, finish, notify the close listener, request youth
     * mode sync and post events.
     */
    private void finishSettingFlow(Activity activity, boolean isFrommMail, IdentityViewController.CloseListener closeListener) {
        IdentifyEventTracker.Companion.getInstance().scheduleSync();
        UserSyncManager.getInstance().syncUser();
        DoorController.getInstance().saveInstallDratevio(AppContextHolder.getContext(), false);
        sendRefreshEvent(activity);
        // When isFrommMail is true, the main activity is not launched and registration is never
        // attempted.
        if (!isFrommMail) {
            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
			registerAccountIfNeeded();
		}
        DialogManager.dismissDialog(activity);
        activity.finish();
		if (closeListener != null) {
			closeListener.onClose();
		}
		JuvenilesAbController.getInstance().requestYouthModeSync();
        postSyncEvents();
    }

    /**
     * A null birthday shows a toast and dismisses the submit dialog without calling the callback,
     * so the flow stops there. Otherwise the birthday in milliseconds is sent with the nickname
     * and identify, and SaveDateCallback handles the result.
     */
    private void saveIdentifyDate(final Activity activity, String nickName, int identify, Calendar birthdayDate, EventReporter eventReporter, VoidCallback callback) {
        if (null == birthdayDate) {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.config_babyout_zero);
            DialogManager.dismissDialog(activity);
            return;
        }
        BabyInfoController.getInstance().createPostPregnancyBaby(0L, birthdayDate.getTimeInMillis(), null, nickName, identify, new SaveDateCallback(this,activity, callback));
    }

    /**
     * Returns silently for a null or finishing activity. Without a network connection it shows a
     * toast and shows no dialog.
     */
    public void submitMotherSetting(final Activity activity, final boolean isFrommMail, final String nickName, final int identify, final Calendar birthdayDate, final IdentityViewController.CloseListener closeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
            return;
        }

        // Every ending path must dismiss this dialog: the null-birthday branch, showNetworkError,
        // finishSettingFlow, and the catch below.
        DialogManager.showMessageDialogWithListener(activity, "", null);

        try {
            // The return values are not kept; only eventReporter is passed on.
            DataSaverPrefs.getInstance(AppContextHolder.getContext());
            EventReporter eventReporter = EventReporter.getInstance();
            AnnaSupport.init();
            saveIdentifyDate(activity, nickName, identify, birthdayDate, eventReporter, () -> finishWithCallback(activity, isFrommMail, closeListener));
        } catch (Exception e) {
            e.printStackTrace();
            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
            showNetworkError(activity);
        }
    }

    /**
     * Called by SaveDateResultRunnable only when calendar is non-null. periodDays goes to
     * setAccountIntB, cycleDays to setAccountIntA, and then the period record is added.
     */
    void saveCycleSettings(Calendar calendar) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setAccountIntB(this.periodDays);
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).setAccountIntA(this.cycleDays);
        addPeriodRecord(calendar);
    }

    /**
     * Shared by the failed-save path and the catch in submitMotherSetting; the dialog is dismissed
     * only when an activity is given.
     */
    void showNetworkError(Activity activity) {
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.network_broken));
        if (activity != null){
            DialogManager.dismissDialog(activity);
        }
    }

    /**
     * Must run before the save result arrives, because SaveDateResultRunnable reads these fields
     * when it runs.
     */
    public void setPeriodInfo(Calendar calendar, int periodDays, int cycleDays) {
        this.calendar = calendar;
        this.periodDays = periodDays;
        this.cycleDays = cycleDays;
    }
}
