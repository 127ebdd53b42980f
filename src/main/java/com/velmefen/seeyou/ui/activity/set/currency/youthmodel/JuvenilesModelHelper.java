/*
 * Binds the youth mode row and its description in an activity: it shows or hides them, loads the
 * stored switch value, and turns user toggles into a request to the user-settings service. Turning
 * the switch on posts at once. Turning it off posts only when a birthdate is known, and otherwise
 * opens a day-precision birthday picker first. postSwitch runs the request as a background task
 * and, on failure, rolls the switch back and shows a toast. refreshViews is the public entry point
 * and is called again after some requests to rebind the screen.
 */
package com.velmefen.seeyou.ui.activity.set.currency.youthmodel;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback2.SelectionListener;

public class JuvenilesModelHelper {

    /**
     * JSON field name that carries the converted switch value in the user-settings request.
     */
    public static final String YOUTH_MODE_KEY = "is_youth_mode";
    private Activity activity;
    private DataSaverPrefs dataSaverPrefs;
    /**
     * Raised when a task's onExcute starts and cleared in its onFinish; while it is set,
     * postSwitch returns early.
     */
    private boolean isRequesting;

    public JuvenilesModelHelper(Activity activity) {
        this.activity = activity;
        dataSaverPrefs = DataSaverPrefs.getInstance(AppContextHolder.getContext());
    }

    private View findView(@IdRes int resId) {
        return activity.findViewById(resId);
    }

    /**
     * Hides the same two views that refreshViews shows.
     */
    private void hideDefault() {
        View rootView = findView(R.id.lc_root_juveniles_model);
        View descView = findView(R.id.tv_desc_juveniles_model);
        hideViews(rootView, descView);
    }

    private void hideViews(View rootView, View descView) {
        // If either view is missing from the layout, both are left untouched.
        if (rootView == null || descView == null) return;
        rootView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
    }

    /**
     * Posts without a rebind afterwards; used by the switch listener in refreshViews.
     */
    private void requestSwitch(final boolean switchDataSaveValueByUserClickPost, SwitchNewButton switchView) {
        this.postSwitch(switchDataSaveValueByUserClickPost, switchView, false);
    }

    private void postSwitch(final boolean switchDataSaveValueByUserClickPost,
                            final SwitchNewButton switchView, final boolean isNeedFresh) {
        // The request is dropped with no rollback when the activity is gone, a request is running,
        // or isPostJuvenilesModelSwitch returns false; the switch keeps whatever state the user
        // gave it.
        if (activity == null || isRequesting) return;
        boolean isPostOrNot = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isPostJuvenilesModelSwitch();
        if (!isPostOrNot) {
            return;
        }
        // The user's value is first mapped through isOpenJuvenilesModelSwitchDataSave; the mapped
        // value is what success stores and what a failure inverts on the switch.
        final boolean toPostBooleanValue = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isOpenJuvenilesModelSwitchDataSave(switchDataSaveValueByUserClickPost);
        // 请求到服务端的值是不同于开关状态的，需要转换
        final int juvenilesSwitchPostValue = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).changeYouthModelServerSwitchBooleanToInt(toPostBooleanValue);
        TaskGroupHelper.addTaskWithMsg(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_YouthModelViewModel_string_1), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The flag is raised here, inside the task, not before addTaskWithMsg is called.
                isRequesting = true;
                JSONObject params = new JSONObject();
                try {
                    params.put(YOUTH_MODE_KEY, juvenilesSwitchPostValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null result counts as a failure, the same as an unsuccessful one; the result
                // is returned as is and cast back to HttpResult in onFinish.
                HttpResult result = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).putUserSet(params, AppContextHolder.getContext());
                boolean isSucc = (result != null && result.isSuccess());
                if (!isSucc) {
                    try {
                        // A failed result is held back one second before the task returns it.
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
                // object is null-checked before isSuccess is called, so a missing result takes the
                // failure branch.
                boolean isSuccess = (object != null && result.isSuccess());
                if (isSuccess) {
                    // Only a successful post updates the locally saved switch value.
                    ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).setOpenJuvenilesModelSwitchDataSaveValue(toPostBooleanValue);
                } else {
                    // The rollback sets the switch to the opposite of the posted value with
                    // setCheckWithoutNotify rather than a plain set.
                    switchView.setCheckWithoutNotify(!toPostBooleanValue);
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_YouthModelViewModel_string_2));
                }
                // Callers that ask for a refresh, such as the under-18 path of showBirthdayPicker,
                // get refreshViews, which rebinds the stored value and the listener.
                if (isNeedFresh) {
                    refreshViews(); //状态改变后刷新界面
                }
            }
        });
    }

    private void showBirthdayPicker(final boolean state, final SwitchNewButton switchView) {
        // yyyy-M-d has no zero padding: 15 June 1990 is written 1990-6-15, and the same pattern
        // parses the stored birthday.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
        Calendar defaultcal = Calendar.getInstance();
        int selectyear = defaultcal.get(Calendar.YEAR);
        int selectmonth = defaultcal.get(Calendar.MONTH);
        int selectday = defaultcal.get(Calendar.DAY_OF_MONTH);

        // With no stored birthday the initial selection is 15 June 1990, since Calendar months
        // start at 0 and 5 is June. A stored birthday is parsed into defaultcal after the select
        // values were already read from today; a parse failure is printed and leaves defaultcal at
        // the current time.
        String birthday = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getAccountStringA();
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
        // The parsed or current calendar is kept as cal for the listener to overwrite with the
        // chosen date. defaultcal is then rebuilt as the dialog's initial date.
        final Calendar cal = defaultcal;
        defaultcal = Calendar.getInstance();
        defaultcal.set(Calendar.YEAR, selectyear);
        defaultcal.set(Calendar.MONTH, selectmonth);
        defaultcal.set(Calendar.DATE, selectday);
        // The selectable range runs from 1 January 1900 to the current moment.
        Calendar mincal = Calendar.getInstance();
        mincal.set(Calendar.YEAR, 1900);
        mincal.set(Calendar.MONTH, 0);
        mincal.set(Calendar.DATE, 1);
        Calendar maxcal = Calendar.getInstance();
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).showDateDialog(activity, defaultcal, DynamicLangController.getPluginString(R.string.Seeyou_Mine_YouthModelViewModel_string_3), mincal, maxcal, new SelectionListener() {
            @Override
            public void onSelected(boolean b, int year, int month, int day) {
                if (b) {
                    Calendar minCal = (Calendar) Calendar.getInstance().clone();
                    // This listener's month is one-based, hence month - 1: choosing month 6 sets
                    // June.
                    minCal.set(year, month - 1, day);
                    // A negative day count from today shows a toast, and nothing is saved or
                    // posted.
                    long i = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(minCal, Calendar.getInstance());
                    //验证日期格式是否合理
                    if (i < 0) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_YouthModelViewModel_string_4));
                        return;
                    }
                    // Order: post the change event, store the formatted birthday, sync the user,
                    // then post the switch.
                    cal.set(year, month - 1, day);
                    String birthdayStr = df.format(cal.getTime());
                    EventBus.getDefault().post(new BirthDayChangeEvent());
                    DataSaverPrefs pref = DataSaverPrefs.getInstance(AppContextHolder.getContext());
                    pref.setSkinActiveWithFlag(birthdayStr, false);
                    UserSyncManager.getInstance().syncUser();
                    // At 18 or older no rebind follows the post; otherwise postSwitch calls
                    // refreshViews when it finishes.
                    if (ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).isCurrentAtLeast18()) {
                        postSwitch(state, switchView, false);
                    } else {
                        postSwitch(state, switchView, true);
                    }
                } else {
                    // Cancelling sets the switch to the opposite of the requested state without
                    // posting.
                    switchView.setCheckWithoutNotify(!state);
                }
            }

            @Override
            public void onChanged(int year, int month, int day) {
            }
        });
    }

    /**
     * Does nothing unless both row views exist; a hidden row gets no switch value or listener.
     */
    public void refreshViews() {
        View rootView = findView(R.id.lc_root_juveniles_model);
        View descView = findView(R.id.tv_desc_juveniles_model);
        if (rootView == null || descView == null) return;
        final SwitchNewButton switchButton = (SwitchNewButton) findView(R.id.sw_btn_juveniles_model);

        boolean isShowSwitch = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isShowJuvenilesSwitch();
        if (isShowSwitch) {
            rootView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
        } else {
            hideViews(rootView, descView);
            return;
        }
        // 绑定最新的服务器返回值
        boolean switchServerValue = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStubForMine.class).isOpenJuvenilesModelSwitchDataSave();
        // The stored value is applied with setCheckWithoutNotify before the listener below is
        // attached.
        switchButton.setCheckWithoutNotify(switchServerValue);
        // 设置监听器
        switchButton.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
            @Override
            public void onSwitchButtonCheck(View v, boolean b) {
                boolean switchServerValue = b;
                // Turning on always posts. Turning off posts only with a known birthdate;
                // otherwise the picker opens and posts once a date is chosen.
                if (switchServerValue) {
                    requestSwitch(true, switchButton);
                } else {
                    boolean localServer = ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).hasBirthdate();
                    if (localServer) {
                        requestSwitch(false, switchButton);
                    } else {
                        showBirthdayPicker(false, switchButton);
                    }
                }
            }
        });
    }
}
