/*
 * Singleton that gathers subscription checks for the home screen. It keeps a per-user count and
 * time of closing the subscribe prompt in an MMKV store, and shouldShowSubscribe combines these
 * with config center rules to decide whether to show the prompt. The other methods wrap premium
 * and plan status queries and open the payment page through the router. Every stored key is
 * suffixed with the current user id, so each account keeps its own counts.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import app.AppContextHolder;
import app.FrameworkClient;

import com.velmefen.seeyou.ui.activity.main.intl_subscribe.controller.SubscribeController;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.data.IntlRightCodeModel;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.premium.PremiumController;
import com.oblatia.sdk.core.StringUtils;

import common.callback.Callback2;

import java.util.HashMap;

import kotlin.Pair;

import org.json.JSONObject;

public class IntlSubscribeHelper {
    /**
     * One day in milliseconds, 86,400,000, which still fits in an int.
     */
    private final int INTERVAL_MS = 24 * 60 * 60 * 1000;

    private final static String SP_NAME = "intl_subscribe_helper_sp_name";

    // SP相关键名
    private final static String KEY_CLOSE_COUNT = "KEY_INTL_SUB_CLOSE_COUNT"; // 不点订阅的次数
    private final static String KEY_CLOSE_LAST_TIME = "KEY_INTL_SUB_CLOSE_LAST_TIME"; // 上一次不点订阅的时间
    private final static String KEY_USER_PREMIUM_RIGHT = "KEY_INTL_USER_PREMIUM_RIGHT"; // 本地存储的权益权限

    public IntlSubscribeHelper() {
    }

    private static class SingletonHolder {
        static IntlSubscribeHelper INSTANCE = new IntlSubscribeHelper();
    }

    public static IntlSubscribeHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 附加userId，避免切换账号后数据混乱
    private String buildKey(String key) {
        // E.g. user 123 turns KEY_INTL_SUB_CLOSE_COUNT into KEY_INTL_SUB_CLOSE_COUNT123.
        return key + getUserId();
    }

    private MmkvStore getSpStorage() {
        return SharedPrefsCache.getInstance().getStore(SP_NAME);
    }

    private long getUserId() {
        return FrameworkClient.getInstance().getUserId();
    }

    // 距上一次关闭订阅是否已超过指定天数
    private boolean isCloseIntervalPassed(int timeInterval) {
        // Widening to long before multiplying avoids int overflow: 30 days is 2,592,000,000 ms,
        // above Integer.MAX_VALUE. With timeInterval 3 and a last close 4 days ago, the result is
        // true; a never-recorded close (0) always counts as passed.
        return (System.currentTimeMillis() - getCloseLastTime()) - timeInterval * (long) INTERVAL_MS > 0;
    }

    public void incrementCloseCount() {
        int count = getCloseCount();
        // Starts from 0 when no count is stored for this user.
        setCloseCount(++count);
    }

    public void reset() {

    }

    public int getCloseCount() {
        return getSpStorage().getInt(buildKey(KEY_CLOSE_COUNT), 0);
    }

    public String getRightCodeStr2() {
        String rightStr = IntlRightCodeModel.build().getRightCodeStr();
        // A null right-code string becomes "".
        if(StringUtils.isNull(rightStr)) {
            return "";
        } else {
            return rightStr;
        }
    }

    /**
     * 已购买返回1，否则0
     */
    public int getPremiumSwitch(){
        return PremiumController.INSTANCE.isPremium("quavolix1.5-1")?1:0;
    }

    /**
     * 有无数据分析权限
     */
    public boolean hasInsightsRight(){
        return PremiumController.INSTANCE.hasPremiumRight(
                "quavolix1.5-1", "insights");
    }

    /**
     * 请求订阅方案状态
     * @param type  方案类型
     */
    public void requestPlan(int type,Callback2<Pair<Boolean, Boolean>> callback) {
        SubscribeController.Companion.checkSubscribeState(type, callback);
    }

    /**
     * 方案支付状态
     */
    public boolean checkPlan(int type){
        return SubscribeController.Companion.isSubscribed(type);
    }

    /**
     * 是否显示数据分析Tab
     */
    public boolean shouldShowInsightTab(){
        int show = 0;
        try {
            JSONObject object = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "subscription_plan","insight_tab");
            // optInt yields 0 when the key is missing, and a config failure also leaves show at 0.
            show = object.optInt("condition_switch");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tab is shown unless condition_switch is exactly 1, so missing config shows it.
        if(show!=1){
            return true;
        }
        return false;
    }


    /**
     * 判断用户是否满足首页sp弹窗条件
     */
    public boolean shouldShowSubscribe() {
        int show = 0;
        int x = 0;
        int y = 0;
        try {
            JSONObject object = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "subscription_plan","enable_condition");
            show = object.optInt("condition_switch");
             x = object.optInt("condition_x");
             y = object.optInt("condition_y");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mode 1 shows the prompt only to users who have never closed it.
        if(show == 1){
            long lastClickTime = getCloseLastTime();
            //从来没点过停用
            if(lastClickTime == 0L){
                return true;
            }
        }
        // Mode 2 example: with x = 2 and y = 3, a user who closed twice, last 3 days ago, sees it.
        // Any other mode, including 0 after a config failure, gives false.
        if(show == 2){
            //关闭次数少于y次，且距上次关闭已超过x天
            if(getCloseCount()<y && isCloseIntervalPassed(x)){
                return true;
            }
        }
        return false;
    }

    public void gotoPay(int fromSourceId, String membershipCode, String planId, String successUrl) {
         HashMap<String, Object> paramMap = new HashMap();
         paramMap.put("from_source_id", fromSourceId);
         // membership_code always comes from the stored right-code string; the membershipCode
         // argument is sent as info_id.
         paramMap.put("membership_code", getInstance().getRightCodeStr2());
        if(membershipCode != null){
            paramMap.put("info_id",membershipCode);
        }
         if(planId!=null){
             paramMap.put("subject_id", planId);
         }
        if(successUrl!=null){
            paramMap.put("pay_success_uri", successUrl);
        }
        // Null arguments are left out of the route parameters.
        Router.getInstance().navigate("oblatia:///subscribe/pay", paramMap);
    }

    public void setCloseCount(int closeCount) {
        getSpStorage().putInt(buildKey(KEY_CLOSE_COUNT), closeCount);
    }

    public long getCloseLastTime() {
        // 0 means no close was recorded, which shouldShowSubscribe treats as never closed.
        return getSpStorage().getLong(buildKey(KEY_CLOSE_LAST_TIME), 0L);
    }

    /**
     * Must be epoch milliseconds, since isCloseIntervalPassed compares it with
     * System.currentTimeMillis.
     */
    public void setCloseLastTime(long time) {
        getSpStorage().putLong(buildKey(KEY_CLOSE_LAST_TIME), time);
    }
}
