/*
 * Stores chat messages in per-session tables of a lazily built ChatDataBase, keeps per-user "hint"
 * and "tip" flags in a key-value handle, and sends the friend, homepage and report HTTP requests
 * for the chat screens. Every database write, and the table listing, first checks
 * MessageController's login state and does nothing (or returns an empty list) when logged out. The
 * database is created on first use through the synchronized getChatDataBase; the constructor, and
 * resetChatDatabase after closing it, queue a task that only forces that creation. The class also
 * holds which session is on screen and a set of friend ids kept in memory for this instance.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;

import app.AppContextHolder;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.app.common.util.SdkUtils;
import com.oblatia.app.common.util.SignHelper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.ChatDataBase;
import com.oblatia.message.model.ChatModel;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ChatManager extends SeeyouManager {
    private static final String TAG = "ChatManager";
    /**
     * Name of the handle from IoHandleCache that holds the chat hint and tip flags.
     */
    public static final String DATA_SAVER_NAME = "data_saver";
    private Context context;
    private ChatDataBase chatDataBase;
    /**
     * Friend ids added in this instance; keys and values are the same string. It stays null until
     * the first addCachedFriend, and hasCachedFriend answers false while it is null.
     */
    private HashMap<String, String> cachedFriendIds;
    /**
     * volatile so that a write by one thread is seen by readers on other threads without locking;
     * it is never null, because it starts as "" and the setter maps null to "".
     */
    private volatile String visibleSessionId = "";

    public ChatManager(Context context) {
        super(context);
        this.context = context;
        preloadDatabase();
    }

    /**
     * Creates the session table if needed, then appends the row. Unlike saveChatModel it does not
     * look the sn up first, so each call goes straight to addChatModel.
     */
    private void insertChatModel(String str, ChatModel chatModel) {
        if (!MessageController.getInstance().isUserLoggedIn()) {
            return;
        }
        getChatDataBase().createChatTable(str);
        long isSuccess = getChatDataBase().addChatModel(str, chatModel);
        Logger2.info(TAG, "addChatModel 2:" + isSuccess + "model:" + chatModel.toString());
    }

    private MmkvStore getSaverPreferences() {
        return IoHandleCache.getInstance().getHandle(DATA_SAVER_NAME);
    }

    /**
     * The task's onExcute only calls getChatDataBase so that the database exists before the first
     * real use; its result is discarded and onFinish does nothing.
     */
    private void preloadDatabase() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        getChatDataBase();
                        return null;
                    }

                    @Override
                    public void onFinish(Object obj) {
                    }
                });
    }

    private void updateChatStatus(String str, ChatModel chatModel, boolean z) {
        if (!MessageController.getInstance().isUserLoggedIn()) {
            return;
        }
        getChatDataBase().updateMsgStatus(str, chatModel, z);
    }

    /**
     * Login is checked once here and again inside insertChatModel for each item; each model goes
     * to the table named by its own session_id, so one list may fill several tables.
     */
    public void addChatModelList(List<ChatModel> list) {
        if (!MessageController.getInstance().isUserLoggedIn()) {
            return;
        }
        for (ChatModel chatModel : list) {
            insertChatModel(chatModel.session_id, chatModel);
        }
        Logger2.info(TAG, "addChatModelList:" + list.size());
    }

    public void addChatModel2(ChatModel chatModel) {
        saveChatModel(chatModel, false);
    }

    /**
     * Inserts or updates by sn: the table is created if missing, and if a row with this sn already
     * exists only its status is updated, with z passed on as the read flag. Saving the same
     * message twice therefore inserts once and then updates. Any exception is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public void saveChatModel(ChatModel chatModel, boolean z) {
        try {
            if (!MessageController.getInstance().isUserLoggedIn()) {
                return;
            }
            getChatDataBase().createChatTable(chatModel.session_id);
            if (getChatDataBase().isExistBySn(chatModel.session_id, chatModel.sn)) {
                updateChatStatus(chatModel.session_id, chatModel, z);
                return;
            }
            long isSuccess = getChatDataBase().addChatModel(chatModel.session_id, chatModel);
            Logger2.info(TAG, "addChatModel:" + isSuccess + "model:" + chatModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the named table has at least one row; there is no login check here.
     */
    public boolean hasChatRecords(String tableName) {
        return getChatDataBase() != null && getChatDataBase().getRecordCount(tableName) > 0;
    }

    public List<String> getAllFriendTables(Context context) {
        if (!MessageController.getInstance().isUserLoggedIn()) {
            return new ArrayList<>();
        }
        List<String> tableList = getChatDataBase().getAllFriendTable();
        Logger2.info(TAG, "tableList: " + tableList.size());
        for (int i = 0; i < tableList.size(); i++) {
            Logger2.infoLegacy("all table :" + i + ": " + tableList.get(i));
        }
        return tableList;
    }

    /**
     * The sign is computed from the friend id alone and sent in the query; operation 1 adds
     * do=cancel, and any other value leaves it off. For friend 42 with operation 1 the URL is the
     * endpoint, then ?sign=<sign>&do=cancel, and the body is the text 42. On any exception an
     * empty HttpResult is returned instead of throwing.
     */
    public HttpResult sendFriendRequest(Context context, int friendId, int operation) {
        HttpResult httpResult = new HttpResult();
        try {
            HttpHelper httpHelper = new HttpHelper();
            String sign = SignHelper.sign(String.valueOf(friendId));
            String urlWithParams = ChatApiUrl.USER_FRIENDS.getUrl() + "?sign=" + sign;
            if (operation == 1) {
                urlWithParams = urlWithParams + "&do=cancel";
            }
            return requestWithoutParse(httpHelper, urlWithParams, ChatApiUrl.USER_FRIENDS.getMethod(), new JsonRequestParams("" + friendId, null));
        } catch (Exception e) {
            e.printStackTrace();
            return httpResult;
        }
    }

    /**
     * synchronized so that the preload task and a caller on another thread cannot both see null
     * and build two instances.
     */
    public synchronized ChatDataBase getChatDataBase() {
        if (chatDataBase == null) {
            chatDataBase = new ChatDataBase(context);
        }
        return chatDataBase;
    }

    /**
     * Sends the user id as the form field fuid; on any exception an empty HttpResult is returned.
     */
    public HttpResult requestUserHomepage(Context context, int userId) {
        HttpResult httpResult = new HttpResult();
        try {
            TreeMap treeMap = new TreeMap();
            treeMap.put("fuid", String.valueOf(userId));
            return requestWithoutParse(new HttpHelper(), ChatApiUrl.USER_HOMEPAGE.getUrl(), ChatApiUrl.USER_HOMEPAGE.getMethod(), new StringRequestParams(treeMap));
        } catch (Exception e) {
            e.printStackTrace();
            return httpResult;
        }
    }

    public boolean hasCachedFriend(String friendId) {
        if (cachedFriendIds != null) {
            return cachedFriendIds.containsKey(friendId);
        }
        return false;
    }

    /**
     * The key joins the current user id and the friend id, for example user 7 and friend 9 give
     * isShowChatHint7_9; the flag defaults to false. setChatHintShown must build the same key.
     */
    public boolean isChatHintShown(String friendId) {
        String prefKey = "isShowChatHint" + MessageController.getInstance().getUserId() + "_" + friendId;
        return getSaverPreferences().getBoolean(prefKey, false);
    }

    /**
     * Keyed by the current user only, so one flag covers all of that user's chats.
     */
    public boolean isChatTipShown() {
        String prefKey = "isShowChatTip" + MessageController.getInstance().getUserId();
        return getSaverPreferences().getBoolean(prefKey, false);
    }

    /**
     * The body is JSON with fuid, content and reason. A failure while building the JSON or sending
     * it yields an empty HttpResult.
     */
    public HttpResult reportChat(Context context, String friendId, String reportContent, int reason) {
        HttpResult httpResult = new HttpResult();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fuid", friendId);
            jsonObject.put("content", reportContent);
            jsonObject.put("reason", reason);
            return requestWithoutParse(new HttpHelper(), ChatApiUrl.CHAT_REPORT.getUrl(), ChatApiUrl.CHAT_REPORT.getMethod(), new JsonRequestParams(jsonObject.toString(), null));
        } catch (Exception e) {
            e.printStackTrace();
            return httpResult;
        }
    }

    public void addCachedFriend(String str) {
        if (cachedFriendIds == null) {
            cachedFriendIds = new HashMap<>();
        }
        cachedFriendIds.put(str, str);
    }

    public void setChatHintShown(String friendId) {
        String prefKey = "isShowChatHint" + MessageController.getInstance().getUserId() + "_" + friendId;
        getSaverPreferences().putBoolean(prefKey, true);
    }

    /** The session whose chat screen is in front ("" when none). */
    public void setVisibleSessionId(String sessionId) {
        this.visibleSessionId = sessionId == null ? "" : sessionId;
    }

    public String getVisibleSessionId() {
        return visibleSessionId;
    }

    public void setChatTipShown() {
        String prefKey = "isShowChatTip" + MessageController.getInstance().getUserId();
        getSaverPreferences().putBoolean(prefKey, true);
    }

    /**
     * Closes and drops the current instance so that the next getChatDataBase builds a new one,
     * then queues the preload again.
     */
    public void resetChatDatabase() {
        if (chatDataBase != null) {
            chatDataBase.closeDB();
            chatDataBase = null;
        }
        preloadDatabase();
    }

    public void updateChatModel(ChatModel chatModel) {
        updateChatModelForMessage(chatModel, false);
    }

    /**
     * Finds the table with combineKeyPair(msg_from, msg_to) instead of session_id, so this only
     * reaches the row that saveChatModel wrote when that pair yields the same name as the session
     * id.
     */
    public void updateChatModelForMessage(ChatModel chatModel, boolean isReaded) {
        if (!MessageController.getInstance().isUserLoggedIn()) {
            return;
        }
        String tableName = SdkUtils.combineKeyPair(chatModel.msg_from, chatModel.msg_to);
        getChatDataBase().updateMsgStatus(tableName, chatModel, isReaded);
    }
}
