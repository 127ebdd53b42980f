/*
 * Enumerates the places a subscription can be opened from, with each constant pairing a scene key
 * string and a Chinese display label (publicType). Both values are fixed per constant at
 * construction and exposed only through getters. There is no lookup from a string back to a
 * constant.
 */
package com.oblatia.premium.util;

public enum SubscribeSceneKey {
    SCENE_ZHUOMIAN_WIDGET("widget", "桌面小组件"),
    SCENE_VIPTAB_WIDGET("vip_tab_widget", "会员tab-桌面小组件"),
    SCENE_AI("ai_analysis", "智能分析"),
    SCENE_VIP_CENETER("vip_center", "会员tab"),
    SCENE_VIP_CENETER_BOTTOM("vip_center_bottom", "会员中心-底部按钮"),
    SCENE_VIP_CENETER_HEAD("vip_center_top", "会员中心-头部卡片按钮"),
    SCENE_VIP_TAB_AI("vip_tab_ai_analysis", "会员tab-智能分析"),
    SCENE_WENZHEN("kuaisuwenzhen", "快速问诊"),
    SCENE_BAOGAOJIEDU("baogaojiedu", "报告解读"),
    /**
     * This constant has the same publicType as SCENE_BAOGAOJIEDU, so labels are not unique and
     * cannot identify a constant; match on getScene() instead.
     */
    SCENE_BEIYUNZIXUN("beiyunzixun", "报告解读"),
    SCENE_ZHUANYEPINGCE("zhuanyepingce", "专业测评"),
    SCENE_VIP_ZHUANYEPINGCE("vip_zhuanyepingce", "会员tab-专业测评"),
    SCENE_HUAFEICHONGZHI("huafeichongzhi", "话费充值页"),
    SCENE_WAIMAIHONGBAO("waimaihongbao", "外卖红包页"),
    SCENE_GOUWUFANXIAN("gouwufanxian", "购物返现页"),
    SCENE_GENGDUOQUANYI("gengduoquanyi", "更多权益页"),
    SCENE_MY_TAB("my_tab", "我tab"),
    SCENE_VIP_DETAILS("vip_details", "权益详情页"),
    SCENE_WALLET("wallet", "钱包页"),
    SCENE_AD("ad", "开屏广告"),
    SCENE_WIDGET_CARD("widget_card", "桌面小组件-付费小组件"),
    SCENE_FANXIANHONGBAO("fanxianhongbao", "返现红包页"),
    SCENE_SIMPLE_MODE("simple_mode", "极简模式"),
    SCENE_VIP_SIMPLE_MODE("vip_simple_mode", "会员tab-极简模式"),
    SCENE_WANGGOU_SHANGCHENG("wanggoushangcheng", "网购商城页"),
    SCENE_FUWU_SHANGCHENG("fuwushangcheng", "服务商城页"),
    SCENE_SHIPIN_CHONGZHI("shipinhuiyuanchongzhi", "视频会员充值页"),
    SCENE_YIMA_RECORDTAB("yima_time_recordtab", "大姨妈具体时间记录-记录tab"),
    SCENE_YIMA_ANALYSIS("yima_time_analysis", "大姨妈具体时间记录-分析列表页"),
    SCENE_YIMA_HOME("yima_time_home", "大姨妈具体时间记录-首页"),
    SCENE_SYBERO_GOLDEN("sybero_golden", "黄金受孕期"),
    SCENE_VIPTAB_SYBERO_GOLDEN("vip_tab_sybero_golden", "会员tab-黄金受孕期"),
    SCENE_SHENGQIAN_SHANGXIANGYE("shengqianshangxiangye", "省钱商详页"),
    SCENE_BBJ_LONG_VIDEO("bbj_long_video", "宝宝记-长视频"),
    SCENE_MEITUANLIANMINGQUAN("meituanlianmingquan", "美团联名券"),
    SCENE_LAMA_FEEDING_RECORD("lama_feeding_record", "喂养记录智能分析"),
    YUNYU_SPECIAL_COURSE("yunyu_special_course", "专家课程"),
    VIP_SPECIAL_COURSE("vip_special_course", "会员tab-专家课程"),
    QUICK_ASK("quick_ask", "互医-快速问"),
    DIRECT_ASK("direct_ask", "互医-定向问"),
    SCENE_VIP_SHENGQIAN("vip_shengqian", "会员tab-省钱权益"),
    SCENE_VIP_FEEDING_RECORD("vip_feeding_record", "会员tab-喂养记录智能分析"),
    SCENE_AI_CHANJIAN_TIME("ai_chanjian_time", "产检智能解读-产检时间表"),
    SCENE_AI_CHANJIAN_TOOL("ai_chanjian_tool", "产检智能解读-小工具"),
    SCENE_AI_CHANJIAN_VIP("ai_chanjian_vip", "产检智能解读-会员tab");
    /**
     * The scene strings are all distinct, so getScene() identifies a constant; the fields are not
     * final, but nothing shown reassigns them.
     */
    private String scene;
    private String publicType;

    /**
     * Enum constructors run once per constant at class load, so each constant's pair is set
     * exactly once.
     */
    SubscribeSceneKey(String scene, String publicType) {
        this.scene = scene;
        this.publicType = publicType;
    }

    public String getPublicType() {
        return publicType;
    }

    /**
     * Returns the lowercase key given first in each constant's declaration; for example, SCENE_AI
     * yields ai_analysis.
     */
    public String getScene() {
        return scene;
    }
}
