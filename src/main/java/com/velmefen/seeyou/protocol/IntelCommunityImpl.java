/*
 * Exposes app-side services to the community module under the protocol name "IntelCommunity". Most
 * calls forward to a singleton: red-point counts go to MessageCommunityController, and profile
 * fields and role type go to AccountHelper with the application context. Feature flags come from
 * config, A/B and switch caches, and navigation opens the login screen or routes the home URI. The
 * only instance state is a Firebase Performance trace and its start time, so startDetailLog must
 * run before endDetailLog on the same instance for a page load to be measured.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarStyleHelper;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.util_seeyou.SeeyouConfigHelper;
import com.velmefen.seeyou.util_seeyou.FeatureSwitchCache;
import com.quavolix.crsdk.intl.manager.ABTestManager;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.message.controller.MessageCommunityController;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

/**
 * 公共模块服务
 */
@Protocol("IntelCommunity")
public class IntelCommunityImpl {

    public void clearMessageRedPointAll() {
        MessageCommunityController.getInstance().clearAll();
    }

    /**
     * 清除某个模块类型的消息计数
     */
    public void clearRedPointByType(int type) {
        MessageCommunityController.getInstance().clearType(type, true);
    }

    public String getUserHeadUrl() {
        // Each profile getter reads from the AccountHelper bound to the application context, so no
        // caller context is involved.
        return AccountHelper.getInstance(AppContextHolder.getContext()).getHeadPic();
    }

    public String getUserNickName() {
        return AccountHelper.getInstance(AppContextHolder.getContext()).getCircleNickName();
    }

    public String getUserEmail() {
        return AccountHelper.getInstance(AppContextHolder.getContext()).getUserEmail();
    }

    public int getSeeyouBottomClickPosition() {
        return SeeyouSwitchPageManager.getInstance().getCurrentPage();
    }

    public void jumpToLoginActivity(Context context) {
        LoginActivity.enterActivity(context);
    }

    public void jumpToMainActivity(Context context) {
        // The passed context is not used; navigation goes through Router with the home URI, as
        // MainProtocol.jumpHome does.
        Router.getInstance().open("oblatia:///home");
    }

    /**
     * 是否显示管理员
     */
    public boolean isShowContentManager() {
        return SeeyouConfigHelper.isAuthorPortalAvailable();
    }

    /**
     * @return true：开关开启（有广告）   false 开关关闭
     */
    public boolean isHomeBannerAd() {
        return ABTestManager.INSTANCE.getHomeBannerAd();
    }

    /**
     * @return true：双TAB    false：单TAB
     */
    public boolean isShowDoubleFeeds() {
        return FeatureSwitchCache.isEnabled();
    }

    public void updateHomeTabNoramlSatus() {
    }

    /**
     * 置顶状态 true 不需要强制置顶   false 状态需要强制置顶
     */
    public void setHomeIsPiner(boolean is) {
        // This writes a static field, so the value is shared by every reader of
        // HomeTitleBarStyleHelper rather than kept on this instance.
        HomeTitleBarStyleHelper.titleBarDisabled = is;
    }

    private static final String FIREBASE_TRACE = "performance_trace";
    private static final String FIREBASE_PARAMS_PAGENAME = "pageName";
    private static final String FIREBASE_PARAMS_HITCACHE = "hitCache";

    /**
     * Set by startDetailLog and cleared after endDetailLog stops it; while it is null,
     * endDetailLog does nothing.
     */
    private Trace mTrace = null;
    private long mStartTime = 0;

    public void startDetailLog(String pageName) {
        // A new trace is created on each start, so a second start before an end replaces the
        // stored trace and start time.
        mTrace = FirebasePerformance.getInstance().newTrace(FIREBASE_TRACE);
        mTrace.putAttribute(FIREBASE_PARAMS_PAGENAME, pageName);
        mTrace.start();
        mStartTime = System.currentTimeMillis();
        Logger2.error("firebase_log", "===startDetailLog====pageName==" + pageName);
    }

    public void endDetailLog(String pageName, boolean isLoadCache) {
        if (mTrace != null) {
            // The page name is written again, so the name given to the end call is the one
            // recorded.
            mTrace.putAttribute(FIREBASE_PARAMS_PAGENAME, pageName);
            mTrace.putAttribute(FIREBASE_PARAMS_HITCACHE, isLoadCache ? "1" : "0");
            mTrace.stop();
            // Elapsed wall-clock seconds, used only for the log; e.g. a start at 10000 ms and an
            // end at 11500 ms gives 1.5.
            Float loadTime = (System.currentTimeMillis() - mStartTime) / 1000f;
            Logger2.error("firebase_log", "===endDetailLog====pageName==" + pageName + "=====isLoadCache===" + isLoadCache + "====加载时长====" + loadTime);
            // Cleared so that a repeated end call skips the stop.
            mTrace = null;
        }
    }

    /**
     * 获取红点总数
     */
    public int getAllMessageRedPoint() {
        return MessageCommunityController.getInstance().getAllCount();
    }

    /**
     * 获取某个模块的计数
     */
    public int getRedPointByType(int type) {
        return MessageCommunityController.getInstance().getCount(type);
    }

    /**
     * 获取roleType
     */
    public String getRoleType() {
        return AccountHelper.getInstance(AppContextHolder.getContext()).getRoleType();
    }
}
