/*
 * Loads the message center's community data from the local message database, shapes it for display
 * and handles follow, unblock and follow-back actions, all through one lazily created shared
 * instance. Each loader builds its result inside a TaskGroupHelper task's onExcute: it reads rows,
 * turns them into MessageAdapterModel or ReplyBodyModel objects, sorts them with MessageSorter and
 * splits them into numbered pages of at most 10. onFinish then hands the result to the caller's
 * Callback2. The reply and notify loaders also clear the matching unread counters and broadcast a
 * refresh. Network calls go through the shared CommunityTabManager, and boolean flags on the
 * instance stop repeated follow, unblock or follow-back requests while one is marked as running.
 */
package com.oblatia.message.ui.community.tab.controller;

import android.app.Activity;
import android.content.Context;

import app.AppContextHolder;
import app.FrameworkClient;
import common.callback.Callback2;
import json.JsonUtils;
import events.MessageUpdateEvent;
import app.message.event.FansListEvent;
import app.message.event.ReplyListEvent;
import constants.MessageType;

import com.velmefen.seeyou.ui.activity.community.model.ReplyMsgDetailsModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageEventController;
import com.oblatia.message.MessageUnreadController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.ReplyNewsDetailsDo;
import com.oblatia.message.db.ReplyNewsTableUtil;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageModel;
import com.oblatia.message.ui.community.reply.ReplyMsgDetailsController;
import com.oblatia.message.ui.community.reply.util.ReplyMsgDao;
import com.oblatia.message.ui.community.tab.manager.CommunityTabManager;
import com.oblatia.message.ui.community.tab.model.ReplyBodyModel;
import com.oblatia.message.util.MessageSorter;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息中心 - 圈子相关消息控制器
 */
public class CommunityMessageController {
    public static final int ACTION_CODE_0 = 0; // 带话题关注
    public static final int ACTION_CODE_1 = 1; // 关注用户
    public static final int ACTION_CODE_2 = 2; // 带话题关注
    public static final int ACTION_CODE_3 = 3; // 解除黑名单
    public static final int ACTION_CODE_4 = 4; // 关注用户
    public static final int ACTION_CODE_5 = 5; // 提示关注失败


    /**
     * isSupportedType reads this array. It can name constants declared further down because they
     * are static final compile-time constants, so their values are inlined.
     */
    private Integer[] supportedTypes = {TYPE_SUPPORTED_A, TYPE_SUPPORTED_B};

    public static final int TYPE_SUPPORTED_A = 10000110;
    public static final int TYPE_SUPPORTED_B = 10000111;

    /**
     * Holds the application-wide context for network checks, toasts and task scheduling. Dialogs
     * use the Activity passed to each call instead.
     */
    private Context context;
    private CommunityTabManager tabManager;

    /**
     * 关注操作是否正在进行中
     */
    private boolean actionInProgress;
    /**
     * 解除黑名单操作是否正在进行中
     */
    private boolean unblockInProgress;

    /**
     * Initialization-on-demand holder: the JVM runs the holder's class initializer once, on the
     * first getInstance call, so every caller shares a single instance.
     */
    private static class InstanceHolder {
        static CommunityMessageController instance = new CommunityMessageController();
    }

    /**
     * Captures the application context and creates the tab manager once, when the holder class is
     * initialized.
     */
    private CommunityMessageController() {
        context = AppContextHolder.getContext();
        tabManager = new CommunityTabManager();
    }

    public static CommunityMessageController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 解析url中的参数
     */
    private JSONObject parseUriParams(String uri) throws Exception {
        // Keeps only the text after the first "params=". For example, "a?params=X" splits into
        // ["a?", "X"] and X is decoded. If the marker appears twice, only the text between the
        // first and second occurrence is used.
        String[] params = uri.split("params=");
        if (null != params && params.length > 1) {
            // The decoded text must be a JSON object, or the JSONObject constructor throws and the
            // exception reaches the caller. A missing marker returns null instead.
            String decodeTmp = JsonUtils.decode(params[1]);
            return new JSONObject(decodeTmp);
        }
        return null;
    }

    /**
     * 展示一个自定义按钮的dialog
     *
     * @param activity        上下文
     * @param strMessage      提示文字内容
     * @param strConfirmText  确认按钮的文字
     * @param strConfirmText2 取消按钮的文字
     * @param listener        点击监听
     */
    private void showConfirmDialog(Activity activity, String strMessage, String strConfirmText, String strConfirmText2, final ConfirmDialog.ConfirmDialogListener listener) {
        // With a null activity nothing is shown and the listener is never called.
        if (activity != null) {
            String title = DynamicLangController.getPluginString(R.string.prompt);
            ConfirmDialog dialog = new ConfirmDialog(activity, title, strMessage);
            dialog.setOnClickListener(listener);
            // The cancel button gets strConfirmText2 and the OK button gets strConfirmText, so
            // onOk corresponds to the first button text the caller passes.
            dialog.setButtonCancleText(strConfirmText2);
            // Touching outside does not dismiss the dialog, so it closes only through one of its
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButtonOkText(strConfirmText);
            dialog.show();
        }
    }

    private void unblockUser(Activity activity, long userId) {
    }

    private void followUser(Activity activity, long userId) {
    }

    private void followUserWithTopic(Activity activity, long userId, long topicId) {
    }

    /**
     * 根据 actionCode 处理关注相关操作：0/2 带话题关注，1/4 关注用户，3 弹窗确认后解除黑名单，
     * 5 提示关注失败。无网络或未通过登录检查时不处理。
     */
    public void handleFollowAction(final Activity activity, int actionCode, final long userId, final int topicId) {
        // The network check comes before everything else. Offline, every action code, even 5,
        // produces only this toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils2.showToast(context, "\u54a6\uff1f\u7f51\u7edc\u4e0d\u89c1\u4e86\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5");
            return;
        }
        // A false result from the login and nickname check stops the action silently here. No
        // dialog or toast is shown by this method.
        if (!ReplyMsgDetailsController.getInstance().checkLoginAndNickName("", ""))
            return;

        // Codes other than 0 through 5 match no case and do nothing.
        switch (actionCode) {
            case ACTION_CODE_0:
            case ACTION_CODE_2:
                // Both follow branches share the same flag, so while a topic follow is marked in
                // progress a plain follow is also ignored, and the reverse. The loading message is
                // shown before the flag is set.
                if (actionInProgress) {
                    return;
                }
                DialogManager.showMessage(activity, "");
                actionInProgress = true;
                // The int topicId is widened to long for the call.
                followUserWithTopic(activity, userId, topicId);
                break;
            case ACTION_CODE_1:
            case ACTION_CODE_4:
                if (actionInProgress) {
                    return;
                }
                DialogManager.showMessage(activity, "");
                actionInProgress = true;
                followUser(activity, userId);
                break;
            case ACTION_CODE_3:
                // Each code 3 call opens a new confirmation dialog. The unblockInProgress guard is
                // checked only when OK is pressed, so repeated confirmations start the unblock at
                // most once while the flag stays set.
                showConfirmDialog(activity, "她在你的黑名单中,是否解除她的黑名单?", "解除黑名单", "算了不解除", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        if (unblockInProgress) {
                            return;
                        }
                        DialogManager.showMessage(activity, "");
                        unblockInProgress = true;
                        unblockUser(activity, userId);
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                break;
            case ACTION_CODE_5:
                ToastUtils2.showToast(context, "关注失败，不好意思对方太害羞，她想静静呢~");
                break;
        }
    }

    /**
     * 当前登录用户ID
     *
     * @return 有真实id就返回真实id，没有就返回虚拟userId
     */
    public long getCurrentUserId() {
        // Both ids are read before the comparison. A positive real id wins: for example, real 0
        // and virtual 123 gives 123, while real 45 gives 45. An exception from either call falls
        // through to the return of 0.
        try {
            long virtual_uid = FrameworkClient.getInstance().getVirtualUserId();
            long real_uid = FrameworkClient.getInstance().getRealUserId();
            return real_uid > 0 ? real_uid : virtual_uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 是否是支持的消息类型
     */
    public boolean isSupportedType(int type) {
        // Each Integer is unboxed for the comparison, a linear scan over the two supported types.
        for (Integer supportedType : supportedTypes) {
            if (type == supportedType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从数据库加载消息列表，按未读/已读及每页10条分组
     */
    public void loadMessageGroups(final Callback2<Map<Integer, List<MessageAdapterModel>>> callback) {
        // onExcute builds the result, and its return value is what onFinish receives.
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                Map<Integer, List<MessageAdapterModel>> data = new HashMap<>();
                MessageDBManager dbManager = MessageController.getInstance().getDbManager();
                // Reads follow messages for MessageController's user id, while the reply and
                // notify loaders use getCurrentUserId.
                List<MessageDO> lists = dbManager.getMessageListByType(MessageController.getInstance().getUserId(), MessageType.TYPE_FOLLOW);
                if (lists != null && !lists.isEmpty()) {
                    List<MessageAdapterModel> adapterModels = new ArrayList<>();
                    for (MessageDO model : lists) {
                        MessageAdapterModel mdoModel = new MessageAdapterModel(model);
                        adapterModels.add(mdoModel);
                    }
                    MessageSorter.sortByCalendar(adapterModels, false);
                    // Pages here are keyed from 0, while groupIntoPages keys its pages from 1.
                    int pageIndex = 0;
                    for (MessageAdapterModel model : adapterModels) {
                        // A message counts as unread when its updates count is above 0.
                        boolean unReadStatus = model.getMessageDO().getUpdates() > 0 ? true : false;
                        List<MessageAdapterModel> tempAdapterModels;
                        // A new page starts when the current page already holds 10 entries or when
                        // this entry's read state differs from the page's first entry. For
                        // example, unread, unread, read, unread gives page 0 with two entries,
                        // then page 1, then page 2. Twelve unread entries give 10 on page 0 and 2
                        // on page 1.
                        if (data.containsKey(pageIndex)) {
                            if (data.get(pageIndex).size() == 10) {
                                pageIndex++;
                                tempAdapterModels = new ArrayList<>();
                            } else if ((data.get(pageIndex).get(0).getMessageDO().getUpdates() > 0 ? true : false) == unReadStatus) {
                                tempAdapterModels = data.get(pageIndex);
                            } else {
                                pageIndex++;
                                tempAdapterModels = new ArrayList<>();
                            }
                        } else {
                            tempAdapterModels = new ArrayList<>();
                        }
                        if (tempAdapterModels == null) tempAdapterModels = new ArrayList<>();
                        tempAdapterModels.add(model);
                        // Putting an existing page list back under the same key leaves the map
                        // unchanged.
                        data.put(pageIndex, tempAdapterModels);
                    }
                }

                return data;
            }

            @Override
            public void onFinish(Object o) {
                if (callback != null) {
                    // Any non-Map result, including null, is replaced by an empty map, so a
                    // non-null callback always receives a non-null map.
                    if (o instanceof Map) {
                        callback.call((Map<Integer, List<MessageAdapterModel>>) o);
                    } else {
                        callback.call(new HashMap<Integer, List<MessageAdapterModel>>());
                    }
                }
            }
        });
    }

    /**
     * 加载消息体内容
     */
    public void loadReplyBodies(final Callback2<HashMap<Integer, List<ReplyBodyModel>>> callback) {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                MessageDBManager dbManager = MessageController.getInstance().getDbManager();
                List<ReplyBodyModel> data = new ArrayList<>();
                List<ReplyBodyModel> outDay = new ArrayList<>();
                // Loads every message of the current user. Types other than news replies and the
                // three topic types are skipped in the loop.
                List<MessageDO> lists = dbManager.getMessageList(getCurrentUserId());
                if (lists != null && lists.size() > 0) {
                    List<ReplyNewsDetailsDo> news = new ArrayList<>();
                    List<ReplyMsgDetailsModel> topic = new ArrayList<>();
                    /** 按话题去重，每个话题只查询一次 */
                    List<Integer> topicFilter = new ArrayList<>();
                    for (MessageDO mdo : lists) {
                        // Each message has its own try, so one failing lookup skips only that
                        // message. Rows are marked read in the database while they are being
                        // collected.
                        try {
                            final int type = mdo.getType();
                            /** 类型是资讯评论 **/
                            if (type == MessageType.TYPE_NEWS_REPLY) {
                                final int news_id = (new MessageAdapterModel(mdo)).getNews_id();
                                final List<ReplyNewsDetailsDo> listNews = ReplyNewsTableUtil.getInstance().selectDatas(news_id);
                                news.addAll(listNews);
                                /** 标记为已读 **/
                                ReplyNewsTableUtil.getInstance().updateIsRead(listNews);
                            } else if (type == MessageType.TYPE_TOPIC_REVIEW || type == MessageType.TYPE_TOPIC_REPLY || type == MessageType.TYPE_TOPIC_SUB_REVIEW) {
                                final int topic_id = (new MessageAdapterModel(mdo)).getTopic_id();
                                if (!topicFilter.contains(topic_id)) {
                                    topicFilter.add(topic_id);
                                    final List<ReplyMsgDetailsModel> listTopic = ReplyMsgDao.getInstance().queryByTopic(topic_id);
                                    topic.addAll(listTopic);
                                    /** 标记为已读 **/
                                    ReplyMsgDao.getInstance().markReadBatch(listTopic);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (ReplyNewsDetailsDo model : news) {
                        try {
                            ReplyBodyModel replyBodyModel = new ReplyBodyModel();
                            // The sub-review id is preferred. If it is 0 or negative, the review
                            // id is used: sub 0 with review 55 gives reviewId 55.
                            int subId = model.getSub_review_id();
                            if (subId <= 0) {
                                subId = model.getReview_id();
                            }
                            replyBodyModel.setReviewId(subId);
                            replyBodyModel.setItemId(model.getNews_id());
                            // Entries built from news replies get type 2, and entries built from
                            // topic rows get type 1.
                            replyBodyModel.setType(2);
                            int userId = 0;
                            try {
                                // A nick uid that is missing or not a number leaves userId at 0
                                // instead of dropping the entry.
                                userId = Integer.valueOf(model.getNick_uid());
                            } catch (Exception e) {
                            }
                            replyBodyModel.setUserId(userId);
                            replyBodyModel.setTimeInMillis(model.getUpdated_date());
                            replyBodyModel.setRead(model.isRead());
                            // Entries whose timestamp is later than the device's current time go
                            // to outDay. They are left out of the pages and reported through
                            // reportTimeErrors.
                            if (replyBodyModel.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                                outDay.add(replyBodyModel);
                            } else {
                                data.add(replyBodyModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    for (ReplyMsgDetailsModel model : topic) {
                        try {
                            ReplyBodyModel replyBodyModel = new ReplyBodyModel();
                            replyBodyModel.setReviewId(model.getReview_id());
                            replyBodyModel.setItemId(model.getTopic_id());
                            replyBodyModel.setType(1);
                            replyBodyModel.setUserId(model.getUid());
                            replyBodyModel.setTimeInMillis(model.getUpdated_date());
                            replyBodyModel.setRead(model.isRead());
                            if (replyBodyModel.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                                outDay.add(replyBodyModel);
                            } else {
                                data.add(replyBodyModel);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Sorting happens before paging, so dedup in groupIntoPages keeps whichever
                // duplicate comes first in sorted order.
                MessageSorter.sortReplyBodies(data, true);
                // Counters are cleared and the refresh is broadcast even when no messages were
                // found.
                MessageUnreadController.getInstance().clearUserUpdates();
                refreshMessageCounts();
                HashMap<Integer, List<ReplyBodyModel>> datas = groupIntoPages(data);
                reportTimeErrors(outDay);
                return datas;
            }

            @Override
            public void onFinish(Object o) {
                if (callback != null) {
                    // A null result becomes an empty map for the callback.
                    if (o != null) {
                        callback.call((HashMap<Integer, List<ReplyBodyModel>>) o);
                    } else {
                        callback.call(new HashMap<Integer, List<ReplyBodyModel>>());
                    }
                }
            }
        });
    }

    /**
     * 时间有错误的回复上报接口
     */
    private void reportTimeErrors(final List<ReplyBodyModel> replyBodies) {
        // An empty list submits no task.
        if (replyBodies.size() > 0) {
            TaskManager.getInstance().submitRunnable("timeErrorGa", new Runnable() {
                @Override
                public void run() {
                    // Runs later on TaskManager with the outDay list, which the loader no longer
                    // touches after returning.
                    tabManager.uploadReplyBatch(2, replyBodies);
                }
            });
        }
    }

    /**
     * 加载通知类消息内容
     */
    public void loadNotifyBodies(final Callback2<HashMap<Integer, List<ReplyBodyModel>>> callback) {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                MessageDBManager dbManager = MessageController.getInstance().getDbManager();
                // Reads only notify-type messages of the current user.
                List<MessageDO> messages = dbManager.getMessageListByType(getCurrentUserId(), MessageType.TYPE_NOTIFY);

                List<ReplyBodyModel> replies = new ArrayList<ReplyBodyModel>();
                if (messages != null && messages.size() > 0) {
                    for (MessageDO message : messages) {
                        MessageModel messageModel = new MessageAdapterModel(message);

                        int publisherId = messageModel.getPublisherId();
                        String createdAt = messageModel.getUpdated_date();
                        String uri = messageModel.getUri();
                        // 解析url中的参数，出错时保持已解析出的类型、id 置0
                        int itemId = 0;
                        int reviewId = 0;
                        // Type defaults to 1 for the two topic routes, and the news routes set 2.
                        // If parsing fails after type was set, type keeps that value: a news route
                        // whose params are missing stays type 2, with ids 0.
                        int type = 1;
                        try {
                            // A null uri or a null param object throws inside this try, which the
                            // catch turns into ids of 0.
                            JSONObject param = parseUriParams(uri);
                            // 话题
                            if (uri.contains("/circles/group/topic")) {
                                itemId = param.optInt("topicID", 0);

                            } else if (uri.contains("/circles/group/review")) {
                                itemId = param.optInt("topic_id", 0);
                                // optInt without a default yields 0 when the key is absent.
                                reviewId = param.optInt("referenced_id");

                            } else if (uri.contains("/news/comment/detail")) {
                                type = 2;
                                itemId = param.optInt("newsId", 0);
                                reviewId = param.optInt("reviewId");

                            } else if (uri.contains("/news/text")) {
                                type = 2;
                                itemId = param.optInt("newsId", 0);
                                reviewId = param.optInt("reviewId");

                            } else {
                                type = 2;
                                itemId = param.optInt("newsId", 0);

                                if (itemId <= 0) {
                                    itemId = param.optInt("newsID", 0);
                                }
                                reviewId = param.optInt("reviewId");

                            }
                            // 有gotoID时用它作为回复id
                            int gotoId = param.optInt("gotoID", 0);
                            if (gotoId <= 0) {
                                gotoId = param.optInt("gotoId", 0);
                            }
                            if (gotoId > 0) {
                                reviewId = gotoId;
                            }
                        } catch (Exception e) {
                            itemId = 0;
                            reviewId = 0;
                            e.printStackTrace();
                        }

                        ReplyBodyModel reply = new ReplyBodyModel();
                        reply.setItemId(itemId);
                        reply.setReviewId(reviewId);
                        reply.setType(type);
                        reply.setUserId(publisherId);
                        reply.setCreatedAt(createdAt);
                        // Read means the message's updates count is 0 or less.
                        reply.setRead(message.getUpdates() > 0 ? false : true);
                        replies.add(reply);
                    }
                }

                MessageUnreadController.getInstance().clearNotifyUpdates();
                refreshMessageCounts();
                // Unlike loadReplyBodies, the counters are cleared before sorting, and no
                // future-time filtering is applied.
                MessageSorter.sortReplyBodies(replies, true);
                HashMap<Integer, List<ReplyBodyModel>> datas = groupIntoPages(replies);
                return datas;
            }

            @Override
            public void onFinish(Object o) {
                if (callback != null) {
                    if (o != null) {
                        callback.call((HashMap<Integer, List<ReplyBodyModel>>) o);
                    } else {
                        callback.call(new HashMap<Integer, List<ReplyBodyModel>>());
                    }
                }
            }
        });
    }

    /**
     * 刷新消息数量
     */
    public void refreshMessageCounts() {
        // Broadcasts a MessageUpdateEvent with a null payload on the default EventBus, dispatches
        // the -701 operation and registers the unread listener, in that order.
        EventBus.getDefault().post(new MessageUpdateEvent(null));
        ExtendOperationDispatcher.getInstance().dispatch(-701, null);
        MessageEventController.getInstance().registerUnreadListener();
    }

    /**
     * 回粉请求锁
     */
    boolean fansRequestRunning;

    /**
     * 回粉操作
     */
    public synchronized void sendFansFollow(final int readCount, final List<MessageAdapterModel> fans, final Callback2<FansListEvent> onFinished) {
        // The method is synchronized, so the check and set of fansRequestRunning are atomic among
        // callers. A call made while a request is marked running returns without ever calling
        // onFinished.
        if (fansRequestRunning) {
            return;
        }

        fansRequestRunning = true;
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Builds a body of the form {"fans":[{"uid":...,"follow_time":...}]}, where
                // follow_time is whole seconds: 123456 ms gives 123.
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                // An exception on any fan ends the loop before "fans" is added, so the request
                // body becomes "{}" and the partly filled array is dropped.
                try {
                    for (MessageModel model : fans) {
                        int user_id = model.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id();
                        long time = model.getMessageItemDynamicFollow().getCalendar().getTimeInMillis() / 1000;
                        JSONObject obj = new JSONObject();
                        obj.put("uid", user_id);
                        obj.put("follow_time", time);
                        array.put(obj);
                    }
                    object.put("fans", array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request is sent even for an empty fans list, with the body {"fans":[]}.
                HttpResult result = tabManager.requestWithJson(object.toString());
                FansListEvent event = new FansListEvent(result, -1);
                // total carries the caller's readCount through unchanged.
                event.total = readCount;
                return event;
            }

            @Override
            public void onFinish(Object o) {
                // The flag is cleared before the callback runs, so the callback can start another
                // follow-back request.
                fansRequestRunning = false;
                if (onFinished != null) {
                    if (o != null) {
                        onFinished.call((FansListEvent) o);
                    } else {
                        // With no result, the callback still receives an event, holding a null
                        // HttpResult and the same total.
                        FansListEvent event = new FansListEvent(null, -1);
                        event.total = readCount;
                        onFinished.call(event);
                    }
                }
            }
        });
    }

    /**
     * 以类型2批量提交回复
     */
    public void submitPrimaryReplies(final boolean isLoadEvent, final List<ReplyBodyModel> primaries, final Callback2<ReplyListEvent> callback) {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Sends the batch with kind 2. submitSecondaryReplies is identical apart from kind
                // 1, and loaded echoes isLoadEvent.
                HttpResult result = tabManager.sendReplyBatch(2, primaries);
                ReplyListEvent event = new ReplyListEvent(result, -1);
                event.loaded = isLoadEvent;
                return event;
            }

            @Override
            public void onFinish(Object o) {
                if (callback != null) {
                    // Unlike the loaders, a missing result gives the callback null, so callers
                    // must handle a null event.
                    if (o instanceof ReplyListEvent) {
                        callback.call((ReplyListEvent) o);
                    } else {
                        callback.call(null);
                    }
                }
            }
        });
    }

    /**
     * 以类型1批量提交回复
     */
    public void submitSecondaryReplies(final boolean isLoadEvent, final List<ReplyBodyModel> secundaries, final Callback2<ReplyListEvent> callback) {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult result = tabManager.sendReplyBatch(1, secundaries);
                ReplyListEvent event = new ReplyListEvent(result, -1);
                event.loaded = isLoadEvent;
                return event;
            }

            @Override
            public void onFinish(Object o) {
                if (callback != null) {
                    if (o instanceof ReplyListEvent) {
                        // Same handling as the primary variant: only a ReplyListEvent is passed
                        // on, and anything else becomes null.
                        callback.call((ReplyListEvent) o);
                    } else {
                        callback.call(null);
                    }
                }
            }
        });
    }

    /**
     * 将消息体按页分组
     */
    private HashMap<Integer, List<ReplyBodyModel>> groupIntoPages(List<ReplyBodyModel> replyBodies) {
        // A null list gives an empty map, and an empty list also gives an empty map.
        if (replyBodies == null) {
            return new HashMap<>();
        }
        HashMap<Integer, List<ReplyBodyModel>> datas = new HashMap<>();
        // Records each itemId_reviewId key already placed. Only the first body with a given key is
        // kept.
        final List<String> titles = new ArrayList<>();
        // Pages are numbered from 1.
        int pageIndex = 1;
        for (ReplyBodyModel body : replyBodies) {
            List<ReplyBodyModel> tempList;
            String key = body.getItemId() + "_" + body.getReviewId();

            // 过滤重复的 itemId_reviewId
            if (titles.contains(key)) {
                continue;
            }

            titles.add(key);
            /** 每页最多10条；当前页以未读开头而遇到已读消息时另起一页 */
            if (datas.containsKey(pageIndex)) {
                // A page is split only when it starts unread and a read body arrives. For example,
                // unread, unread, read, read gives page 1 and page 2, while read followed by
                // unread stays on one page.
                if (!datas.get(pageIndex).get(0).isRead() && body.isRead()) {
                    tempList = new ArrayList<>();
                    pageIndex++;
                    datas.put(pageIndex, tempList);
                } else {
                    tempList = datas.get(pageIndex);
                }
            } else {
                tempList = new ArrayList<>();
                datas.put(pageIndex, tempList);
            }
            tempList.add(body);
            // When a page reaches 10 entries the index moves on, so the next body finds no page
            // there and creates a new one. Ten unread then one more unread gives page 1 with 10
            // entries and page 2 with 1.
            if (tempList.size() >= 10) pageIndex++;
        }
        return datas;
    }
}
