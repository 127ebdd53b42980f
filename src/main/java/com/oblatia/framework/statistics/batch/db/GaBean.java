/*
 * Captures one analytics event's context as a row object. createBean fills in the session, time,
 * network type, user, page chain, tab, event trail, A/B test values and package-mode values from
 * shared singletons, and convertRemote copies the row into a GaRemote for upload. The three
 * createBean overloads all funnel into the one that takes a timestamp and an optional map, and
 * only "maintab" is read from that map. Failures while gathering or converting are printed and
 * swallowed, so callers always get an object back, possibly with some fields left at their
 * defaults.
 */
package com.oblatia.framework.statistics.batch.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.protocol.interfaces.IGaTcp;
import com.oblatia.framework.statistics.apm.controller.SessionCreator;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import framework.util.GaTaskUtil;
import app.FrameworkClient;
import abtest.AbTestManager;

import java.io.Serializable;
import java.util.HashMap;

public class GaBean extends BaseDO {
    public String sessionId;
    public long timestamp = 0L;    // long, 事件发生时间戳
    public int apn;
    public long uid;    // long, 用户id
    public String source;    // string, 页面来源
    public String path;     // string, 页面路径
    public String _order;     // string, 事件发生时的订单
    public int mode;// int, 包模式
    public String maintab;    // string, 主页tab
    public String attributes;    // string, 事件参数json
    public String history;    // 当前会话事件轨迹
    public String exp;    // abtest 实验id
    public String isol;    // abtest 实验版本

    public String mode2; //包间不同的模式区分
    public String bbid;
    public String bbday;

    /**
     * Stored as 0 or 1 so GaDao.getBeans can select rows with a plain equality on this column.
     */
    public int isTcpHost;    // int, 是否是tcp地址，0 否，1 是

    public GaBean() {
    }

    public static GaBean createBean(Context context) {
        return createBean(context, System.currentTimeMillis());
    }

    public static GaBean createBean(Context context, long createTime) {
        return createBean(context, createTime, null);
    }

    /**
     * An exception from any lookup skips every field after it, yet the bean is still returned; for
     * example, a failing session lookup leaves timestamp and uid at 0.
     */
    public static GaBean createBean(Context context, long timestamp, HashMap<String, Object> dataMap) {
        GaBean gaBean = new GaBean();
        try {
            gaBean.sessionId = SessionCreator.getInstance().getId();
            gaBean.timestamp = timestamp;
            gaBean.apn = NetWorkStatusUtils.getApnType(context);
            gaBean.uid = FrameworkClient.getInstance().getUserId();
            gaBean.source = ChannelUtil.getPageChain();
            gaBean.mode = FrameworkClient.getInstance().getMode();
            try {
                Object maintab = null;
                // A "maintab" entry in the map wins over the watcher even when its value is null.
                // A non-String value throws ClassCastException, which the inner catch turns into
                // the watcher fallback.
                if (dataMap != null && dataMap.containsKey("maintab")) {
                    maintab = dataMap.get("maintab");
                    gaBean.maintab = (String) maintab;
                } else {
                    gaBean.maintab = WatcherManager2.getInstance().getActivityWatcher().getCurrentMainTab();
                }
            } catch (Exception e) {
                e.printStackTrace();
                gaBean.maintab = WatcherManager2.getInstance().getActivityWatcher().getCurrentMainTab();
            }
            gaBean.history = GaTaskUtil.getEventTrail();
            String exp = AbTestManager.getInstance().getExp();
            String isol = AbTestManager.getInstance().getIsol();
            // Empty or null A/B and package-mode values are skipped, so those fields stay null
            // rather than holding an empty string.
            if (!TextUtils.isEmpty(exp)) {
                gaBean.exp = exp;
            }
            if (!TextUtils.isEmpty(isol)) {
                gaBean.isol = isol;
            }

            String mode2 = FrameworkClient.getInstance().getMode2();
            String bbid = FrameworkClient.getInstance().getBBID();
            String bbDay = FrameworkClient.getInstance().getBbDay();

            if (!TextUtils.isEmpty(mode2)) {
                gaBean.mode2 = mode2;
            }
            if (!TextUtils.isEmpty(bbid)) {
                gaBean.bbid = bbid;
            }
            if (!TextUtils.isEmpty(bbDay)) {
                gaBean.bbday = bbDay;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gaBean;
    }

    /**
     * Builds a fresh upload object on each call. attributes is parsed from its JSON text into a
     * fastjson value, and a parse failure leaves it null while the rest is still copied.
     */
    public GaRemote convertRemote() {
        GaRemote gaRemote = new GaRemote();
        try {
            gaRemote.attributes = JSON.parse(this.attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The socket status is read at conversion time, not at event time; if the lookup fails
            // it stays 0.
            gaRemote.socketStatus = ProtocolInterpreter.getDefault().create(IGaTcp.class).getSocketStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        gaRemote.timestamp = timestamp;
        gaRemote.uid = uid;
        gaRemote.apn = apn;
        gaRemote.path = path;
        // Some fields are renamed for the upload form: sessionId becomes session_id and _order
        // becomes order.
        gaRemote.session_id = sessionId;
        gaRemote.source = source;
        gaRemote.order = _order;
        gaRemote.mode = mode;
        gaRemote.maintab = maintab;
        gaRemote.history = history;
        gaRemote.exp = exp;
        gaRemote.isol = isol;
        gaRemote.mode2 = mode2;
        gaRemote.bbid = bbid;
        gaRemote.bbday = bbday;

        return gaRemote;
    }

    /**
     * Non-static inner class, so each instance is tied to a GaBean; it carries attributes as a
     * parsed object instead of JSON text.
     */
    public class GaRemote implements Serializable {
        public long timestamp = 0L;    // long, 事件发生时间戳
        public int socketStatus;
        public String path;
        public int apn;
        public long uid;
        public String source;
        public String order;
        public Object attributes;
        public int mode;
        public String maintab;
        public String history;
        public String exp;// abtest 实验id
        public String isol;// abtest 实验版本
        public String session_id;
        public String mode2; //包间不同的模式区分
        public String bbid;
        public String bbday;
    }
}
