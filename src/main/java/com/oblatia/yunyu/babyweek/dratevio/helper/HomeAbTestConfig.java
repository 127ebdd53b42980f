/*
 * Static lookups of home-page switches, texts and experiment variables. Each one takes the
 * application context from AppContextHolder and reads one of three sources: an ABTestManager2
 * experiment alias, ConfigHelper remote config, or the DoorStore status and data helpers the class
 * inherits. Most lookups catch a missing alias, a missing variable or a wrong type and fall back
 * to a fixed default (false, 0, 3, an empty string or null), so callers get a value without their
 * own try block. The four home video style checks all go through getGravidaHomeVideoStyle, and the
 * mom letter getters all read keys from one "list" object. postQiandaoTypeClick is the only method
 * with a side effect: it sends an experiment click through a TaskManager task.
 */
package com.oblatia.yunyu.babyweek.dratevio.helper;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.ui.abtest.controller.ABTestController;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.common.task.TaskManager;

import door.DoorStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends DoorStore so that getValue, getStatus and getData can be called here without a class
 * prefix; the class keeps no instance state.
 */
public class HomeAbTestConfig extends DoorStore {
    public HomeAbTestConfig() {
    }

    public static boolean isHuaiYunHomeDisabled() {
        Context context = AppContextHolder.getContext();
        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(context, "pregnancy_home");
        // Only a missing alias falls back to false; when the alias exists, the result is whatever
        // Boolean the experiment variable holds.
        return alias != null ? (Boolean)alias.getVars().get("disableUseNewHuaiYunHome") : false;
    }

    public static boolean isFastScrollRollback(){
        Context context = AppContextHolder.getContext();
        ABTestBean.ABTestAlias experiment = ABTestManager2.getAlias(context, "pregnancy_home_top_style");
        if (experiment != null && experiment.getVars() != null) {
            try {
                // A missing variable throws NullPointerException on unboxing, and a non-Boolean
                // value throws ClassCastException; the catch turns both into the false default.
                boolean value = (Boolean)experiment.getVars().get("rollback_old_fast_scroll_fix");
                return value;
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean isMomLetterStyleOne() {
        Context context = AppContextHolder.getContext();
        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(context, "pregnancy_momletter");
        if (alias != null && alias.getVars() != null) {
            try {
                Object value = alias.getVars().get("pregnancy_momletter_style");
                // The value must equal the String "1". An Integer 1 compares unequal and gives
                // false, and a missing variable throws NullPointerException, which the catch turns
                // into false.
                return value.equals("1");
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     *
     * @return   0：不开 1：打开
     */
    public static int getHyPushOpen() {
        int ret = 0;
        try {
            // The experiment is read only when getLegacyMode() returns 1; in any other mode ret
            // stays 0.
            if (RoleModeUtil.getLegacyMode() == 1) {
                Context context = AppContextHolder.getContext();
                ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(context, "hy_push_open");
                if (alias != null && alias.getVars() != null) {
                    // The variable must be a numeric String, so "1" gives 1. A non-String value
                    // throws ClassCastException, and a null or non-numeric one throws
                    // NumberFormatException; both are caught, so ret stays 0.
                    ret = Integer.valueOf((String)alias.getVars().get("hy_push_open"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getTodayReportText() {
        Context context = AppContextHolder.getContext();
        // Reads the "today_report" field of the "card_chare_779" entry, which is shared with
        // getMomChangeText and getBabyChangeText; null becomes an empty string.
        Object object = getValue(context, "card_chare_779", "today_report");
        return object == null ? "" : object.toString();
    }


    /**
     * 孕期变化更新提醒配置，值为 "0" 时返回 true
     */
    public static boolean isPregnantChangeRemindDisabled() {
        Context context = AppContextHolder.getContext();
        Object object = ConfigHelper.INSTANCE.getConfigValue(context, "pregnantchange_updateremind", "pregnantchange_twofloor", "0");
        // Both the default passed to getConfigValue and a null result map to "0", so an unset
        // config returns true. Any value whose toString is not "0", such as "1" or 1, returns
        // false.
        return "0".equals(object == null ? "0" : object.toString());
    }

    /**
     * 是否关闭产检默认项
     */
    public static boolean isAntenatalCareItemDefaultDisabled() {
        Context context = AppContextHolder.getContext();
        boolean findKey = DoorStore.getStatus(context, "isDisableAntenatalCareItemDefaultD3");
        return findKey;
    }

    /**
     * 宝宝卡片分享是否关闭
     */
    public static boolean isBabyCardShareDisabled() {
        Context context = AppContextHolder.getContext();
        boolean findKey = DoorStore.getStatus(context, "disableBabyCardShare");
        return findKey;
    }

    /**
     * 是否关闭首页数据缓存
     */
    public static boolean isHomeDataCacheDisabled() {
        Context context = AppContextHolder.getContext();
        boolean findKey = DoorStore.getStatus(context, "disableCacheHomeData");
        return findKey;
    }

    //宝宝卡片
    public static boolean isBabyCardShareDisabledFlag() {
        Context context = AppContextHolder.getContext();
        // Reads the same "disableBabyCardShare" status as isBabyCardShareDisabled, so both give
        // the same answer for the same stored status.
        boolean findKey = DoorStore.getStatus(context, "disableBabyCardShare");
        return findKey;
    }

    /**
     * 准妈视频网络优化是否开启
     */
    public static boolean isMotherVideoNetOptEnabled() {
        Context context = AppContextHolder.getContext();
        boolean findKey = ConfigHelper.INSTANCE.getSwitch(context, "disable_mother_video_net_opt");
        // The remote switch is a disable flag, so its value is inverted: the switch on means the
        // optimisation is off.
        return !findKey;
    }


    public static boolean isQaAllReview() {
        Context context = AppContextHolder.getContext();
        boolean key = DoorStore.getStatus(context, "qa_all_review");
        return key;
    }

    //是否开启首页视频ab
    public static boolean isHomeVideoStyleKnown() {
        int type = HomeAbTestConfig.getGravidaHomeVideoStyle();
        // Styles 1, 2 and 4 count as known; the fallback 3 from getGravidaHomeVideoStyle, and any
        // other number, do not.
        return  type==  4 || type ==2 || type ==1 ;
    }

    public static boolean isHomeVideoStyleOne() {
        int type = HomeAbTestConfig.getGravidaHomeVideoStyle();
        return  type== 1;
    }

    public static boolean isHomeVideoStyleTwo() {
        int type = HomeAbTestConfig.getGravidaHomeVideoStyle();
        return  type== 2;
    }

    public static boolean isHomeVideoStyleFour() {
        int type = HomeAbTestConfig.getGravidaHomeVideoStyle();
        return  type== 4 ;
    }

    // 首页视频实验样式，未命中或解析失败时为 3
    public static int getGravidaHomeVideoStyle() {
        ABTestBean.ABTestAlias alias = getGravidaHomeVideoAlias();
        if (alias != null && alias.getVars() != null) {
            try {
                Object value = alias.getVars().get("gravida_home_video_style");
                // toString lets both the String "2" and the number 2 parse to 2. A null value,
                // text that is not an integer (such as "2.0") and a missing alias all end at the
                // default 3.
                return Integer.valueOf(value.toString());
            } catch (Exception e) {
            }
        }
        return 3;
    }

    /**
     * 是否使用首页视频接口
     */
    public static boolean isUseHomeVideoApi() {
        Context context = AppContextHolder.getContext();
        return DoorStore.getStatus(context,"use_home_video_api");
    }


    /**
     * Fetches the alias again on every call; nothing is cached between style checks.
     */
    private static ABTestBean.ABTestAlias getGravidaHomeVideoAlias() {
        return ABTestManager2.getAlias(AppContextHolder.getContext(), "gravida_home_video");
    }

    /**
     * 上报 qiandao_type 实验的点击
     */
    public static void postQiandaoTypeClick() {
        // Declared final so the Runnable below can capture it; a null alias is still sent inside
        // the post bean.
        final ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContextHolder.getContext(), "qiandao_type");
        // Hands the post to TaskManager as a named Runnable instead of posting inline.
        TaskManager.getInstance().submitRunnable("update-home-titlebar-abtest-click", new Runnable() {
            @Override
            public void run() {
                ABTestPostBean postBean = new ABTestPostBean();
                postBean.experiment = alias;
                // Action 2 with the name "click" marks this record as a click on the qiandao_type
                // experiment.
                postBean.action = 2;
                postBean.name = "click";
                ABTestController.getInstance(AppContextHolder.getContext()).postABTestData(postBean);
            }
        });

    }

    /**
     * qiandao_type 实验的 type 值，默认 false
     */
    public static boolean isQiandaoTypeEnabled() {
        Context context = AppContextHolder.getContext();
        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(context, "qiandao_type");
        if (alias != null && alias.getVars() != null) {
            try {
                // Casting an Object to boolean casts to Boolean and then unboxes, so a missing or
                // non-Boolean "type" throws and falls back to false.
                boolean enabled = (boolean) alias.getVars().get("type");
                return enabled;
            } catch (Exception e) {
            }
        }
        return false;
    }


    /**
     * 首页顶部准妈背景图的 url
     */
    public static String getMyTopMotherBgUrl() {
        Object object = ConfigHelper.INSTANCE.getConfigValue(AppContextHolder.getContext(), "MY_YunyuTab_TopMotherBg", "url", "");
        // Both the default passed to getConfigValue and a null result become an empty string.
        return object != null ? object.toString() : "";
    }

    /**
     * 获取momletter 配置中的 list
     */
    private static JSONObject getMomLetterConfigList() {
        Context context = AppContextHolder.getContext();
        JSONObject data = ConfigHelper.INSTANCE.getConfigData(context, "pregnancy_momletter");
        try {
            if (data != null) {
                // A missing "list" key makes get throw JSONException, which is caught so the
                // method returns null.
                return (JSONObject) data.get("list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取momletter链接banner
     */
    public static String getMomLetterBanner() {
        // Each mom letter getter re-reads the config through getMomLetterConfigList. It returns
        // null, not an empty string, when the config, the list or the key is missing, because a
        // missing key throws JSONException.
        JSONObject list = getMomLetterConfigList();
        if (list != null) {
            try {
                Object object = list.get("pregnancy_momletter_banner");
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取momletter Link URL信息
     */
    public static String getMomLetterLink() {
        JSONObject list = getMomLetterConfigList();
        if (list != null) {
            try {
                Object object = list.get("pregnancy_momletter_link");
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取momletter 正文
     */
    public static String getMomLetterContent() {
        JSONObject list = getMomLetterConfigList();
        if (list != null) {
            try {
                Object object = list.get("pregnancy_momletter_content");
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取momletter 标题
     */
    public static String getMomLetterTitle() {
        JSONObject list = getMomLetterConfigList();
        if (list != null) {
            try {
                Object object = list.get("pregnancy_momletter_tittle");
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取momletter 推送链接
     */
    public static String getMomLetterPushLink() {
        JSONObject list = getMomLetterConfigList();
        if (list != null) {
            try {
                Object object = list.get("pregnancy_momletter_pushlink");
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 读取doorstore中的文案元素
     */
    public static String getMomChangeText() {
        Context context = AppContextHolder.getContext();
        // Shares the "card_chare_779" entry with getTodayReportText; null becomes an empty string.
        Object object = getValue(context, "card_chare_779", "mom_change");
        return object == null ? "" : object.toString();

    }
    /**
     * 读取doorstore中的文案元素
     */
    public static String getBabyChangeText() {
        Context context = AppContextHolder.getContext();
        Object object = getValue(context, "card_chare_779", "baby_change");
        return object == null ? "" : object.toString();

    }

    /**
     * xima 统计开关
     */
    public static boolean isXimaStatisticsEnabled(){
        Context context = AppContextHolder.getContext();
        boolean key = DoorStore.getStatus(context, "is_xima_statistics");
        return key;
    }

    /**
     * 是否开启准妈视频h265
     */
    public static boolean isMotherVideoH265Enabled(){
        ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContextHolder.getContext(), "mother_change_video_optimize");
        if (alias != null && alias.getVars() != null) {
            try {
                // Same unboxing rule as isQiandaoTypeEnabled: a missing or non-Boolean "h265"
                // gives false.
                boolean enabled = (boolean) alias.getVars().get("h265");
                return enabled;
            } catch (Exception e) {
            }
        }
        return false;
    }


    /**
     * 获取tab配置，没有 list 时返回默认配置
     */
    public static String getGravidityTabConfig() {
        JSONObject data = DoorStore.getData(AppContextHolder.getContext(), "gravidity_tab_config");
        // The fallback offers three tabs sorted 1 to 3. Its keys are unquoted, so whatever reads
        // it must accept that form; org.json's JSONObject does.
        String jsonString = "{\"list\": [{key: \"recommend\",name: \"推荐\",status: 1,sort: 1}," +
            "{key: \"video\",name: \"视频\",status: 1,sort: 2}," +
            "{key: \"qa\",name: \"问答\",status: 1,sort: 3}]}";
        // Stored data without a "list" key is replaced by the fallback, not merged with it.
        if (data != null && data.has("list")) {
            return data.toString();
        }
        return jsonString;

    }
}
