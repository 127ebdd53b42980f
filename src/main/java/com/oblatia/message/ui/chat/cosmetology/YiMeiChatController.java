/*
 * Handles the cosmetology chat channel: it turns "feed_card" push messages into chat models,
 * stores them and announces them; it lays out message timestamps; and it sends exposure reports
 * for cards and menus. handlePushFeedCard filters the push JSON, builds a ChatModel on a
 * background task, rebuilds a PeerModel from the enriched JSON and passes both to handleChatModel,
 * which saves the peer and the chat and then posts a ChatReceivedEvent. Every report method builds
 * a JSONObject and ends in sendImessageGa, which adds the page key and opens a router URI.
 * Option-card cache reads and writes run as IO tasks on the cache named
 * "yimei_message_option_cache".
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixMemoryCache;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.dilutions.Router;
import com.oblatia.message.MessageController;
import com.oblatia.message.model.ChatModel;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.PeerModel;
import com.oblatia.message.summer.IYiMeiMessageStub;
import com.oblatia.message.ui.chat.ChatController;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiCacheModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModels;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushFeedCardModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicModel;
import com.oblatia.message.util.GaHelper;
import com.oblatia.pushsdk.model.ProductModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.model.SocketOperationKey;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;
import com.oblatia.socketsdk.SocketManagerHelper;
import app.AppContextHolder;
import home.callback2.RequestCallback;
import events.ChatReceivedEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YiMeiChatController {

    private static final String logTag = "YiMeiChatController";
    /**
     * Volatile, so that the double-checked locking in getInstance never hands out a half-built
     * controller.
     */
    private static volatile YiMeiChatController instance;

    /**
     * Builds a hint-only chat model for a feed card, sent from the card's sender to the logged-in
     * user. Returns null for a null card.
     */
    private ChatModel createPromotionChatModel(YiMeiPushFeedCardModel model) {
        if (model == null) {
            return null;
        }
        ChatModel chatModel = new ChatModel();
        chatModel.msg_from = model.from_id;
        chatModel.msg_to = MessageController.getInstance().getUserId() + "";
        //如果是推送消息，则使用的是当前用户的名字
        chatModel.to_name = MessageController.getInstance().getNickName();
        //来源名称（医院或者顾问）
        chatModel.from_name = model.from_name;
        // Both the incoming path and the feed-card path derive the session key from the same
        // sender and receiver pair, so their messages share one session.
        chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
        //商家推荐消息的标识
        chatModel.promotion = "您好，商家为您推荐以下内容";
        chatModel.isOnlyShowHint = true;
        chatModel.msg_time = String.valueOf(model.send_time);
        // The sequence field holds the current socket host at build time.
        chatModel.sn = SocketManagerHelper.getInstance().getHost();
        chatModel.chat_type = 2;
        chatModel.isShowTime = true;

        return chatModel;
    }

    /**
     * Builds the incoming chat model for a feed-card push: chat_type 2, media_type 1006, unread
     * status 0, marked as sent, with the feed card serialized to JSON as its content. Returns null
     * for a null model. If feed_card is null, content stays unset.
     */
    private ChatModel createFeedCardChatModel(YiMeiPushFeedCardModel model) {
        if (model == null) {
            return null;
        }
        ChatModel chatModel = new ChatModel();
        chatModel.msg_from = model.from_id;
        chatModel.msg_to = MessageController.getInstance().getUserId() + "";
        //如果是推送消息，则使用的是当前用户的名字
        chatModel.to_name = MessageController.getInstance().getNickName();
        //来源名称（医院或者顾问）
        chatModel.from_name = model.from_name;
        chatModel.session_id = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
        chatModel.isfake = 0;
        chatModel.from_avatar = "";
        chatModel.msg_time = String.valueOf(model.send_time);
        chatModel.sn = SocketManagerHelper.getInstance().getHost();
        chatModel.chat_type = 2;
        chatModel.media_type = 1006;
        //商家推荐消息的标识
        chatModel.promotion = "您好，商家为您推荐以下内容";
        chatModel.isOnlyShowHint = true;
        chatModel.isSend = 1;
        //消息的状态
        chatModel.msg_status = 0;
        //转成content item project json content
        if (model.feed_card != null) {
            Gson gson = new Gson();
            chatModel.content = gson.toJson(model.feed_card);
        }
        return chatModel;
    }

    /**
     * A lazy singleton. The second null check inside the lock stops two racing threads from each
     * creating an instance.
     */
    public static YiMeiChatController getInstance() {
        if (instance == null) {
            synchronized (YiMeiChatController.class) {
                if (instance == null) {
                    instance = new YiMeiChatController();
                }
            }
        }
        return instance;
    }

    /**
     * 接收到的消息处理
     */
    private void handleChatModel(final PeerModel peerModel, final ChatModel chatModel) {
        // Drops the message when either argument is null. All later failures are caught and only
        // printed, so the caller never sees an exception.
        if (peerModel == null || chatModel == null) return;

        try {
            // Only messages with status 0 go on. Any other status returns here, before anything is
            // saved or posted.
            if (chatModel.msg_status != 0) {
                return;
            }

            // A message with no sender or no receiver cannot be given a session, so it is dropped.
            if (TextUtils.isEmpty(chatModel.msg_to) || TextUtils.isEmpty(chatModel.msg_from)) {
                return;
            }

            Logger2.info(logTag, " 接收器 handleChatModel media type:" + chatModel.media_type);

            // The raw peer record is saved first, on the calling thread, tagged with the current
            // user id and an update flag of 1.
            MessageAdapterModel messageAdapterModel = new MessageAdapterModel(peerModel, false, false, null);
            messageAdapterModel.getMessageDO().setUserId(MessageController.getInstance().getUserId());
            messageAdapterModel.getMessageDO().setUpdates(1);
            MessageController.getInstance().saveMessage(messageAdapterModel, true);

            //统一标记为未读消息
            chatModel.unread = 1;

            // Chat type 2 is the push type built above. It skips addFirstChatMsg, and every other
            // type registers its sender with ChatController.
            if (chatModel.chat_type != 2) {
                ChatController.getInstance().addFirstChatMsg(chatModel.msg_from, chatModel.from_name, 0);
            }

            //无效消息收集到ga 上报
            if (chatModel.chat_type == 2) {
                if (chatModel.msg_status != 0) {
                    GaHelper.getInstance().sendWuhengGa(chatModel.msg_status, chatModel.msg_from, chatModel.msg_to);
                }
            }

            // The chat manager insert runs in onExcute. The recent-chat save and the event post
            // run in onFinish, so listeners get the event only after the insert.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    ChatController.getInstance().getChatManager().addChatModel2(chatModel);
                    return null;
                }

                @Override
                public void onFinish(Object o) {
                    // Wraps the single model in a list because saveChatModels takes a list.
                    if (chatModel.msg_status >= 0) {
                        //保存最近聊天的数据
                        List<ChatModel> chatModelList = new ArrayList<>();
                        chatModelList.add(chatModel);
                        MessageController.getInstance().saveChatModels(chatModelList);
                    }

                    // Broadcast on the default EventBus under RECEIVE_CHAT_MSG, carrying the same
                    // chatModel instance that was stored.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ChatReceivedEvent(SocketOperationKey.RECEIVE_CHAT_MSG, chatModel));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未读的卡片消息上报
     *
     * @param lastReadTime:最近一次读取时间
     */
    private void reportUnreadCardExposure(ChatModel chatModel, long lastReadTime, int chatType) {
        // Reports exposure for one message during list loading, but only for card types 8 and 1006
        // sent to the current user after lastReadTime. The chatType value is passed on as the
        // second argument of the report methods.
        if (chatModel == null) {
            return;
        }

        if (chatModel.media_type != 8
                && chatModel.media_type != 1006) {
            return;
        }

        try {
            //非自己的消息 (to != currentUid) 不上报
            if (!String.valueOf(MessageController.getInstance().getUserId()).equals(chatModel.msg_to)) {
                return;
            }
            if (TextUtils.isEmpty(chatModel.msg_time) && chatType > 0) {
                return;
            }

            long msgTime = StringUtils.parseLong(chatModel.msg_time);

            // Example: with lastReadTime 1000 and msg_time "1500", a type-8 card that has a
            // productModel is reported. With msg_time "900" it is skipped as already read.
            if (msgTime > lastReadTime && chatModel.productModel != null && chatModel.media_type == 8) {
                Logger2.debug(logTag, "未读的医美消息卡片曝光上报，" + " projectId = " + chatModel.productModel.id);
                reportProductMessageExposure(chatModel, chatType);
            }

            // Type-1006 push cards need no productModel, because their content JSON is parsed
            // inside reportPushCardExposure.
            if (msgTime > lastReadTime && chatModel.media_type == 1006) {
                Logger2.debug(logTag, "未读的医美商家推送消息卡片曝光上报，" + " content = " + chatModel.content);
                reportPushCardExposure(chatModel, chatType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加数据
     *
     * @param lastReadTime(最近一次读取时间)
     */
    public void processChatList(List<ChatModel> list, List<ChatModel> weaveList, final long lastReadTime, int chatType) {
        // Appends each message to weaveList in order, working out its time flag, and reports
        // unread cards as it goes. Does nothing if either list is null. list must be sorted by
        // time for the five-minute grouping to be right.
        if (list != null && weaveList != null) {
            for (ChatModel chatModel : list) {
                addWithShowTime(chatModel, weaveList);
                //未读的卡片消息If卡片消息时间 > 最后阅读时间: 上报卡片曝光
                reportUnreadCardExposure(chatModel, lastReadTime, chatType);
            }
        }
    }

    /**
     * Appends chatModel to weaveList and decides whether it shows a timestamp. The first item
     * always shows one. A later item shows one only when it is more than five minutes after the
     * last shown time. Neither argument may be null; otherwise nothing is added.
     */
    public void addWithShowTime(ChatModel chatModel, List<ChatModel> weaveList) {
        if (weaveList == null || chatModel == null) {
            return;
        }

        try {
            int size = weaveList.size();
            if (size > 0) {
                //取上一条的时间
                long lastTime = weaveList.get(size - 1).lastShowTime;
                long currentTime = StringUtils.parseLong(chatModel.msg_time);
                // Example: the last anchor is 1,000,000 ms. A message at 1,400,000 is 400,000 ms
                // later, which is more than 300,000, so it shows its time and becomes the new
                // anchor. A message at 1,200,000 keeps the anchor at 1,000,000 and does not show
                // its time.
                if (currentTime - lastTime > 5 * 60 * 1000) {
                    chatModel.lastShowTime = currentTime;
                    chatModel.isShowTime = true;
                } else {
                    chatModel.lastShowTime = lastTime;
                }
            } else {
                // An empty list starts a new group, anchored at this message's own time.
                chatModel.lastShowTime = StringUtils.parseLong(chatModel.msg_time);
                chatModel.isShowTime = true;
            }
            weaveList.add(chatModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除选项卡数据缓存
     */
    public void removeOptionCache(final String key) {
        // Runs as an IO task. It removes the entry only when the key is present, and then calls
        // delete on the cache object. Errors are printed, and onFinish does nothing.
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    AbstractQuavolixCache quavolixCache = CacheWrapper.getInstance().getCache("yimei_message_option_cache");
                    if (quavolixCache != null && quavolixCache.containsKey(key)) {
                        quavolixCache.remove(key);
                        quavolixCache.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * Asks the IYiMeiMessageStub protocol implementation for the city code. Returns 0 when
     * creating or calling it throws.
     */
    public int getCityCode2() {
        try {
            IYiMeiMessageStub iYiMeiMessageStub = ProtocolInterpreter.getDefault().create(IYiMeiMessageStub.class);
            return iYiMeiMessageStub.getCityCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 加载选项卡数据缓存
     */
    public void loadOptionCache(final String key, final RequestCallback<YiMeiCacheModel> callback) {
        // Reads one YiMeiCacheModel by key on an IO task and hands it to callback.onSuccess. A
        // miss, a missing cache and a read error all give onSuccess(null), never a failure call.
        // callback must not be null, because it is called without a check.
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                YiMeiCacheModel cacheModel = null;
                try {
                    QuavolixMemoryCache quavolixCache = CacheWrapper.getInstance().getCache("yimei_message_option_cache");
                    if (quavolixCache != null) {
                        cacheModel = quavolixCache.get(key, YiMeiCacheModel.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cacheModel;
            }

            @Override
            public void onFinish(Object o) {
                YiMeiCacheModel cacheModel = (YiMeiCacheModel) o;
                if (cacheModel != null) {
                    callback.onSuccess(cacheModel);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * 处理推荐消息
     */
    public void handlePushFeedCard(final PushMsgModel pushMsgModel, final SkinCallback callback) {
        // Handles only push messages whose JSON has msg_type "feed_card"; anything else, or an
        // empty body, returns at once. The raw JSON is parsed again inside the task, so the outer
        // JSONObject is used only for filtering and later enrichment.
        if (pushMsgModel == null || TextUtils.isEmpty(pushMsgModel.jsonString)) {
            return;
        }
        try {
            final JSONObject json = new JSONObject(pushMsgModel.jsonString);
            if (!json.has("msg_type") || !"feed_card".equals(json.optString("msg_type"))) {
                return;
            }
            // Gson parsing and model building run in onExcute. Enrichment, saving and the callback
            // run in onFinish with the result.
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    YiMeiPushFeedCardModel feedCardModel = new Gson().fromJson(pushMsgModel.jsonString, YiMeiPushFeedCardModel.class);
                    // A push without a feed_card body yields null, which makes onFinish return
                    // without calling the callback.
                    if (feedCardModel == null || feedCardModel.feed_card == null) {
                        return null;
                    }

                    return createFeedCardChatModel(feedCardModel);
                }

                @Override
                public void onFinish(Object o) {
                    if (o == null) return;

                    try {
                        if (o instanceof ChatModel) {
                            ChatModel chatModel = (ChatModel) o;
                            // The outer push JSON is changed in place to carry the push id and
                            // sequence before it is stored as the peer record.
                            json.put("id", pushMsgModel.msg_id);
                            json.put("sn", pushMsgModel.msg_sn);

                            // When the chat model has original JSON, its "data" object is parsed,
                            // its content is replaced with the chat summary text, and the result
                            // is put back as a string under "data".
                            String orignalJson = chatModel.getOrignalJson();
                            if (!TextUtils.isEmpty(orignalJson)) {
                                JSONObject jsonObject = new JSONObject(orignalJson);
                                JSONObject json2 = new JSONObject(jsonObject.optString("data"));
                                String content = MessageController.getInstance().chatSummary(chatModel);
                                json2.put("content", content);
                                json.put("data", json2.toString());
                            }
                            json.put("from", chatModel.msg_from);
                            json.put("to", chatModel.msg_to);
                            json.put("time", chatModel.msg_time);
                            // type 10 and leap_type 1 are fixed values written into every stored
                            // feed-card peer record.
                            json.put("type", 10);
                            json.put("leap_type", 1);

                            // The peer record keeps both the enriched JSON text and its
                            // Base64-encoded form, built from the same final JSON string.
                            byte[] base64 = Base64Util2.encode(json.toString().getBytes());
                            String content = new String(base64);
                            PeerModel peerModel = new PeerModel(json.toString(), content);
                            peerModel.msg_from = chatModel.msg_from;
                            peerModel.msg_time = chatModel.msg_time;
                            peerModel.msg_sn = pushMsgModel.msg_sn;
                            peerModel.chatModel = chatModel;
                            // Sends the rebuilt peer and the chat model down the normal
                            // incoming-message path, so a feed card is saved and announced like
                            // any received chat.
                            handleChatModel(peerModel, chatModel);
                        }

                        // The callback gets the ChatModel after handleChatModel returns. An
                        // exception inside this block is swallowed, and then the callback is not
                        // called.
                        if (callback != null) {
                            callback.onNitifation(o);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GA 通用上报
     *
     * @param jsonParam 请求参数
     */
    public void sendWuhengGa(JSONObject jsonParam) {
        // Sends a generic report by wrapping the params' JSON text under "jsonParam", encoding
        // that with URL-safe Base64 and opening the postWuhengGa router URI. A null argument sends
        // an empty object.
        try {
            if (jsonParam == null) jsonParam = new JSONObject();
            JSONObject dataJson = new JSONObject();
            // The parameters are nested as a string, not as an object, so the receiver has to
            // parse the inner JSON again.
            dataJson.put("jsonParam", jsonParam.toString());

            String jsonResult = dataJson.toString();
            // URL-safe Base64 keeps '+' and '/' out of the query string value.
            byte[] encodeBytes = Base64.encode(jsonResult.getBytes(), Base64.URL_SAFE);
            String s = "oblatia:///cosmetology/postWuhengGa?params=" + new String(encodeBytes);
            Router.getInstance().open(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Imessage 通用上报
     *
     * @param jsonParam 请求参数
     */
    public void sendImessageGa(JSONObject jsonParam) {
        // Same route as sendWuhengGa, but first adds page "imessage". Every exposure method in
        // this controller reports through here.
        try {
            if (jsonParam == null) jsonParam = new JSONObject();
            // This writes into the caller's JSONObject, so a reused object will carry the page key
            // afterwards.
            jsonParam.put("page", "imessage");
            JSONObject dataJson = new JSONObject();
            dataJson.put("jsonParam", jsonParam.toString());

            String jsonResult = dataJson.toString();
            byte[] encodeBytes = Base64.encode(jsonResult.getBytes(), Base64.URL_SAFE);
            String s = "oblatia:///cosmetology/postWuhengGa?params=" + new String(encodeBytes);
            Router.getInstance().open(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存选项卡数据缓存
     */
    public void saveOptionCache(final YiMeiCacheModel cacheModel, final String key) {
        // Writes cacheModel under key on an IO task and then calls save on the cache. Errors are
        // printed, and the callback side does nothing.
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    AbstractQuavolixCache quavolixCache = CacheWrapper.getInstance().getCache("yimei_message_option_cache");
                    if (quavolixCache != null) {
                        quavolixCache.put(key, cacheModel);
                        quavolixCache.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    /**
     * 发送卡片消息
     */
    public void sendCardMessage(final ChatModel chatModel, final Object content, final SkinCallback callback) {

        // A null content sends nothing. chatModel must not be null, because the task writes to it
        // without a check.
        if (content == null) return;
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                Gson gson = new Gson();
                String content1 = gson.toJson(content);
                chatModel.content = content1;
                // The chat manager stores the model while content still holds the full card JSON.
                ChatController.getInstance().getChatManager().addChatModel2(chatModel);

                // Only for saveChatUnread, content is briefly swapped to a readable placeholder
                // for card types 1001 to 1005. Any other media type is saved with the raw JSON.
                if (chatModel.media_type == 1001) {
                    chatModel.content = "[日记卡片]";
                }

                if (chatModel.media_type == 1002) {
                    chatModel.content = "[商品卡片]";
                }

                if (chatModel.media_type == 1003) {
                    chatModel.content = "[帖子卡片]";
                }

                if (chatModel.media_type == 1004) {
                    chatModel.content = "[地址卡片]";
                }

                if (chatModel.media_type == 1005) {
                    chatModel.content = "[大家都在问卡片]";
                }

                MessageController.getInstance().saveChatUnread(chatModel, true, null);

                // Restores the JSON so that the returned model, and anyone holding this same
                // object, sees the card data again.
                chatModel.content = content1;
                return chatModel;
            }

            @Override
            public void onFinish(Object o) {
                // The callback receives the updated chatModel.
                if (callback != null) {
                    callback.onNitifation(o);
                }
            }
        });
    }

    /**
     * 曝光上报-查看更多帖子按钮
     */
    public void reportTopicExposure(YiMeiTopicListModel topicListModel, int hospitalId) {
        // Sends one im_menu exposure per topic, with menu_type 3. A null or empty list sends
        // nothing. hospital_id is included only when it is positive.
        if (topicListModel == null) {
            return;
        }
        if (topicListModel.list == null || topicListModel.list.size() <= 0) {
            return;
        }

        try {
            for (int i = 0; i < topicListModel.list.size(); i++) {
                YiMeiTopicModel model = topicListModel.list.get(i);
                // Null items are skipped, but the position still follows the list index. For
                // [null, a], item a is reported at position 2.
                if (model == null) continue;
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("action", 1);
                jsonParam.put("event", "im_menu");
                //menu_position	顾问下发菜单卡片位置	从1开始，int 类型			是
                jsonParam.put("menu_position", i + 1);
                //hospital_id	机构ID	可以从接口拿到医院id，int 类型			是
                if (hospitalId > 0) {
                    jsonParam.put("hospital_id", hospitalId);
                }
                //menu_type	顾问推送的menu类型		int类型	1	1 日记本 2 商品(品类) 3 帖子	否
                jsonParam.put("menu_type", 3);

                //article_id	帖子id			帖子类型 menu_type 是 必传	否
                jsonParam.put("article_id", model.id);
                //catalog1_id	帖子一级分类id			导购问答曝光must-有值	否
                jsonParam.put("catalog1_id", model.category_id_level1);

                YiMeiChatController.getInstance().sendImessageGa(jsonParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光上报-顾问默认下发机构顾问默认下发的菜单
     */
    public void reportDefaultMenuExposure(int hospitalId) {
        // Sends a single im_menu exposure for the default menu, always at position 1 with
        // menu_type 4. hospital_id is added only when it is positive.
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("action", 1);
            jsonParam.put("event", "im_menu");
            //menu_position	顾问下发菜单卡片位置	从1开始，int 类型			是
            jsonParam.put("menu_position", 1);
            //hospital_id	机构ID	可以从接口拿到医院id，int 类型			是
            if (hospitalId > 0) {
                jsonParam.put("hospital_id", hospitalId);
            }
            //menu_type	顾问推送的menu类型 int类型	1	1 日记本 2 商品(品类) 3 帖子	否
            jsonParam.put("menu_type", 4);
            YiMeiChatController.getInstance().sendImessageGa(jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光上报-聊天窗口医美消息卡片
     */
    public void reportProductMessageExposure(ChatModel chatModel, int hospitalId) {
        // Sends one im_msg exposure for a product card. It sends nothing when there is no
        // productModel or when the current user sent the message.
        if (chatModel == null) {
            return;
        }
        ProductModel model = chatModel.productModel;
        if (model == null) {
            return;
        }

        try {

            //自己的消息 (from = currentUid) 不上报
            if (TextUtils.equals(chatModel.msg_from, String.valueOf(MessageController.getInstance().getUserId()))) {
                return;
            }

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("action", 1);
            jsonParam.put("event", "im_msg");
            //hospital_id 机构ID,可以从接口拿到医院id，int 类型			是
            if (hospitalId > 0) {
                jsonParam.put("hospital_id", hospitalId);
            } else {
                jsonParam.put("hospital_id", model.hospital_id);
            }
            //msg_type	消息类型,int 类型,1:日记本商品消息;2:项目商品消息;3:文章消息;4:资讯消息	否
            switch (model.type) {
                case 5:
                    //msg_type	消息类型,int 类型,1:日记本商品消息;2:项目商品消息;3:文章消息;4:资讯消息;5:顾问消息	否
                    jsonParam.put("msg_type", 5);
                    jsonParam.put("doctor_id", model.id);
                    break;
                case 4:
                    //msg_type	消息类型,int 类型,1:日记本商品消息;2:项目商品消息;3:文章消息;4:资讯消息;5:顾问消息;6:医美志消息	否
                    jsonParam.put("msg_type", 4);
                    break;
                case 6:
                    //msg_type	消息类型,int 类型,1:日记本商品消息;2:项目商品消息;3:文章消息;4:资讯消息;5:顾问消息;6:医美志消息	否
                    jsonParam.put("msg_type", 6);
                    break;
                case 1:
                    //msg_type	消息类型,int 类型,1:日记本商品消息;2:项目商品消息;3:文章消息;4:资讯消息;5:顾问消息;6:医美志消息	否
                    jsonParam.put("msg_type", 1);
                    //diarybook_id 日记本ID int 类型			日记本商品消息 必传	条件必传 【msg_type = 1】
                    jsonParam.put("diarybook_id", model.id);
                    //catalog1_id 日记本一级分类ID int类型			大家都在问	条件必传 【msg_type = 1】
                    if (model.category_id > 0) {
                        jsonParam.put("catalog1_id", model.category_id);
                    }
                    break;
                case 2:
                case 0:
                    //msg_type	消息类型,int 类型,1:日记本商品消息;2:项目商品消息;3:文章消息;4:资讯消息	否
                    jsonParam.put("msg_type", 2);
                    //project_id 项目ID int 类型			项目商品消息 必传	条件必传 【msg_type = 2】
                    jsonParam.put("project_id", model.id);
                    //catalog1_id 一级分类ID int类型			大家都在问	条件必传 【msg_type = 2】
                    if (model.category_id > 0) {
                        jsonParam.put("catalog1_id", model.category_id);
                    }
                    break;
                case 3:
                    //msg_type	消息类型,int 类型,1:日记本商品消息;2:项目商品消息;3:文章消息;4:资讯消息	否
                    jsonParam.put("msg_type", 3);
                    //article_id 文章ID int 类型			文章消息 必传	条件必传 【msg_type = 3】
                    jsonParam.put("article_id", model.id);
                    //catalog1_id  文章一级分类的ID			大家都在问	条件必传 【msg_type = 3】
                    if (model.category_id > 0) {
                        jsonParam.put("catalog1_id", model.category_id);
                    }
                    break;
            }
            YiMeiChatController.getInstance().sendImessageGa(jsonParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光上报-日记本菜单
     */
    public void reportNotebookExposure(YiMeiNotebookListModel notebookListModel, int hospitalId) {
        // Sends one im_menu exposure per diary book, with menu_type 1 and a 1-based position. Null
        // items keep their slot, and hospital_id is added only when it is positive.
        if (notebookListModel == null) {
            return;
        }
        if (notebookListModel.list == null || notebookListModel.list.size() <= 0) {
            return;
        }

        try {
            for (int i = 0; i < notebookListModel.list.size(); i++) {
                YiMeiNotebookModel model = notebookListModel.list.get(i);
                if (model == null) continue;
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("action", 1);
                jsonParam.put("event", "im_menu");
                //menu_position	顾问下发菜单卡片位置	从1开始，int 类型			是
                jsonParam.put("menu_position", i + 1);
                //hospital_id	机构ID	可以从接口拿到医院id，int 类型			是
                if (hospitalId > 0) {
                    jsonParam.put("hospital_id", hospitalId);
                }
                //menu_type	顾问推送的menu类型		int类型	1	1 日记本 2 商品(品类) 3 帖子	否
                jsonParam.put("menu_type", 1);

                //diarybook_id	日记本ID			日记本 menu_type 是 必传	否
                jsonParam.put("diarybook_id", model.id);
                //catalog1_id	日记本一级分类ID			导购问答曝光must-有值	否
                jsonParam.put("catalog1_id", model.category_id_level1);

                YiMeiChatController.getInstance().sendImessageGa(jsonParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 曝光上报-大家都在问卡片
     */
    public void reportOptionCardExposure(YiMeiOptionModels optionModels, int hospitalId) {
        // Sends one im_card exposure per option card. Unlike the menu reports, hospital_id is
        // always set, even when it is 0 or negative.
        if (optionModels == null) {
            return;
        }
        if (optionModels.list == null || optionModels.list.size() <= 0) {
            return;
        }

        try {
            for (int i = 0; i < optionModels.list.size(); i++) {
                YiMeiOptionModel model = optionModels.list.get(i);
                if (model == null) continue;
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("action", 1);
                jsonParam.put("event", "im_card");
                jsonParam.put("card_position", i + 1);
                jsonParam.put("card_type", model.type);
                jsonParam.put("hospital_id", hospitalId);
                YiMeiChatController.getInstance().sendImessageGa(jsonParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 曝光上报-商品菜单
     */
    public void reportProductExposure(YiMeiProductListModel productListModel, int hospitalId) {
        // Sends one im_menu exposure per product, with menu_type 2. The product's product_id is
        // reported as project_id.
        if (productListModel == null) {
            return;
        }
        if (productListModel.list == null || productListModel.list.size() <= 0) {
            return;
        }

        try {
            for (int i = 0; i < productListModel.list.size(); i++) {
                YiMeiProductModel model = productListModel.list.get(i);
                if (model == null) continue;
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("action", 1);
                jsonParam.put("event", "im_menu");
                //menu_position	顾问下发菜单卡片位置	从1开始，int 类型			是
                jsonParam.put("menu_position", i + 1);
                //hospital_id	机构ID	可以从接口拿到医院id，int 类型			是
                if (hospitalId > 0) {
                    jsonParam.put("hospital_id", hospitalId);
                }
                //menu_type	顾问推送的menu类型		int类型	1	1 日记本 2 商品(品类) 3 帖子	否
                jsonParam.put("menu_type", 2);

                //project_id	项目ID	请与其他事件区分：project_id	商品曝光 im_menu-2	项目品类		否
                jsonParam.put("project_id", model.product_id);
                //catalog1_id	项目一级分类ID	请与其他事件区分	int 类型或者字符串皆可	项目品类曝光	否
                jsonParam.put("catalog1_id", model.category_id_level1);

                YiMeiChatController.getInstance().sendImessageGa(jsonParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 推荐信息卡片曝光上报
     *
     * @param chatModel 推荐信息消息
     */
    public void reportPushCardExposure(ChatModel chatModel, int cityCode) {
        // Parses a type-1006 message's content as a push-card list and sends one im_recommend
        // exposure per link, with a 1-based position and the link's own hospital_id.
        if (chatModel == null) {
            return;
        }
        if (chatModel.media_type != 1006) {
            return;
        }
        String content = chatModel.content;
        if (TextUtils.isEmpty(content)) return;

        try {
            YiMeiPushCardListModel pushCardListModel = new Gson().fromJson(content, YiMeiPushCardListModel.class);
            if (pushCardListModel != null && pushCardListModel.links != null && !pushCardListModel.links.isEmpty()) {
                for (int i = 0; i < pushCardListModel.links.size(); i++) {
                    YiMeiPushCardModel model = pushCardListModel.links.get(i);
                    if (model == null) continue;
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("action", 1);

                    jsonParam.put("event", "im_recommend");
                    jsonParam.put("rec_position", i + 1);
                    jsonParam.put("hospital_id", model.hospital_id);
                    jsonParam.put("rec_type", model.type);

                    // Only types 2, 3 and 7 add an id field, as project_id, article_id and
                    // diarybook_id. Any other type is sent with just rec_type.
                    if (model.type == 2) {
                        //rec_type = 2 独有字段
                        jsonParam.put("project_id", model.id);
                    } else if (model.type == 3) {
                        //rec_type = 3 独有字段
                        jsonParam.put("article_id", model.id);
                    } else if (model.type == 7) {
                        //rec_type = 7 独有字段
                        jsonParam.put("diarybook_id", model.id);
                    }

                    YiMeiChatController.getInstance().sendImessageGa(jsonParam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
