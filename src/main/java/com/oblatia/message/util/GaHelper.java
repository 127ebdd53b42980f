/*
 * Builds analytics payloads for message, push, community, knowledge, notice and identity-switch
 * events and hands them to GaController, GaIntlController, EventController or the Router. One
 * lazily created instance is shared, and it holds no state of its own, so the methods can be
 * called in any order. Many methods build a HashMap and send it to an event path such as "/event".
 * Push clicks instead go out as a raw JSON string, and one report is Base64-encoded into a router
 * URI. Several senders catch and print exceptions, so a failed report does not reach the caller.
 */
package com.oblatia.message.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import app.AppContextHolder;
import com.oblatia.app.common.event.EventController;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageGaModel;
import com.oblatia.message.summer.CalendarRouterMainMsg;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import dilution.DilutionSource;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GaHelper {

    private static final String TAG = "GaHelper";

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization only once even when callers are concurrent.
     */
    private static class InstanceHolder {
        static GaHelper INSTANCE = new GaHelper();
    }

    public static GaHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GaHelper() {
    }

    private int getAppId() {
        return AppIdResolver.getAppId2();
    }

    /**
     * The news and topic reports go through this "/bi_ttqxx" path.
     */
    private void postBiEvent(HashMap map) {
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_ttqxx", map);
    }

    /**
     * The caller's action goes into msg_type while the action key is always 1. The values stay
     * ints, whereas the floor and knowledge reports convert theirs to strings.
     */
    public void sendCommunityReplyGa(int action, String sn, int isMsgGet) {
        HashMap params = new HashMap<>();
        params.put("action", 1);
        params.put("msg_type", action);
        params.put("msg_info", sn);
        params.put("is_msg_get", isMsgGet);
        params.put("event", "msg_msglist_communitymsg");
        Logger2.i(TAG, "communityReplyGa : " + params.toString());
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    /**
     * /bi_yqwd_bgdj
     *
     * @param floor 楼层  从0开始
     */
    public void sendQuestionFloorGa(int topicId, int answerId, int floor) {
        // floor arrives zero-based and is reported one-based, so floor 0 is sent as "1". topicId
        // is sent as action and answerId as question_id, both as strings.
        HashMap params = new HashMap(4);
        params.put("action", topicId + "");
        params.put("floor", String.valueOf(floor + 1));
        params.put("entrance_id", "10");
        params.put("question_id", answerId + "");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_yqwd_bgdj", params);
    }


    /**
     * 上报推送事件；有 sn 时只带 sn，否则带消息内容
     *
     * @param type       消息类型
     * @param pushType   推送类型
     * @param data       Data 内容
     * @param sn         消息唯一ID
     * @param pushSource 推送来源
     */
    public void sendPushEventGa(int type, int topicId, int forum_id, String pushType, String data, String sn, int pushSource) {
        // There are two payload shapes. When StringUtils.isNull(sn) is false, only sn and a
        // millisecond timestamp are sent. Otherwise the message fields are sent, with a null
        // pushType or data replaced by "". Both shapes get app_id, and they get reg_id only when
        // the channel name for pushSource is not null. The JSON goes to EventController as a raw
        // string, and exceptions are printed and dropped.
        try {
            JSONObject js = new JSONObject();
            if (!StringUtils.isNull(sn)) {
                js.put("sn", sn);
                js.put("timestamp", System.currentTimeMillis() + "");
            } else {
                if (pushType == null) {
                    pushType = "";
                }
                if (data == null) {
                    data = "";
                }
                js.put("type", type + "");
                js.put("topic_id", topicId + "");
                js.put("forum_id", forum_id + "");
                js.put("data_type", pushType + "");
                js.put("data", data);
            }
            js.put("app_id",getAppId() + "");
            String regId = PushManager.getInstance().getChannelName(pushSource);
            if (StringUtils.isNotNull(regId)) {
                js.put("reg_id", regId);
            }
            EventController.getInstance().countPushClickRaw(js.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把推送的事件用 GA返回给服务端
     *
     * @param messageAdapterModel
     */
    public void sendMessageGa(MessageAdapterModel messageAdapterModel) {
        // Uses -1 as pushSource when the caller has no push channel.
        sendMessageGaWithPushType(messageAdapterModel, -1);
    }

    /**
     * 把推送的事件用 GA返回给服务端
     *
     * @param messageAdapterModel 消息模型
     * @param pushSource          推送来源
     */
    public void sendMessageGaWithPushType(MessageAdapterModel messageAdapterModel, int pushSource) {
        // A null model is ignored. A model whose getMessageDO() returns null throws inside the
        // try, and the exception is only printed. The int push type is sent as text, e.g. 2
        // becomes "2".
        if (messageAdapterModel == null) {
            return;
        }
        try {
            String sn = messageAdapterModel.getMessageDO().getSn();
            int type = messageAdapterModel.getMessageDO().getType();
            int forum_id = messageAdapterModel.getForum_id();
            int topic_id = messageAdapterModel.getTopic_id();
            String data = messageAdapterModel.getMessageDO().getOriginalData();
            int pushType = messageAdapterModel.getMessageDO().getPushType();
            sendPushEventGa(type, topic_id, forum_id, pushType + "", data, sn, pushSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 知识库GA统计
     *
     * @param url
     * @param type 1：浏览；2：点击
     */
    public void handleKnowledgeGa(String url, int type) {
        // Only URLs whose parsed path is exactly "/knowledgeweb" are reported, and any other URL
        // sends nothing. The query parameters column_id, fl, is_free and is_buy are copied, and an
        // absent one is stored as null. Anything thrown, including from the MessageGaModel
        // constructor, is only logged as a warning.
        try {
            MessageGaModel model = new MessageGaModel(url);
            if (model.getUriPath().equals("/knowledgeweb")) {
                Map<String, String> params = model.getUriUrlParams();
                HashMap map = new HashMap();
                map.put("action", type + "");
                map.put("entrance_id", "3");
                map.put("floor", "0");
                map.put("id", params.get("column_id"));
                map.put("fl", params.get("fl"));
                map.put("is_free", params.get("is_free"));
                map.put("is_buy", params.get("is_buy"));
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_mmjtbgdj", map);
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "handleKnowledgeGa 异常");
        }
    }

    /**
     * Only the exact system push URI is reported, and a null uri throws inside the try and is
     * caught. Action 0 also records exmode from CalendarRouterMainMsg and a fixed mode of 1.
     */
    public void sendIdentitySwitchGa(String uri, int action) {
        try {
            if (uri.equals("oblatia:///push/system")) {
                HashMap map = new HashMap();
                map.put("push_id", 1000);
                map.put("project_type", "身份切换");
                if (action == 0) {
                    map.put("exmode", ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class).getIdentifyOldModelValue());
                    map.put("mode", 1);
                }
                map.put("action", action);
                GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_message_push", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过路由上报 GA，参数以 Base64 编码
     */
    public void sendWuhengGa(int method, String sentId, String receivedId) {
        // The report is nested twice. The inner object is serialized to a string under jsonParam,
        // and that outer JSON is URL-safe Base64-encoded into the params query of a router URI,
        // which Router.open delivers.
        try {
            JSONObject gaJson = new JSONObject();
            gaJson.put("error_code", method);
            gaJson.put("sent_id", sentId);
            gaJson.put("received_id", receivedId);
            gaJson.put("page", "imessage");

            JSONObject js = new JSONObject();
            js.put("jsonParam", gaJson.toString());
            String uri = "oblatia:///cosmetology/postWuhengGa?params=" + Base64.encodeToString(js.toString().getBytes(), Base64.URL_SAFE);

            Router.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param isShown 是否已显示给用户
     * @param sn      消息ID
     * @param channel 消息通道
     */
    public void sendMsgArriveGa(boolean isShown, String sn, int channel) {
        // isShow is 1 when the shown state matches the channel, meaning shown on channel 8 or not
        // shown on any other channel. E.g. isShown=false with channel 3 gives 1, and isShown=true
        // with channel 3 gives 0. This report goes through GaIntlController rather than
        // GaController.
        int isShow = 0;
        if ((isShown && channel == 8) || (!isShown && channel != 8)) {
            isShow = 1;
        }
        try {
            HashMap params = new HashMap<>();
            params.put("action", 1);
            params.put("sn", sn);
            params.put("channel", channel);
            params.put("isShow", isShow);
            params.put("event", "xx_znxdd_tcp");
            Logger2.i(TAG, "msgArriveGa : " + params.toString());
            GaIntlController.INSTANCE.onEvent("/event", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //bi-公告
    public void sendNoticeGa(int noticeId, int action) {
        // The action is sent under the key type, next to notice_id.
        HashMap params = new HashMap<>();
        params.put("notice_id", noticeId);
        params.put("type", action);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_notice", params);
    }

    public void sendFcReminderGa(String flowStringExtra) {
        HashMap params = new HashMap<>();
        params.put("event", "fc_xyzkqtz");
        params.put("action", flowStringExtra);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    public void sendLoanReminderGa(String action) {
        HashMap params = new HashMap<>();
        params.put("event", "tz_dktz");
        params.put("action", action);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    /**
     * General form of the two reminder reports above, sending any event name and action to
     * "/event".
     */
    public void sendEventGa(String event, String action) {
        HashMap params = new HashMap<>();
        params.put("event", event);
        params.put("action", action);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    /**
     * 社区消息请求出错  /event
     *
     * @param requestData
     */
    public void sendCommunityReplyErrorGa(String requestData) {
        HashMap params = new HashMap<>();
        params.put("action", 1);
        params.put("request_data", requestData);
        // Sends the failed request data together with the current epoch millis and the toString()
        // of the default TimeZone.
        Calendar cal = Calendar.getInstance();
        params.put("system_time", cal.getTimeInMillis());
        params.put("system_time_zone", cal.getTimeZone().toString());
        params.put("event", "msg_msglist_communitymsg_error");
        Logger2.i(TAG, "communityReplyGa : " + params.toString());
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    /**
     * 统计资讯
     */
    public void sendNewsGa(String sn, int newsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        params.put("news_id", "" + newsId);
        postBiEvent(params);
    }

    /**
     * 统计话题
     */
    public void sendTopicGa(String sn, int topicId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sn", sn);
        params.put("topic_id", topicId + "");
        postBiEvent(params);
    }

    /**
     * uri_type 有值，但 uri 无值时，额外上传 bi
     */
    public void sendUriGa(MessageAdapterModel model) {
        // A uri that is blank after trim reports a topic only when uri_type is 1. Any other uri is
        // parsed by resolveUriGa. A null uri or messageDO throws inside the try and is caught.
        try {
            String uri = model.getUri();
            if (TextUtils.isEmpty(uri.trim())) {
                if (model.getUri_type() == 1) {
                    sendTopicGa(model.getMessageDO().getSn(), model.getTopic_id());
                }
            } else {
                resolveUriGa(model.getMessageDO().getSn(), model.getUri());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计资讯 / 话题
     */
    public void resolveUriGa(final String sn, String uri) {
        // uri must be non-null. Router parses it and calls back with the resolved intent, and the
        // "uri-call-path" extra picks the report: the group-topic path sends a topic report and
        // the three news paths send a news report. A missing id defaults to 0. Other paths send
        // nothing, and the callback returns true in every case.
        if (TextUtils.isEmpty(uri.trim())) {
            return;
        }
        Router.getInstance().parse(uri, new DilutionSource() {

            @Override
            public boolean handle(DilutionEntry entry) {
                Intent intent = entry.getIntent();
                String path = intent.getStringExtra("uri-call-path");
                if (path.equals("/circles/group/topic")) {
                    sendTopicGa(sn, intent.getIntExtra("topicID", 0));
                } else if (path.equals("/news/photos") || path.equals("/news/text") || path.equals("/news/video")) {
                    sendNewsGa(sn, intent.getIntExtra("newsId", 0));
                }
                return true;
            }
        });
    }
}
