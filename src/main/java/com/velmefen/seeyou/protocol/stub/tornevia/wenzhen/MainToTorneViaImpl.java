/*
 * Gives the module registered as "TorneViaWenzhenCallMain" access to main-app features: banner
 * stock reporting, click jumps, a home layout check and statistics for the period diagnosis home
 * module. configJump copies a MineItemModel into a GlobalJumpModel and lets fixUrl add a uid
 * parameter to matching play-page URLs. It then starts the intent that GlobalJumpManager builds.
 */
package com.velmefen.seeyou.protocol.stub.tornevia.wenzhen;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.quavolix.crsdk.util.JIngqiBannerTool;
import com.oblatia.framework.summer.Protocol;

import java.util.HashMap;

import app.AppContextHolder;

/**
 * 月经望诊模块 调用主线协议实现类
 */
@Protocol(value = "TorneViaWenzhenCallMain")
public class MainToTorneViaImpl {

    /**
     * Rewrites globalJumpModel.url in place; the prefix match ignores case because it checks a
     * lowercased copy, while the result keeps the original casing. A null or non-matching url, or
     * a timestamp of 0 or less, leaves it unchanged.
     */
    private void fixUrl(Activity mActivity, GlobalJumpModel globalJumpModel) {
        boolean isMatch = false;
        long timeStamps = 0;
        String url = globalJumpModel.url;
        if (url != null) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("https://active.admore.com.cn/play") || lowerUrl.startsWith("http://active.admore.com.cn/play")) {
                timeStamps = UserController.getInstance().getLatestTimestamp(mActivity);
                if (timeStamps > 0) {
                    isMatch = true;
                }
            }
        }
        if (isMatch) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            // An existing query decides the separator: play?a=1 with timestamp 42 becomes
            // play?a=1&uid=42, and a bare play becomes play?uid=42.
            if (url.contains("?")) {
                builder.append("&uid=").append(timeStamps);
            } else {
                builder.append("?uid=").append(timeStamps);
            }
            globalJumpModel.url = builder.toString();
        }
    }

    /**
     * 统计某个Banner上报数据
     *
     * @param context
     */
    public void callJIngqiBannerTool_stockReport(Activity context) {
        JIngqiBannerTool.stockReport(context);
    }

    /**
     * 点击跳转逻辑
     *
     * @param context
     * @param mPageHabitModel
     */
    public void configJump(Activity context, MineItemModel mPageHabitModel, int tag) {
        if (null == mPageHabitModel) {
            return;
        }

        GlobalJumpModel globalJumpModel = new GlobalJumpModel();
        globalJumpModel.url = mPageHabitModel.attr_text;
        // fixUrl runs right after url is set, so only url carries the uid parameter while
        // attr_text keeps the unmodified text.
        fixUrl(context, globalJumpModel);
        globalJumpModel.attr_text = mPageHabitModel.attr_text;
        globalJumpModel.attr_id = mPageHabitModel.attr_id;
        globalJumpModel.type = mPageHabitModel.uri_type;
        globalJumpModel.mSkinFrom = "005";
        globalJumpModel.uri = mPageHabitModel.uri;
        globalJumpModel.handleFixAttrIdAndAttrText();

        // The intent is built from the application context but started from the passed activity.
        Intent intent = GlobalJumpManager.getInstance().getJumpIntent(AppContextHolder.getContext(), globalJumpModel, null);
        GlobalJumpManager.getInstance().startIntentSafely(context, intent);
    }

    /**
     * 初始化广告Banner（空实现）
     *
     * @param isUnonceUpdateData
     * @param isInit
     * @param frg
     */
    public void initADBanner(boolean isUnonceUpdateData, boolean isInit, Fragment frg) {
    }

    public Object getRedirectUrlParams(String src, String dest) {
        return "";
    }


    public boolean isCardStyleAb() {
        try {
            // Any exception from the mode controller falls back to true.
            return HomeModeController.Companion.getInstance().isModeAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void postHomeModuleVisible(HashMap<String, Object> map) {
        // Visibility and entry both report the HOME_HEAD_PERIOD_DIAGNOSIS module, through
        // showModuleWithMap here and setCurrentModuleWithMap below, passing the caller's map
        // through.
        PeriodHomeStatisticsController.getInstance().showModuleWithMap(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_DIAGNOSIS, map);
    }

    public void postHomeModuleEntry(HashMap<String, Object> map) {
        PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_DIAGNOSIS, map);
    }
}
