/*
 * Keeps the skin in step with the app-wide gray mode. checkGrayState first refreshes the gray
 * state in GrayColorFilterManager. applyGrayState then either saves the current skin and switches
 * to the default one while gray is on, or restores the saved skin once gray ends. A flag in a
 * MmkvStore remembers that a restore is due. Either switch dispatches one operation through
 * ExtendOperationDispatcher. The class is a singleton created lazily through a nested holder
 * class.
 */
package com.velmefen.seeyou.resource;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.my.mine.model.SkinMemento;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;

/**
 * 灰度颜色滤镜代理类
 */
public class GrayColorFilterDelegate {

    private static final String SP_NAME = "graycolorfilterdelegate_sp";

    private MmkvStore prefs;

    public static GrayColorFilterDelegate getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GrayColorFilterDelegate instance = new GrayColorFilterDelegate();
    }

    private GrayColorFilterDelegate() {
        prefs = new MmkvStore(AppContextHolder.getContext(), SP_NAME, false);
    }

    /**
     * 判断是否需要恢复皮肤
     */
    private boolean isRecoverySkinNeeded() {
        return prefs.getBoolean("isNeedRecoverySkin", false);
    }

    /**
     * 判断是否为非夜间模式下的默认皮肤（皮肤名为默认值或为空）
     */
    private boolean isSkinChanged() {
        // True only outside night mode when the skin name is empty or equals the plugin string.
        // For example, in day mode with an empty skin name this returns true, while night mode
        // always gives false.
        return !(DataSaverPrefs.getInstance(AppContextHolder.getContext()).isNightMode() ||
            !DynamicLangController.getPluginString(R.string.app_GrayColorFilterDelegate_string_1).equals(DataSaverPrefs.getInstance(AppContextHolder.getContext()).getSkinName())
                && !"".equals(DataSaverPrefs.getInstance(AppContextHolder.getContext()).getSkinName()));
    }

    /**
     * 设置(应用)灰度状态
     */
    private void applyGrayState() {
        boolean isNeedNotifyToast = false;
        if (GrayColorFilterManager.getInstance().isGlobalGray()) {
            // 非默认皮肤时，保存当前皮肤并切换为默认皮肤
            if (!isSkinChanged()) {
                MineController.getInstance().saveSkin(AppContextHolder.getContext());
                SkinMemento skinMemento = new SkinMemento("", "", "", false);
                MineController.getInstance().applySkinMemento(AppContextHolder.getContext(), skinMemento);
                // The flag is set after switching so that a later check made without gray knows a
                // restore is due.
                saveRecoverySkinFlag(true);
                isNeedNotifyToast = true;
            }
        } else {
            boolean isRecoverySkin = isRecoverySkinNeeded();
            // The restore is skipped while the cycle manager reports a logged-in user, yet the
            // flag is cleared below in both cases, so a skipped restore is not tried again.
            if (isRecoverySkin && !CalendarController2.getInstance().getCycleManager().isLoggedIn()) {
                MineController.getInstance().restoreSkin(AppContextHolder.getContext());
                isNeedNotifyToast = true;
            }
            saveRecoverySkinFlag(false);
        }
        if (isNeedNotifyToast) ExtendOperationDispatcher.getInstance().dispatch(-1060003, 0);
    }

    /**
     * 保存恢复皮肤标志
     */
    private void saveRecoverySkinFlag(boolean data) {
        prefs.putBoolean("isNeedRecoverySkin", data);
    }

    /**
     * 刷新灰度状态，并据此保存或恢复皮肤
     */
    public void checkGrayState() {
        // The refresh has to come first because applyGrayState reads isGlobalGray. Exceptions from
        // the skin switch are printed, not thrown.
        GrayColorFilterManager.getInstance().refreshGray();
        try {
            applyGrayState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
