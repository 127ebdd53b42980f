/*
 * Shared registry of push channels, plus two outbound helpers: an analytics event for a failed
 * alias setup and an in-process broadcast carrying a business message. The singleton is created
 * lazily by a holder class, and channels are kept in registration order.
 */
package com.oblatia.pushsdk.controller;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.AppContextHolder;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pushsdk.PushChannel;
import com.oblatia.pushsdk.model.BaseBizMsgModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推送注册中心
 */
public class PushClientRegistry {
    private ArrayList<PushChannel> clients = new ArrayList<>();

    private PushClientRegistry() {

    }

    /**
     * LocalBroadcastManager delivers only to receivers registered inside this app process.
     */
    private void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    public static PushClientRegistry getInstance() {
        return RegistryInstanceHolder.instance;
    }

    private static class RegistryInstanceHolder {
        public static PushClientRegistry instance = new PushClientRegistry();
    }

    public void registerClient(PushChannel client) {
        // Null clients and duplicates, judged by equals, are ignored.
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PushChannel> getClients() {
        return clients;
    }

    public void reportSetAliasFails(int pushClientType) {
        HashMap params = new HashMap();
        params.put("pushClientType", pushClientType);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/set_alias_fails", params);
    }

    public void sendSocketData(BaseBizMsgModel baseBizMsgModel, int serverType) {
        Intent intent = new Intent();
        // Receivers match on the action "action_socket_data" and read the channel type under
        // "push_type_key" and the payload under "socket_data"; putSerializable requires
        // BaseBizMsgModel to be Serializable.
        intent.setPackage(AppContextHolder.getContext().getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("push_type_key", serverType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", baseBizMsgModel);
        intent.putExtras(bundle);
        sendLocalBroadcast(intent);
    }
}
