/*
 * Connects the TCP chat channel and the UI to ChatMessageManager. It parses incoming JSON, turns
 * it into ChatMessageDo rows, and moves database work onto background tasks through TaskManager or
 * TaskGroupHelper. Incoming data goes handleTcpMessage → dispatchPayload → saveMessages for
 * "chat_ai" payloads, or → saveMemories for "chat_ai_memories". A TcpTimeOutTimer, started by
 * startAiStatusTimer, tracks the wait for an AI reply. It is cleared when a finished message with
 * its uuid is saved, or when it times out. The timer and uuid fields are shared between the timer
 * thread and the worker tasks.
 */
package com.velmefen.seeyou.socket.db.controller;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.chat.R;
import com.velmefen.seeyou.socket.db.ChatMessageDo;
import com.velmefen.seeyou.socket.db.ChatMessageManager;
import com.velmefen.seeyou.socket.db.util.TcpLogUtil;
import com.velmefen.seeyou.socket.db.util.TcpTimeOutTimer;
import com.velmefen.seeyou.ui.model.ChatAiRedDotEvent;
import com.velmefen.seeyou.ui.model.ChatAiStatusEvent;
import com.velmefen.seeyou.ui.model.ChatMessageDataModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import common.callback.Callback2;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ChatMessage 数据控制类
 */

public class ChatMessageController {

    /**
     * Null means no reply is being awaited; startAiStatusTimer only creates a timer while this is
     * null.
     */
    private TcpTimeOutTimer timer;
    /**
     * Sent in the timeout event; setUuid also points the running timer at a new uuid.
     */
    private String uuid = "";

    private ChatMessageController() {
    }

    private static class ChatMessageControllerHolder {
        static ChatMessageController instance = new ChatMessageController();
    }

    public static ChatMessageController getInstance() {
        return ChatMessageControllerHolder.instance;
    }

    private void dispatchPayload(JSONObject jsonObject) throws Exception {
        if (jsonObject != null && jsonObject.has("data")) {
            // "data" holds JSON as a string, so it is parsed a second time.
            JSONObject dataJson = new JSONObject(jsonObject.optString("data"));
            if (dataJson.has("type")) {
                if (dataJson.getString("type").equals("chat_ai")) {
                    // "chat_ai" content is saved only while a timer exists and has not timed out;
                    // otherwise it is dropped.
                    if (timer != null && !timer.isTimedOut()) {
                        JSONArray jsonArray = dataJson.getJSONArray("message_data");
                        saveMessages(jsonArray, true);
                        // Copied to a local first, because saveMessages sets timer to null when
                        // the awaited reply finishes. Each saved chunk restarts the timeout
                        // window.
                        TcpTimeOutTimer timerTemp = timer;
                        if (timerTemp != null) {//saveMessages 可能已取消 timer
                            timerTemp.resetStartTime();
                        }
                    }
                } else if (dataJson.getString("type").equals("chat_ai_memories")) {//记忆消息记录本地
                    // Memory payloads are saved whether or not a timer is running.
                    saveMemories(dataJson.getJSONArray("message_data"));
                }
            }
        }
    }

    /**
     * Queues one background save per memory entry. The red-dot event is posted after queueing, not
     * after the saves finish.
     */
    private void saveMemories(JSONArray chatMemories) {
        try {
            if (chatMemories != null && chatMemories.length() > 0) {
                int size = chatMemories.length();
                JSONObject item;
                for (int i = 0; i < size; i++) {
                    item = chatMemories.getJSONObject(i);
                    String msg_id = item.optString("msg_id");
                    String message = item.optString("content");
                    getInstance().postChatAiMemories(message,msg_id);
                }
                EventBus.getDefault().post(new ChatAiRedDotEvent(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized private void saveMessages(JSONArray jsonArray, boolean checkTimOut) {
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                int size = jsonArray.length();
                List<ChatMessageDo> list = new ArrayList<>();
                JSONObject item;
                for (int i = 0; i < size; i++) {
                    item = jsonArray.getJSONObject(i);
                    String sessionID = item.optString("session_id");
                    String msgID = item.optString("msg_id");
                    int contentType = item.optInt("content_type");
                    String content = item.optString("content");
                    boolean isFinish = item.optBoolean("is_finish");
                    // The local receive time is used, not a time sent by the server.
                    long timeMillis = System.currentTimeMillis();
                    int msgType = item.optInt("msg_type");
                    String uuid = item.optString("uuid");
                    // 根据 uuid 找到的消息若仍是占位状态（sendStatus 为 -1），则不保存
                    ChatMessageDo formerMessage = ChatMessageManager.getInstance().findByUuid(uuid);
                    if (formerMessage == null || formerMessage.getSendStatus() != -1) {
                        // 根据 msgId 查找已保存的消息，用户消息或占位状态的消息不覆盖
                        ChatMessageDo old = ChatMessageManager.getInstance().findByMsgId(msgID);
                        // Grouped as old == null || (!old.isMe() && status != -1). A stored user
                        // message with the same msgID is never overwritten. A stored reply with
                        // status 1 is overwritten, still subject to the manager's content-length
                        // check.
                        if (old == null || !old.isMe() && old.getSendStatus() != -1) {
                            ChatMessageDo he = new ChatMessageDo();
                            he.setSessionID(sessionID);
                            he.setMsgID(msgID);
                            he.setContentType(contentType);
                            he.setContent(content);
                            he.setFinish(isFinish);
                            he.setTimeMillis(timeMillis);
                            he.setMsgType(msgType);
                            he.setUuid(uuid);
                            list.add(he);
                        }
                    }

                }
                // Only the TCP path passes true. History loaded through saveMessagesFromJson
                // therefore never stops the timer.
                if (checkTimOut) {
                    for (ChatMessageDo message : list) {
                        if (message.isFinish() && timer != null && StringUtils.isEqual(message.getUuid(), timer.getUuid())) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }
                // The manager may drop chunks shorter than what is stored, and posts event 1.
                ChatMessageManager.getInstance().insertOrUpdateMessages(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * A memory row has contentType 5, a freshly generated uuid and sendStatus 1. It is saved
     * synchronously on the task's own thread.
     */
    private static void saveMemoryData(String message, String msgId) {
        String uuid = ChatMessageManager.generateUuid();
        ChatMessageDo he = new ChatMessageDo();
        he.setContentType(5);
        he.setContent(message);
        he.setMsgID(msgId);
        he.setUuid(uuid);
        he.setFinish(true);
        he.setTimeMillis(System.currentTimeMillis());
        he.setSendStatus(1);
        getInstance().insertOrUpdate(he);
    }

    /**
     * Writes a single localized failure notice, only when the current user has no messages. It
     * uses the fixed msgID "1" and contentType -1, and isShowEnd picks which string is shown.
     */
    private static void saveInitFailData(Boolean isShowEnd) {
        if (!ChatMessageManager.getInstance().hasMessages()) {
            ChatMessageDo he = new ChatMessageDo();
            he.setMsgID("1");
            he.setContent(isShowEnd ? DynamicLangController.getPluginString(R.string.chat_fail_two_str) + "，\uD83D\uDC4B\uD83C\uDFFB" : DynamicLangController.getPluginString(R.string.chat_fail_str));
            he.setFinish(true);
            he.setContentType(-1);
            he.setTimeMillis(System.currentTimeMillis());
            he.setMsgType(1);
            ChatMessageManager.getInstance().insertOrUpdateMessage(he);
        }
    }

    /**
     * Seeds the store from server history only when the current user has no messages. Timestamps
     * are parsed from strings.
     */
    private static void saveInitMessageData(List<ChatMessageDataModel> list) {
        if (!ChatMessageManager.getInstance().hasMessages()) {
            List<ChatMessageDo> chatList = new ArrayList<>();
            for (ChatMessageDataModel entity : list) {
                ChatMessageDo he = new ChatMessageDo();
                he.setMsgID(entity.getMsg_id());
                he.setSessionID(entity.getSession_id());
                he.setContent(entity.getContent());
                he.setFinish(entity.is_finish());
                he.setContentType(-1);
                he.setTimeMillis(StringUtils.parseLong(entity.getTimestamp()));
                he.setMsgType(entity.getMsg_type());
                chatList.add(he);
            }
            ChatMessageManager.getInstance().insertOrUpdateMessages(chatList);
        }

    }

    /**
     * 加载所有消息
     * @param callback
     */
    public void loadAllMessages(final Callback2<List<ChatMessageDo>> callback) {
        // The query runs in a background task and onFinish hands the result on. If the callback
        // throws, it is called a second time with null.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ChatMessageManager.getInstance().queryAllMessages();
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    try {
                        callback.call((List<ChatMessageDo>) result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.call(null);
                    }
                }
            }
        });
    }

    /**
     * 加载指定时间之前的消息
     * @param timeMillis 时间戳，代表加载这个时间戳之前的消息，传0则加载最近的消息
     * @param limit 条数
     * @param callback
     */
    public void loadMessagesBefore(final long timeMillis,final int limit,final Callback2<List<ChatMessageDo>> callback) {
        // Same pattern as loadAllMessages, but it returns one page through queryMessagesBefore.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ChatMessageManager.getInstance().queryMessagesBefore(timeMillis,limit);
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    try {
                        callback.call((List<ChatMessageDo>) result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.call(null);
                    }
                }
            }
        });
    }

    /**
     * 加载指定时间之前的20条消息
     * @param timeMillis 时间戳，代表加载这个时间戳之前的消息，传0则加载最近的消息
     * @param callback
     */
    public void loadRecentMessages(final long timeMillis,final Callback2<List<ChatMessageDo>> callback) {
        // Fixed page size of 20.
        final int limit = 20;
        loadMessagesBefore(timeMillis,limit,callback);
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
        if(this.timer != null){
            this.timer.setUuid(uuid);
        }
    }

    /**
     * Does nothing while a timer exists. Otherwise it polls every 100 ms from the start. The
     * timer's own uuid is the one looked up, while the event reports the controller's uuid field.
     */
    public void startAiStatusTimer(String uuid) {
        if (timer == null) {
            timer = new TcpTimeOutTimer(uuid);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (timer != null && timer.isTimedOut()) {
                        // Any stored non-user row with that uuid, placeholder included, counts as
                        // a reply. Status 6 is posted only when none exists.
                        ChatMessageDo he = ChatMessageManager.getInstance().findByUuid(timer.getUuid());
                        if (he == null) {//超时仍未收到回复
                            ChatAiStatusEvent event = new ChatAiStatusEvent();
                            event.setStatus(6);
                            event.setUuId(ChatMessageController.this.uuid);
                            EventBus.getDefault().post(event);
                        }
                        timer.cancel();
                        timer = null;
                    }
                }
            }, 0, 100);
        }
    }


    public void markRead(final ChatMessageDo n) {
        TaskManager.getInstance().submitRunnable("updateToRead", new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().updateToRead(n);
            }
        });
    }

    public void markAllRead(final List<ChatMessageDo> n) {
        TaskManager.getInstance().submitRunnable("updateToRead", new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().updateAllToRead(n);
            }
        });
    }

    /**
     * Runs on the caller's thread and passes false, so loaded history never cancels the reply
     * timer.
     */
    @WorkerThread
    public void saveMessagesFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("data");
            saveMessages(jsonObject.getJSONArray("message_data"), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type is not used. A payload with "msgs" is dispatched element by element, and one with only
     * "data" is dispatched once. The log is sent only when parsing and dispatch succeed.
     */
    public void handleTcpMessage(String type, final String message) {
        TaskManager.getInstance().submitRunnable("chatMessageFromTcp", new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.has("msgs")) {
                        JSONArray msgsJson = jsonObject.getJSONArray("msgs");
                        int size = msgsJson.length();
                        JSONObject item;
                        for (int i = 0; i < size; i++) {
                            item = msgsJson.getJSONObject(i);
                            dispatchPayload(item);
                        }
                    } else if (jsonObject.has("data")) {
                        dispatchPayload(jsonObject);
                    }
                    TcpLogUtil.getInstance().sendTcpLog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The Boolean from deleteById reaches the callback on finish. If the callback throws, it is
     * called again with false.
     */
    public void deleteMessage(final int id, final Callback2<Boolean> callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ChatMessageManager.getInstance().deleteById(id);
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    try {
                        callback.call((Boolean) result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.call(false);
                    }
                }
            }
        });
    }

    public void deleteAll() {
        TaskManager.getInstance().submitRunnable("deleteAll", new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().deleteAll();
            }
        });
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Queued on TaskManager. insertOrUpdate below does the same write on the calling thread.
     */
    public void insertOrUpdateAsync(ChatMessageDo n) {
        TaskManager.getInstance().submitRunnable("insertOrUpdateMessage", new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().insertOrUpdateMessage(n);
            }
        });
    }
    public void insertOrUpdate(ChatMessageDo n) {
        ChatMessageManager.getInstance().insertOrUpdateMessage(n);
    }
    public void insertOrUpdateAll(List<ChatMessageDo> n) {
        ChatMessageManager.getInstance().insertOrUpdateMessages(n);
    }

    public void insertOrUpdateAllAsync(final List<ChatMessageDo> n) {
        TaskManager.getInstance().submitRunnable("insertOrUpdateMessages", new Runnable() {
            @Override
            public void run() {
                ChatMessageManager.getInstance().insertOrUpdateMessages(n);
            }
        });
    }

    public void postChatAiMemories(String message, String msgId) {
        // The lambda captures both arguments, and the save runs later on a TaskManager thread.
        TaskManager.getInstance().submitRunnable("saveChatAiMemoriesData", () -> saveMemoryData(message, msgId));
    }

    public void postInitFailMessage(Boolean isShowEnd) {
        TaskManager.getInstance().submitRunnable("saveInitFailMessageData", () -> saveInitFailData(isShowEnd));
    }

    public void postInitMessages(List<ChatMessageDataModel> list){
        // A null or empty list is ignored before anything is queued.
        if(list == null || list.size() == 0){
            return;
        }
        TaskManager.getInstance().submitRunnable("saveInitMessageData", () -> saveInitMessageData(list));
    }

}
