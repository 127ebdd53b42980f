/*
 * Routes a mode choice. navigateToMode compares the chosen mode with the current one read from the
 * calendar module, asks ModeChangeHelper to switch when they differ, and opens that mode's
 * settings page when they match. The single instance registers itself with ModeChangeHelper when
 * it is created, and each onModeChanged callback is passed on to the one click listener set
 * through setOnModeChangedListener. initSkinDatabaseAsync hands the skin database setup to
 * TaskManager.
 */
package com.velmefen.seeyou.util_seeyou;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.protocol.ISkinMarketStubApp;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity;
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingPregnancyActivity;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.task.TaskManager;
import app.AppContextHolder;

/**
 * 描述：模式切换工具
 */
public class ModeChangeUtil implements ModeChangeHelper.ModeChangeListener {

    private static final String TAG = "ModeChangeUtil";

    /**
     * 切换的当前时间
     */
    private static final String KEY_CHANGE_MODE_TIME = "key_change_mode_time";

    /**
     * 要切换到的模式
     */
    private static final String KEY_CHANGE_TO_MODE = "key_change_to_mode";
    /**
     * Flags from the last same-mode navigation, passed into ModeIntentParam and set again on each
     * such call.
     */
    private boolean isPregnancyMode;
    private boolean isMotherMode;
    /**
     * Mode read from the calendar module at the start of every navigateToMode call.
     */
    private int currentMode;

    public static ModeChangeUtil getInstance() {
        // The holder class is initialized on the first call, so the instance and its
        // ModeChangeHelper registration are created lazily and only once.
        return AppTypeChangeHelperHolder.INSTANCE;
    }

    static class AppTypeChangeHelperHolder {
        static ModeChangeUtil INSTANCE = new ModeChangeUtil();
    }

    private ModeChangeUtil() {
        ModeChangeHelper.getInstance().addListener(this);
    }

    /**
     * Holds a single listener; setOnModeChangedListener replaces any earlier one.
     */
    public View.OnClickListener modeChangeListener;//切换监听

    private static void initSkinDatabase() {
        ISkinMarketStubApp app = ProtocolInterpreter.getDefault().create(ISkinMarketStubApp.class);
        app.intDataBase();
    }

    public static void initSkinDatabaseAsync() {
        // Submits the skin database setup to TaskManager under the task name init_skin_data_base
        // instead of running it here.
        TaskManager.getInstance().submit("init_skin_data_base", () -> initSkinDatabase());
    }

    /**
     * 选中一种模式
     *
     * @param isModeChanged
     * @param currentMode   当前模式
     * @param newMode
     */
    @Override
    public void onModeChanged(boolean isModeChanged, int currentMode, int newMode) {
        if (modeChangeListener != null) {
            // The listener receives a null View and none of the mode values, so it must handle a
            // null argument.
            modeChangeListener.onClick(null);
        }
    }


    /**
     * 进入当前模式设置页面
     *
     * @param activity
     * @param currentMode
     */
    public void enterModeSetting(Activity activity, int currentMode) {
        // Uses enter type 2, so this behaves like navigateToMode called with type 2 or 3.
        navigateToMode(activity, currentMode, 2);
    }

    /**
     * 选择一种模式
     *
     * @param activity
     * @param selectedMode 选中的模式
     * @param enterType    进入的类型
     */
    public void navigateToMode(Activity activity, final int selectedMode, int enterType) {
        // 进入类型3按类型2处理
        if (3 == enterType) {
            enterType = 2;
        }
        //获取当前模式
        currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        // A different mode is handed to ModeChangeHelper.selectMode with the adjusted enter type;
        // the settings pages open only when the chosen mode is already current.
        if (currentMode != selectedMode) {
            ModeChangeHelper.getInstance().selectMode(selectedMode, enterType);
        } else {
            if (selectedMode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY()) {
                // Opens the pregnancy settings page with bNoSetting false, using the application
                // context.
                boolean bNoSetting = false;
                ModeSettingPregnancyActivity.enterActivity(AppContextHolder.getContext(), bNoSetting, enterType);
            } else {
                if (selectedMode == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_MOTHIER()) {
                    // Mother mode opens the common settings page with isMotherMode true; every
                    // other mode opens it with both flags false.
                    isPregnancyMode = false;
                    isMotherMode = true;
                    ModeSettingActivity.enterActivity(AppContextHolder.getContext(), new ModeIntentParam(true, isPregnancyMode, isMotherMode, selectedMode, enterType));
                } else {
                    isPregnancyMode = false;
                    isMotherMode = false;
                    ModeSettingActivity.enterActivity(AppContextHolder.getContext(), new ModeIntentParam(true, isPregnancyMode, isMotherMode, selectedMode, enterType));
                }
            }
        }

    }

    public void setOnModeChangedListener(View.OnClickListener onClickListener) {
        this.modeChangeListener = onClickListener;
    }

}
