/*
 * Reads navigation requests from an Intent into boolean jump flags, plus the values some jumps
 * need: an inner link, the chat partner's id and name, a skin id, and a path used when opening
 * from a notification. The constructor is the only place in this class that reads the Intent;
 * after that, getters and setters work on this copy and not on the Intent. When the Intent carries
 * an app widget type, the constructor also switches on HomeBabyManager and removes the widget
 * extras from the Intent, so an Intent is handled as a widget launch only once. Several flags can
 * be true together, and the class does not choose among them.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import android.content.Intent;

import com.oblatia.yunyu.HomeBabyManager;

import java.io.Serializable;

public class SeeyouJumpModel implements Serializable {

    private boolean bJumpHome;        //跳转到首页
    private boolean bJumpTips;        //跳转到工具页
    private boolean bJumpPublishShuoshuo;        //跳转到首页说说发布界面
    private boolean bJumpSkin;
    private boolean bJumpCalendar;        //跳转到日历
    private boolean bJumpMsg;        //跳转到消息中心
    private boolean bJumpMsgNotify;        //跳转到消息通知
    private boolean bJumpChat;        //跳转到助手聊天
    private boolean bJumpToMy;        //跳转到我的

    private boolean bJumpTianmao;        //跳转到天天特价活动页
    private boolean bJumpBaichuanUrl;        //跳转到天猫/淘宝详情页
    private boolean bJumpTaobao;//跳转到淘宝交易
    private boolean bJumpToBrand;//跳转到品牌专区
    private boolean bJumpTodaySale;        //跳转到今日特卖

    private boolean bJumpMyOrder;        //跳转到我的订单

    /**
     * Public and mutable; stays "" unless the Intent carries "app_widget_type".
     */
    public String fromAppWidgetType = "";
    /**
     * Public field taken from the "isMother" extra; false when that extra is absent.
     */
    public boolean isMother;//标记 当前用户是 怀孕还是宝宝
    private boolean isFromNotify;        //从通知跳转来的
    private String jumpStaticNotifyUri;        //如果是从Notify跳转 可能的跳转路径
    private String url;          // 跳转内部链接地址
    private String friendId;        //跳转到聊天，对方的id
    private String friendName;//跳转到聊天，对方的name

    /**
     * 0 when the Intent has no "skin_id".
     */
    private int skin_id;//皮肤跳转需要的id

    /**
     * Missing extras fall back to false for flags, 0 for skin_id and null for strings. Each extra
     * key matches its field name, except "from_notify" for isFromNotify. A null Intent throws
     * NullPointerException on the first read.
     */
    public SeeyouJumpModel(Intent intent) {
        bJumpHome = intent.getBooleanExtra("bJumpHome", false);
        bJumpTips = intent.getBooleanExtra("bJumpTips", false);
        bJumpPublishShuoshuo = intent.getBooleanExtra("bJumpPublishShuoshuo", false);
        bJumpSkin = intent.getBooleanExtra("bJumpSkin", false);
        bJumpCalendar = intent.getBooleanExtra("bJumpCalendar", false);
        bJumpMsg = intent.getBooleanExtra("bJumpMsg", false);
        bJumpMsgNotify = intent.getBooleanExtra("bJumpMsgNotify", false);
        bJumpChat = intent.getBooleanExtra("bJumpChat", false);
        bJumpToMy = intent.getBooleanExtra("bJumpToMy", false);
        bJumpTianmao = intent.getBooleanExtra("bJumpTianmao", false);
        bJumpBaichuanUrl = intent.getBooleanExtra("bJumpBaichuanUrl", false);
        bJumpTaobao = intent.getBooleanExtra("bJumpTaobao", false);
        bJumpTodaySale = intent.getBooleanExtra("bJumpTodaySale", false);
        bJumpToBrand = intent.getBooleanExtra("bJumpToBrand", false);
        bJumpMyOrder = intent.getBooleanExtra("bJumpMyOrder", false);

        // The key here is "from_notify", not the field name.
        isFromNotify = intent.getBooleanExtra("from_notify", false);
        jumpStaticNotifyUri = intent.getStringExtra("jumpStaticNotifyUri");

        url = intent.getStringExtra("url");
        friendId = intent.getStringExtra("friendId");
        friendName = intent.getStringExtra("friendName");

        skin_id = intent.getIntExtra("skin_id", 0);
        isMother = intent.getBooleanExtra("isMother", false);

        // hasExtra is true even for a null value, and getStringExtra returns null for a null or
        // non-String value, so in those cases fromAppWidgetType becomes null instead of "".
        if (intent.hasExtra("app_widget_type")) {
            fromAppWidgetType = intent.getStringExtra("app_widget_type");
            // Runs during construction, so building this model from a widget Intent changes the
            // shared HomeBabyManager singleton.
            HomeBabyManager.INSTANCE.setSwitchOn(true);
            //移除已读取的小部件参数
            intent.removeExtra("app_widget_type");
            intent.removeExtra("baby_id");
            intent.removeExtra("record_id");
            intent.removeExtra("baby_name");
        }
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public String getJumpStaticNotifyUri() {
        return jumpStaticNotifyUri;
    }

    public int getSkin_id() {
        return skin_id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromNotify() {
        return isFromNotify;
    }

    public boolean isbJumpBaichuanUrl() {
        return bJumpBaichuanUrl;
    }

    public boolean isbJumpCalendar() {
        return bJumpCalendar;
    }

    public boolean isbJumpChat() {
        return bJumpChat;
    }

    public boolean isbJumpHome() {
        return bJumpHome;
    }

    public boolean isbJumpMsg() {
        return bJumpMsg;
    }

    public boolean isbJumpMsgNotify() {
        return bJumpMsgNotify;
    }

    public boolean isbJumpMyOrder() {
        return bJumpMyOrder;
    }

    public boolean isbJumpPublishShuoshuo() {
        return bJumpPublishShuoshuo;
    }

    public boolean isbJumpSkin() {
        return bJumpSkin;
    }

    public boolean isbJumpTaobao() {
        return bJumpTaobao;
    }

    public boolean isbJumpTianmao() {
        return bJumpTianmao;
    }

    public boolean isbJumpTips() {
        return bJumpTips;
    }

    public boolean isbJumpToBrand() {
        return bJumpToBrand;
    }

    public boolean isbJumpToMy() {
        return bJumpToMy;
    }

    public boolean isbJumpTodaySale() {
        return bJumpTodaySale;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFromNotify(boolean fromNotify) {
        isFromNotify = fromNotify;
    }

    public void setJumpStaticNotifyUri(String jumpStaticNotifyUri) {
        this.jumpStaticNotifyUri = jumpStaticNotifyUri;
    }

    public void setSkin_id(int skin_id) {
        this.skin_id = skin_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setbJumpBaichuanUrl(boolean bJumpBaichuanUrl) {
        this.bJumpBaichuanUrl = bJumpBaichuanUrl;
    }

    public void setbJumpCalendar(boolean bJumpCalendar) {
        this.bJumpCalendar = bJumpCalendar;
    }

    public void setbJumpChat(boolean bJumpChat) {
        this.bJumpChat = bJumpChat;
    }

    public void setbJumpHome(boolean bJumpHome) {
        this.bJumpHome = bJumpHome;
    }

    public void setbJumpMsg(boolean bJumpMsg) {
        this.bJumpMsg = bJumpMsg;
    }

    public void setbJumpMsgNotify(boolean bJumpMsgNotify) {
        this.bJumpMsgNotify = bJumpMsgNotify;
    }

    public void setbJumpMyOrder(boolean bJumpMyOrder) {
        this.bJumpMyOrder = bJumpMyOrder;
    }

    public void setbJumpPublishShuoshuo(boolean bJumpPublishShuoshuo) {
        this.bJumpPublishShuoshuo = bJumpPublishShuoshuo;
    }

    public void setbJumpSkin(boolean bJumpSkin) {
        this.bJumpSkin = bJumpSkin;
    }

    public void setbJumpTaobao(boolean bJumpTaobao) {
        this.bJumpTaobao = bJumpTaobao;
    }

    public void setbJumpTianmao(boolean bJumpTianmao) {
        this.bJumpTianmao = bJumpTianmao;
    }

    public void setbJumpTips(boolean bJumpTips) {
        this.bJumpTips = bJumpTips;
    }

    public void setbJumpToBrand(boolean bJumpToBrand) {
        this.bJumpToBrand = bJumpToBrand;
    }

    public void setbJumpToMy(boolean bJumpToMy) {
        this.bJumpToMy = bJumpToMy;
    }

    public void setbJumpTodaySale(boolean bJumpTodaySale) {
        this.bJumpTodaySale = bJumpTodaySale;
    }
}
