package com.oblatia.pushsdk;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.AppContextHolder;
import app.push.client.PushClientManager;

import com.oblatia.pushsdk.callback.IPushCallback;
import com.oblatia.pushsdk.callback.PushCallbackDispatcher;
import com.oblatia.pushsdk.callback.PushEventListener;
import com.oblatia.pushsdk.controller.PushClientRegistry;
import com.oblatia.pushsdk.controller.PushEventDispatcher;
import com.oblatia.pushsdk.controller.PushMsgDispatcher;
import com.oblatia.pushsdk.receiver.QuavolixPushReceiver;
import com.oblatia.sdk.core.Logger2;

/**
 * Entry point of the push SDK. Channels register themselves in PushClientRegistry; their events
 * reach the app callbacks (registerCallback) through PushEventDispatcher. No outside push service
 * is contacted: starting a channel only initializes it, and binding a user hands the alias to each
 * channel.
 */
public class PushManager {
    private static final String TAG = "PushSDK";
    private static final String ACTION_SOCKET_DATA = "action_socket_data";

    private PushConfig config;
    private PushClientManager channelInfo;
    private PushEventDispatcher eventDispatcher;
    private QuavolixPushReceiver socketReceiver;
    private long userId;
    private String env;

    private PushManager() {
    }

    private static class InstanceHolder {

        static PushManager INSTANCE = new PushManager();
    }

    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context getContext() {
        return AppContextHolder.getContext();
    }

    private synchronized PushClientManager getChannelInfo() {
        if (channelInfo == null) {
            channelInfo = new PushClientManager(getContext());
        }
        return channelInfo;
    }

    private synchronized PushEventDispatcher getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new PushEventDispatcher(getChannelInfo());
        }
        return eventDispatcher;
    }

    public void init(PushConfig config) {
        this.config = config;
        Logger2.info(TAG, "init PushSDK");
        PushMsgDispatcher.getInstance().setEventListener(getEventListener());
        PushMsgDispatcher.getInstance().setAliasRetry(new Runnable() {
            @Override
            public void run() {
                registerNewUser();
            }
        });
    }

    public PushConfig getConfig() {
        return config;
    }

    /**
     * The listener channels report their events to; errors in handling never reach the channel.
     */
    public PushEventListener getEventListener() {
        return getEventDispatcher().safeCallback;
    }

    public void registerCallback(IPushCallback callback) {
        if (callback != null) {
            PushCallbackDispatcher.getInstance().addCallback(callback);
        }
    }

    /**
     * Listens, once, for the socket data broadcast that PushClientRegistry sends in this process.
     */
    public synchronized void registerReceiver2() {
        if (socketReceiver == null) {
            socketReceiver = new QuavolixPushReceiver();
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(socketReceiver, new IntentFilter(ACTION_SOCKET_DATA));
        }
    }

    /**
     * Registers the channels the content providers handed over, then initializes every channel.
     */
    public void startChannels() {
        for (PushChannel channel : PushSdkContentProvider.getChannels()) {
            PushClientRegistry.getInstance().registerClient(channel);
        }
        for (PushChannel channel : PushClientRegistry.getInstance().getClients()) {
            Logger2.info(TAG, "启动渠道<" + channel.getChannelId() + ">");
            channel.getHandler();
        }
    }

    /**
     * Starts the base channel kept in PushClientManager, if one of that id is registered.
     */
    public void initBackupChannel() {
        int baseType = getChannelInfo().getBaseType();
        for (PushChannel channel : PushClientRegistry.getInstance().getClients()) {
            if (channel.getChannelId() == baseType) {
                channel.getHandler();
            }
        }
    }

    /**
     * Binds the user id as alias, with env as extra, on every registered channel.
     */
    public void registerUser(long userId, String env) {
        this.userId = userId;
        this.env = env;
        for (PushChannel channel : PushClientRegistry.getInstance().getClients()) {
            channel.bindDeviceAlias(getContext(), String.valueOf(userId), env);
        }
    }

    /**
     * Binds the last registered user again; nothing happens before a user was registered.
     */
    public void registerNewUser() {
        if (userId > 0) {
            registerUser(userId, env);
        }
    }

    /**
     * The registration id the channel of this id got, or "" when it has none.
     */
    public String getChannelName(int pushType) {
        return getChannelInfo().getRegId(pushType);
    }
}
