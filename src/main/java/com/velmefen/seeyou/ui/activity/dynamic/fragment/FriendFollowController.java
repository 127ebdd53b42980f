/*
 * Singleton controller that runs the profile's social network calls (follow, unfollow, block,
 * unblock, report, follow-status lookup and signature update) as queued background tasks. Each
 * public method wraps one protocol call in a NetworkRunnable and hands it to executeTask under a
 * tag; related operations, such as the three blacklist calls, reuse the same tag. Most results go
 * back to callers as EventBus events carrying the raw HttpResult, so screens must subscribe to the
 * matching event classes rather than read return values. A follow posts no event; on an HTTP
 * success it logs an analytics record instead.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.model.AttentionBackModel;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import events.BlacklistEvent;
import events.FriendStatusEvent;
import events.SignatureEvent;
import events.ReportFriendEvent;
import events.UnblockEvent;
import events.UnfollowEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;

public class FriendFollowController extends SeeyouController {

    /**
     * Action code that unfollow passes to removeFriendFollow; it is public, static and mutable,
     * and is read at each call, so changing it alters every later unfollow.
     */
    public static int defaultAction = 1;
    public static int pendingRequestCount = 0;
    private static String followTaskTag = "requestFriendFollowAction";//关注/取消关注的任务tag
    /**
     * Shared by blockFriend, unblockFriend and cancelBlacklist, so all three blacklist requests
     * are enqueued under one tag.
     */
    private static String blacklistTaskTag = "requestJoinBlackTaskTag";
    private static String signatureTaskTag = "requestSetPersonalSignatureAction";
    private static String reportTaskTag = "requestReportTaskTag";
    private static String statusTaskTag = "requestGetStatusTaskTag";

    /**
     * Initialization-on-demand holder: the class loader creates the instance lazily on the first
     * getInstance call, and its initialization lock yields a single instance even with concurrent
     * callers.
     */
    private static class SingletonHolder {

        static FriendFollowController instance = new FriendFollowController();
    }

    public static FriendFollowController getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * Private so getInstance is the only way to obtain the controller.
     */
    private FriendFollowController() {

    }

    /**
     * 关注好友
     */
    public void addFriendFollow(final Context context, final long active_uid, final int action) {
        executeTask(followTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult mResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getAddFriendFollow(context, active_uid, action);
                // Only a successful response with a non-null body is parsed and tracked; any other
                // outcome ends the task without posting an event, unlike every other request here.
                if (mResult.isSuccess() && mResult.getResult() != null) {
                    String str = mResult.getResult().toString();
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // getInt throws JSONException when code is missing or not numeric; the
                        // catch below swallows it, and the analytics record after it is still
                        // sent.
                        int code = jSONObject.getInt("code");
                        if (code == 200) {
                            String data = jSONObject.optString("data");
                            if (!StringUtils.isEmpty(data)) {
                                List<AttentionBackModel> attentionBackModels = JSON.parseArray(data, AttentionBackModel.class);
                                if (attentionBackModels != null && attentionBackModels.size() > 0) {
                                    AttentionBackModel attentionBackModel = attentionBackModels.get(0);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent for every successful HTTP response, even when the body code is not 200
                    // or fails to parse; fuid carries the followed user's id.
                    Map<String, String> extraMap = new HashMap<String, String>();
                    extraMap.put("action", "2");
                    extraMap.put("fuid", String.valueOf(active_uid));
                    extraMap.put("event", "grzy_gz");
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", extraMap);


                }
            }
        });

    }

    /**
     * 取消关注 （与addFriendFollow公用任务队列）
     */
    public void removeFriendFollow(final int action, final Context context, final long active_uid) {
        executeTask(followTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                // The result is forwarded whether or not it succeeded: first as an UnfollowEvent
                // for subscribers, then to cancelPersonalAttention with the same action and uid.
                HttpResult mResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getDeleteFriendFollow(context, active_uid);
                EventBus.getDefault().post(new UnfollowEvent(action, mResult));
                ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).cancelPersonalAttention(action, mResult, active_uid);
            }
        });
    }

    /**
     * Shorthand that supplies the current defaultAction as the action code.
     */
    public void unfollow(Context context, long uid) {
        removeFriendFollow(defaultAction, context, uid);
    }

    public void blockFriend(final Context context, final int uid) {
        executeTask(blacklistTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                // The same endpoint is called by unblockFriend with 0 in place of this trailing 1.
                HttpResult mResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getCancleAndAddBlacklistFriendID(context, uid, 1);
                EventBus.getDefault().post(new BlacklistEvent(android.R.attr.action, mResult));
            }
        });

    }

    /**
     * 取消拉黑
     */
    public void cancelBlacklist(final Context context, final long uid) {
        executeTask(blacklistTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                // The uid is set on the event here so subscribers can tell which request the
                // result belongs to; blockFriend's event carries no id.
                HttpResult mResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getCancleBlacklistFriendID(context, uid, 1);
                BlacklistEvent blacklistEvent = new BlacklistEvent(android.R.attr.action, mResult);
                blacklistEvent.userId = uid;
                EventBus.getDefault().post(blacklistEvent);
            }
        });
    }


    /**
     * 请求关注当前用户状态
     */
    public void requestFollowStatus(final Context context, final int uid) {
        executeTask(statusTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult mResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getFriendFollowStastus(context, uid);
                // The uid travels in the event so a subscriber can match a status reply to the
                // profile it asked about.
                EventBus.getDefault().post(new FriendStatusEvent(android.R.attr.action, mResult, uid));
            }
        });
    }


    public void unblockFriend(final Context context, final int uid) {
        executeTask(blacklistTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult mResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getCancleAndAddBlacklistFriendID(context, uid, 0);
                EventBus.getDefault().post(new UnblockEvent(android.R.attr.action, mResult));
            }
        });
    }


    /**
     * reportTopic in PersonalFragmentPresenter passes its position argument through as this uid.
     */
    public void reportFriend(final Context context, final int uid) {
        executeTask(reportTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult mResult = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).complainDeleteDetail(context, -1, uid, -1, -1, 1);
                EventBus.getDefault().post(new ReportFriendEvent(android.R.attr.action, mResult));
            }
        });
    }


    /**
     * 设置个性签名
     */
    public void updatePersonalSignature(final Context context, final String signature) {
        executeTask(signatureTaskTag, new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).setPersonalSignature(context, signature);
                // Success posts a SignatureEvent with no message; failure carries
                // result.getErrorMessage() for the subscriber.
                if (result.isSuccess())
                    EventBus.getDefault().post(new SignatureEvent(true, null));
                else {
                    EventBus.getDefault().post(new SignatureEvent(false, result.getErrorMessage()));

                }
            }
        });
    }


    /**
     * 以任务tag作为标示，将任务加入任务队列
     */
    public void executeTask(String taskTag, NetworkRunnable runnable) {
        // Every task is queued under the given tag.
        taskManager.enqueueCallback(taskTag, uniqueId, runnable);
    }
}
