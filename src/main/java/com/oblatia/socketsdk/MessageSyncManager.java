/*
 * Singleton that moves message-sync records between this device and an RTCClient key-value store.
 * syncToServer packs a string map with MessagePack and stores it under "<type>_<topic>".
 * handleSync reverses that: it splits the key, unpacks the payload, lets TopicMessageSync decide
 * on a background task whether to show it, then notifies SocketManager listeners on finish.
 * readCache and saveCache persist the client's cache under a per-user key. init must run first;
 * until then readCache returns null and syncToServer and saveCache return early.
 */
package com.oblatia.socketsdk;

import android.content.Context;

import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.rtc.RTCClient;

import java.io.IOException;
import java.util.Map;

import org.msgpack.MessagePack;
import org.msgpack.template.Templates;
import org.msgpack.type.Value;
import org.msgpack.unpacker.Converter;

public class MessageSyncManager  {

    public static final int SYNC_TYPE_DEFAULT = 1;

    private final String LOG_TAG = "MYPUSH-MessageSyn";

    // 缓存Key值
    private final String CACHE_KEY_PREFIX = "SYN_CACHE_FILE";

    // 缓存TTL
    private final long CACHE_TTL = 14 * 24 * 60 * 60L;


    /**
     * Written by the background step of handleSync and read by its onFinish; each call replaces
     * it.
     */
    Map<String, String> cachedMessages = null;

    private Context context ;
    private RTCClient rtcClient;

    public static MessageSyncManager getInstance() {
        return MessageSyncManagerHolder.INSTANCE;
    }

    static class MessageSyncManagerHolder {
        static MessageSyncManager INSTANCE = new MessageSyncManager();
    }

    private MessageSyncManager() {
    }



    /**
     * The key is the prefix plus the current user id, so each user has a separate cache; the
     * result is null when init has not run or the read fails.
     */
    public byte[] readCache() {
        if (this.context == null) return null;
        byte[] cache = null;
        try {
            cache = (byte[])CacheUtils.readObject(context  , CACHE_KEY_PREFIX + AnnaSupport.getInstance().getUserId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    public void handleSync(final int type, final String topic, final byte[] payload){
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // A type of 3 ends the task with false, so onFinish does nothing.
                if (type == 3) {
                    return false;
                }
                if(topic != null && payload !=null){
                    // Splits at the first underscore, matching the key built in syncToServer:
                    // "1_abc" gives syncType 1 and topic "abc", and "1_a_b" gives topic "a_b".
                    int index = topic.indexOf("_");
                    int syncType =Integer.valueOf(topic.substring(0, index));
                    String actualTopic = topic.substring(index+1);
                    MessagePack codec = new MessagePack();
                    Value value = null;
                    try {
                        value = codec.read(payload);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        cachedMessages = new Converter(value).read(
                                Templates.tMap(Templates.TString, Templates.TString));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // 注意此处类型是否支持
                    if(cachedMessages != null && cachedMessages.values()!=null && syncType == SYNC_TYPE_DEFAULT){
                        boolean show = TopicMessageSync.getInstance().filter(context , actualTopic , cachedMessages);
                        return show;
                    }
                }
                return false;
            }

            @Override
            public void onFinish(Object result) {
                // onExcute returns a Boolean on every path, so this cast holds.
                if((boolean)result){
                    if(cachedMessages != null){
                        // The topic_id entry is parsed to an int and handed to each listener's
                        // onConnectStateChanged.
                        int top = StringUtils.parseInt(cachedMessages.get(TopicMessageSync.TOPIC_ID_KEY));
                        for (SocketReceiverListener listener : SocketManager.getInstance().getListeners()) {
                            listener.onConnectStateChanged(top);
                        }
                    }
                    // Sent whenever the filter allowed display, even when no messages were
                    // decoded.
                    ExtendOperationDispatcher.getInstance().dispatch(-701, "");
                }
            }
        });



    }

    public void init(Context context,RTCClient client){
        this.context = context;
        this.rtcClient = client;
    }

    /**
     * Writes the client's cache under the same per-user key readCache uses.
     */
    public void saveCache(){
        if (rtcClient == null){
            return;
        }
        try {
            CacheUtils.writeObject(context  , rtcClient.getCache() , CACHE_KEY_PREFIX + AnnaSupport.getInstance().getUserId(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息多端同步发送消息接口
     */
    public void syncToServer(int syncType ,String topic, Map<String, String> content) {
        if(rtcClient == null || StringUtils.isEmpty(topic) || content == null){
            return;
        }
        try {
            MessagePack codec = new MessagePack();
            byte[] props = codec.write(content);
            // The key format "<syncType>_<topic>" is what handleSync parses back.
            int result = rtcClient.kvs_setValue(syncType+"_"+topic , props, CACHE_TTL);
            if (result == 0) {
                Logger2.info(LOG_TAG , "消息多端同步成功");
            } else {
                // A result of -1 also triggers kvs_forceSync; any other non-zero result is only
                // logged.
                if (result == -1) {
                    rtcClient.kvs_forceSync();
                }
                Logger2.info(LOG_TAG , "消息多端同步失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
