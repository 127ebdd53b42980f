/*
 * Drives the youth mode row, using the whole row as the tap target. bindViews finds the row and
 * switch, sets visibility and wires the listeners, and requestYouthMode sends the chosen state to
 * the user-settings service in a background task. The switch itself is disabled. A row tap goes
 * through YouthSwitchClickListener, which may toggle the switch, and the switch's check listener
 * then either posts or, when turning on without a birthdate, opens a year picker handled by
 * BirthdayDateCallback. saveBirthday and buildDate serve that callback and
 * BirthdayChaperonCallback.
 */
package com.velmefen.seeyou.ui.activity.set.currency.youthmodel;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.SeeyouRouterToCalendarStubForMine;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import app.AppContextHolder;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.period.base.event.BirthDayChangeEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class YouthModelViewModel {

    public static final String YOUTH_MODE_KEY = "is_youth_mode";
    private View rootView;
    /**
     * Assigned in bindViews and toggled by YouthSwitchClickListener; null until bindViews runs.
     */
    SwitchNewButton switchButton;
    /**
     * Package-visible so the click, date and guardian callbacks can show toasts and open dialogs
     * on it.
     */
    Activity activity;
    private DataSaverPrefs dataSaverPrefs;
    private boolean isRequesting;

    public YouthModelViewModel(Activity activity) {
        this.activity = activity;
        dataSaverPrefs = DataSaverPrefs.getInstance(AppContextHolder.getContext());
    }

    private void setupSwitch(View rootView) {
        // hasBirthdate is read once per bind and captured by both listeners. A birthday saved
        // later is seen only after bindViews runs again, as requestYouthMode does when show is
        // true.
        boolean hasBirthDay = ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).hasBirthdate();
        switchButton.setCheckWithoutNotify(ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).getJuvenilesModelSwitchDataSaveValueByCalcute());
        // The switch is disabled, so user taps reach it only through the row click listener set
        // next.
        switchButton.setEnabled(false);
        rootView.setOnClickListener(new YouthSwitchClickListener(this, hasBirthDay));

        // 设置监听器
        switchButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
            @Override
            public void onSwitchButtonCheck(View v, boolean b) {
                boolean switchServerValue = b;
                // Turning on needs a birthdate first; turning off posts straight away.
                if (switchServerValue) {
                    if (hasBirthDay) {
                        requestYouthMode(true, switchButton, false);
                    } else {
                        showBirthdayPicker(true, switchButton);
                    }
                } else {
                    requestYouthMode(false, switchButton, false);
                }
            }
        });
    }

    private void updateVisibility(View rootView) {
        boolean isShowSwitch = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isShowJuvenilesSwitch();
        if (isShowSwitch) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    private View findView(@IdRes int resId) {
        return activity.findViewById(resId);
    }

    /**
     * month is one-based: buildDate(2010, 1, 1) gives 1 January 2010 at the current time of day.
     */
    final Date buildDate(int year, int month, int day) {
        Calendar tmpCal = Calendar.getInstance();
        tmpCal.set(year, month - 1, day);
        return tmpCal.getTime();
    }

    /**
     * Posts BirthDayChangeEvent, stores birthdayStr in the preferences, then syncs the user; both
     * callers follow it with requestYouthMode.
     */
    final void saveBirthday(String birthdayStr) {
        EventBus.getDefault().post(new BirthDayChangeEvent());
        DataSaverPrefs pref = DataSaverPrefs.getInstance(AppContextHolder.getContext());
        pref.setSkinActiveWithFlag(birthdayStr, false);
        UserSyncManager.getInstance().syncUser();
    }

    /**
     * Returns at once, with no rollback, when the activity is null or a request is running. show
     * makes onFinish call bindViews, which re-reads visibility, the stored value and hasBirthdate
     * and attaches fresh listeners.
     */
    final void requestYouthMode(final boolean state, final SwitchNewButton switchView, final boolean show) {
        if (activity == null || isRequesting) return;
        TaskGroupHelper.addTaskWithMsg(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_YouthModelViewModel_string_1), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                isRequesting = true;
                JSONObject params = new JSONObject();
                try {
                    // state is converted to the server's integer form here, inside the task.
                    int postValue = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).changeYouthModelServerSwitchBooleanToInt(state);
                    params.put(YOUTH_MODE_KEY, postValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpResult result = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).putUserSet(params, AppContextHolder.getContext());
                boolean isSucc = (result != null && result.isSuccess());
                if (!isSucc) {
                    try {
                        // On failure the task waits one second before returning the result.
                        Thread.sleep(1000l);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            public void onFinish(Object object) {
                isRequesting = false;
                HttpResult result = (HttpResult) object;
                boolean isSuccess = (object != null && result.isSuccess());
                if (isSuccess) {
                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).setOpenJuvenilesModelSwitchDataSaveValue(state);
                } else {
                    // Failure sets the switch to the opposite of state and shows an error toast;
                    // success saves state as the local switch value.
                    switchView.setCheckWithoutNotify(!state);
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_YouthModelViewModel_string_2));
                }
                if (show) {
                    bindViews(); //状态改变后刷新界面
                }
            }
        });
    }

    final void showBirthdayPicker(final boolean state, final SwitchNewButton switchView) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
        Calendar defaultcal = Calendar.getInstance();
        int selectyear = defaultcal.get(Calendar.YEAR);
        int selectmonth = defaultcal.get(Calendar.MONTH);
        int selectday = defaultcal.get(Calendar.DAY_OF_MONTH);

        String birthday = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountStringA();
        // Same defaults as the day picker: 15 June 1990 when no birthday is stored, with months
        // counted from 0.
        if (StringUtils.isEmpty(birthday)) {//默认
            selectyear = 1990;
            selectday = 15;
            selectmonth = 5;
        } else {
            try {
                if (!StringUtils.isEmpty(birthday)) {
                    defaultcal.setTime(df.parse(birthday));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // cal becomes BirthdayDateCallback's now calendar, which it overwrites with 1 January of
        // the chosen year.
        final Calendar cal = defaultcal;
        defaultcal = Calendar.getInstance();
        defaultcal.set(Calendar.YEAR, selectyear);
        defaultcal.set(Calendar.MONTH, selectmonth);
        defaultcal.set(Calendar.DATE, selectday);
        Calendar mincal = Calendar.getInstance();
        mincal.set(Calendar.YEAR, 1900);
        mincal.set(Calendar.MONTH, 0);
        mincal.set(Calendar.DATE, 1);
        Calendar maxcal = Calendar.getInstance();
        // Opens the year-only dialog; BirthdayDateCallback receives the selection along with the
        // original state and switch.
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).showDateYearDialog(activity, defaultcal, DynamicLangController.getPluginString(R.string.choose_profile_birthday), mincal, maxcal, new BirthdayDateCallback(this, cal, df, state, switchView));
    }

    public void bindViews() {
        rootView = findView(R.id.lc_root_juveniles_model);
        switchButton = (SwitchNewButton) findView(R.id.sw_btn_juveniles_model);
        // A missing row skips all binding, although switchButton has already been reassigned
        // above.
        if (rootView == null) return;
        this.updateVisibility(rootView);
        setupSwitch(rootView);
    }
}
