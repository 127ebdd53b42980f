/*
 * Turns a received message into an on-screen prompt and, when the user acts on it, into
 * navigation. showFloatView shows a floating banner and showAlertDialog a two-button dialog. A tap
 * on the banner or the dialog's confirm button calls handleMessage. handleMessage cancels typed
 * notifications, records statistics, then picks a destination by push type first and message type
 * second. Most branches also call saveMessage, which marks the message read on an IO task and, on
 * success, syncs it and posts a MessageUpdateEvent. getInstance returns one shared instance that
 * is created lazily.
 */
package com.oblatia.message.notifycation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.AppContextHolder;

import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.model.FloatView2Model;
import com.oblatia.framework.ui.views.FloatView2Util;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.chat.AccountsListActivity;
import com.oblatia.message.ui.chat.ChatActivity;
import com.oblatia.message.ui.msg.dynamicfollow.DynamicFollowActivity;
import com.oblatia.message.ui.msg.fuli.FuliActivity;
import com.oblatia.message.ui.msg.fuli.FuliController;
import com.oblatia.message.ui.msg.qa.QaAssistantActivity;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity;
import com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziController;
import com.oblatia.message.ui.msg.yimei.YiMeiOrderMessageActivity;
import com.oblatia.message.ui.msg.yimei.YimeiMessageController;
import com.oblatia.message.ui.msg.youma.YoumaActivity;
import com.oblatia.message.ui.msg.youma.YoumaController;
import com.oblatia.message.ui.msg.youzijie.YouzijieActivity;
import com.oblatia.message.util.LinkTagUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import constants.MessageType;

import events.MessageUpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FloatLayerController {
    private  static final String TAG = "FloatLayerController";
    private FloatLayerController instance;
    public int pendingCount;

    /**
     * Reads the "params" query parameter of a URI, decodes it with Base64Util2, parses the text as
     * a JSON object and returns its doctor_id. It returns 0 when params is empty, when the key is
     * absent, or when any step throws. For example, params holding the encoded text
     * {"doctor_id":12} yields 12.
     */
    private int parseDoctorId(String value) {
        try {
            Uri uri = Uri.parse(value);
            String params = uri.getQueryParameter("params");
            if (StringUtils.isNotEmpty(params)) {
                byte[] bytes = Base64Util2.decode(params);
                // The decoded bytes become text using the platform default charset.
                String jsonString = new String(bytes);
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("doctor_id")) {
                    int doctorId = jsonObject.optInt("doctor_id");
                    return doctorId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call. JVM class initialization makes that creation happen once,
     * even across threads.
     */
    private static class SingletonHolder {
        static FloatLayerController INSTANCE = new FloatLayerController();
    }

    public static FloatLayerController getInstance() {
        return SingletonHolder.INSTANCE;
    }
    /**
     * Routes a tapped message to its screen. Push types PUSH_TOPIC and PUSH_TOPIC_REPLY are
     * checked before any message type, so a topic push is handled as a topic even if its type
     * would match a later branch. An exception from any step, such as a JSON put or a null model
     * part, is printed and the rest of that branch is skipped. Steps already done, such as
     * cancelled notifications or queued read marks, stay done.
     */
    private void handleMessage(Context context, MessageAdapterModel message) {

            // A null message does nothing, not even cancelling notifications.
            if (null == message) {
                return;
            }
            try {
                // Notifications are cleared before routing, so they go away even when the chosen
                // branch later returns early or throws.
                NotifycationController.getInstance().cancelTypedNotifications();

                EventReporter.getInstance().recordStatistic(context
                        .getApplicationContext(), "xx-ckxx", -323, "小柚子提示");

                if (message.getMessageDO().getPushType() == MessageType.PUSH_TOPIC_REPLY ||
                        message.getMessageDO().getPushType() == MessageType.PUSH_TOPIC) {
                    // Reply pushes record an extra statistic labelled with the community name;
                    // plain topic pushes skip it.
                    if (message.getMessageDO().getPushType() == MessageType.PUSH_TOPIC_REPLY) {
                        EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, MessageController.getInstance().getCommunityName2() + "回复");
                    }
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("来源", "消息");
                    StatisticsManager.onEventWithParams(context, "ckzt", hashMap);
                    EventReporter.getInstance().recordStatistic(context, "xx-ttqhf", -334, null);
                    // 统计
                    StatisticsManager.onEvent(context, "xx-hftz");
                    saveMessage(context, message);
                    MessageController.getInstance().notifyReplies(true);

                    // A server-provided uri_push wins; otherwise a route is built from the topic
                    // id.
                    if (!StringUtils.isEmpty(message.getUri_push())) {
                        Router.getInstance().open(message.getUri_push());
                    } else {
                        // 兼容后台uri未设置的
                        if (message.isMesssageNew()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("topicid", message.getTopic_id());
                            String params = new String(Base64Util2.encode(jsonObject
                                    .toString().getBytes()));

                            Router.getInstance().open(
                                    "oblatia:///circles/group/topicreply?params="
                                            + params);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("topicID", message.getTopic_id());
                            String params = new String(Base64Util2.encode(jsonObject
                                    .toString().getBytes()));
                            Router.getInstance().open(
                                    "oblatia:///circles/group/topic?params="
                                            + params);
                        }
                    }

                } else if (message.getMessageDO().getType() == MessageType.TYPE_YOUMA) {

                    // uri_type 0 with no positive forum id opens the list screen and returns
                    // before saveMessage, so such a message is not marked read here. uri_type 48
                    // reaches the controller but skips saveMessage.
                    if (message.getUri_type() == 0 && message.getForum_id() <= 0) {
                        UiDateHelper.startActivityNewTask(context,
                                YoumaActivity.class);
                        return;
                    }

                    if (message.getUri_type() != 48) {
                        saveMessage(context, message);
                    }

                    // With a top activity present, the controller gets the application context
                    // from AppContextHolder rather than the activity. Without one, it gets the
                    // caller's context and an extra statistic is recorded.
                    if (WatcherManager2.getInstance().getActivityWatcher().getTopActivity() != null) {
                        YoumaController.getInstance().handleModelClick(AppContextHolder.getContext(), message, false);
                    } else {
                        Logger2.warn(TAG,"获取不到Activity实例");
                        StatisticsManager.onEvent(context, "xx-ym");
                        YoumaController.getInstance().handleModelClick(context, message, false);
                    }
                    //医美订单
                } else if (message.getMessageDO().getType() == MessageType.TYPE_YIMEI_ORDER) {
                    // Same gating as the YOUMA branch, but here the top activity itself is passed
                    // to the controller when one exists.
                    if (message.getUri_type() == 0 && message.getForum_id() <= 0) {
                        UiDateHelper.startActivityNewTask(context,
                                YiMeiOrderMessageActivity.class);
                        return;
                    }
                    if (message.getUri_type() != 48) {
                        saveMessage(context, message);
                    }
                    Activity activity = WatcherManager2
                            .getInstance().getActivityWatcher().getTopActivity();
                    if (activity != null) {
                        YimeiMessageController
                                .getInstance().handleMessageClick(activity, message, false);
                    } else {
                        Logger2.warn(TAG,"获取不到Activity实例");
                        YimeiMessageController
                                .getInstance().handleMessageClick(context, message, false);
                    }
                    //小柚子
                } else if (message.getMessageDO().getType() == MessageType.TYPE_XIAOYOUZI) {
                    // Only uri_type is checked here, with no forum id condition; uri_type 0 opens
                    // the list and returns unsaved. Otherwise the message is saved after the click
                    // is handled, whatever its uri_type.
                    if (message.getUri_type() == 0) {
                        UiDateHelper.startActivityNewTask(context,
                                XiaoyouziActivity.class);
                        return;
                    }

                    Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
                    if (null != activity) {
                        XiaoyouziController.getInstance().handleUriClick(activity, message, false);
                    } else {
                        Logger2.warn(TAG,"获取不到Activity实例");
                        StatisticsManager.onEvent(context, "xx-ym");
                        XiaoyouziController.getInstance().handleUriClick(context, message, false);
                    }
                    saveMessage(context, message);

                    //小助手
                } else if (message.getMessageDO().getType() == MessageType.TYPE_QA_ASSISTANT) {

                    // This branch only navigates; it never calls saveMessage.
                    UiDateHelper.startActivityNewTask(context,
                            QaAssistantActivity.class);
                    //聊天
                } else if (message.getMessageDO().getType() == 201) {

                    // isPublicChat() returns an int: 1 opens the account list. Any other value
                    // opens a one-to-one chat with the friend id, title and the peer's isfake
                    // flag.
                    if (message.getMessageDO().isPublicChat() == 1) {
                        StatisticsManager.onEvent(context, "xx-myh");
                        AccountsListActivity.enterActivity(context);
                    } else {
                        // getChatTitle is null-checked before equals; the extra statistic fires
                        // only for that one title.
                        if (message.getChatTitle() != null && message.getChatTitle().equals("柚柚")) {
                            EventReporter.getInstance().recordStatistic(context, "xx-ckxx", -323, "柚柚");
                        }
                        StatisticsManager.onEvent(context, "xx-sl");
                        ChatActivity.enterDetail(context, message
                                        .getFriendId(),
                                message.getChatTitle(),
                                message.getPeerModel().getChatModel().isfake,
                                null);
                    }

                    saveMessage(context, message);
                } else if (message.getMessageDO().getType() == MessageType.TYPE_YOUZIJIE) {
                    UiDateHelper.startActivityNewTask(context,
                            YouzijieActivity.class);
                    saveMessage(context, message);

                    //所有福利
                } else if (message.getMessageDO().getType() == MessageType.TYPE_FULI_1 || message.getMessageDO().getType() == MessageType.TYPE_FULI_2 ||
                        message.getMessageDO().getType() == MessageType.TYPE_FULI_3 || message.getMessageDO().getType() == MessageType.TYPE_FULI_4 ||
                        message.getMessageDO().getType() == MessageType.TYPE_FULI_5 || message.getMessageDO().getType() == MessageType.TYPE_FULI_6) {
                    // FuliController.openMessage is tried first. The generic list screen opens
                    // only when openMessage returns false and uri_type is not 119. Saving happens
                    // in every case.
                    if (!FuliController.getInstance().openMessage(context,message) && message.getUri_type()!= 119 ) {
                        UiDateHelper.startActivityNewTask(context, FuliActivity.class);
                    }
                    saveMessage(context,message);

                    // 动态关注
                } else if (message.getMessageDO().getType() == MessageType.TYPE_DYNAMIC_FOLLOW) {
                    // Started with the application context, unlike the other branches here.
                    UiDateHelper.startActivityNewTask(context.getApplicationContext(), DynamicFollowActivity.class);
                    saveMessage(context, message);

                } else if (message.getMessageDO().getType() == MessageType.TYPE_PRAISE) {
                    saveMessage(context, message);
                    Router.getInstance().open("oblatia:///mypraise");
                    //关注话题
                } else if (message.getMessageDO().getType() == MessageType.TYPE_FOLLOW_TOPIC) {

                    saveMessage(context, message);
                    Router.getInstance().open("oblatia:///myfollowtopic");
                } else if (message.getMessageDO().getType() == MessageType.TYPE_COMMENT_REPLY) {
                    // 增加相应的统计
                    if (message.getMessageDO().getUpdates() > 0) {
                        StatisticsManager.onEvent(context, "xx-xzxpl");
                    }

                    saveMessage(context, message);
                    // Builds {"reviewId":..., "gotoId":...} from the review and sub-review ids,
                    // encodes it and opens the comment detail route with it as params.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("reviewId", message.getReview_id());
                    jsonObject.put("gotoId", message.getSub_review_id());
                    String params = new String(Base64Util2.encode(jsonObject
                            .toString().getBytes()));
                    String communityUri = "oblatia:///news/comment/detail?params="
                            + params;
                    Router.getInstance().open(communityUri);
                } else {
                    // Fallback for any type not matched above. When buildNotifyIntent returns null
                    // nothing opens, but the message is still marked read.
                    Logger2.warn(TAG, "消息类型为0,跳过了所有过滤");
                    Intent mIntent2 = MessageController.getInstance().buildNotifyIntent(message);
                    if (mIntent2 != null) {
                        context.startActivity(mIntent2);
                    }
                    saveMessage(context, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    /***********************************************************************************************************
     * @Discription: 更新消息是否已读.
     ***********************************************************************************************************/
    private void saveMessage(Context context, final MessageAdapterModel temModel) {
        // Marks one message read off the calling thread through TaskGroupHelper. onExcute wraps
        // the model in a single-item list for markMessagesRead, whose result reaches onFinish as
        // an Object. Only a true result syncs the model and posts MessageUpdateEvent, so listeners
        // refresh after a successful write.
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageAdapterModel> modelList = new ArrayList<>();
                modelList.add(temModel);
                return MessageController.getInstance().markMessagesRead(modelList);
            }

            @Override
            public void onFinish(Object obj) {
                // The result is cast to Boolean and unboxed here.
                boolean isSuccess = (boolean) obj;
                if (isSuccess) {
                    MessageController.getInstance().syncMessage(temModel);
                    EventBus.getDefault().post(new MessageUpdateEvent(temModel));
                }
            }
        });
    }

    /**
     * Shows the banner only when the message is flagged is_float or isTest is set; otherwise it
     * returns silently. The title is chosen by isEmpty but checked by isBlank. So a title of only
     * spaces is taken over msg_title and then replaced by the fixed default. An empty title with
     * msg_title "Hi" gives "Hi". Exceptions are printed and swallowed.
     */
    public void showFloatView(final Context context, final MessageAdapterModel message, boolean isTest) {
        if(null==message){
            return;
        }
        try {
            if (message.is_float() || isTest) {
                FloatView2Model floatViewModel = new FloatView2Model();
                String title = StringUtils.isEmpty(message.getTitle()) ? message.getMsg_title()
                        : message.getTitle();
                if (StringUtils.isBlank(title)) {
                    title = "小柚子温馨提示";
                }
                String content = LinkTagUtils.stripAllTags(message.getContent());
                floatViewModel.setTitle(title);
                floatViewModel.setContent(content);
                // 统计
                StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(), "xxfccx");
                // 5000 is passed as the display duration. On a tap, the interceptor records a
                // click statistic and routes the message through handleMessage with AnnaSupport's
                // context, not the context given here.
                FloatView2Util.getInstance().showOnCurrentActivity(floatViewModel, 5000,
                        new FloatView2Util.ClickInterceptor() {
                            @Override
                            public boolean intercept(FloatView2Model model) {
                                StatisticsManager.onEvent(AnnaSupport.getInstance().getContext(),
                                        "xxfcdj");
                                handleMessage(AnnaSupport.getInstance().getContext(),message);
                                return false;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * message must be non-null, since it is dereferenced at once. Unlike showFloatView, the title
     * is used as is, with no fallback. The confirm and dismiss labels come from
     * DynamicLangController. Confirm routes through handleMessage with AppContextHolder's context;
     * cancel does nothing.
     */
    public void showAlertDialog(final MessageAdapterModel message) {
        final String title = message.getTitle();
        final String content = LinkTagUtils.stripAllTags(message.getContent());
        XiuAlertDialogActivity.showDialog(
                AppContextHolder.getContext(),
                title,
                content,
                DynamicLangController.getPluginString(R.string.Seeyou_message_go_see),
                DynamicLangController.getPluginString(R.string.weekchange_baby_tips_know),
                new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onOk() {
                        handleMessage(AppContextHolder.getContext(), message);
                    }

                });
    }
}
