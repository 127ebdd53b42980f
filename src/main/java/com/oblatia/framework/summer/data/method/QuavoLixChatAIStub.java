/*
 * Routes two value calls from invoke to a held ChatAIStub: the user avatar getter and the user ID
 * getter. invokeT and invokeNoResult route nothing and only log under the "summer" tag, with
 * invokeT also returning null. setImpl replaces the ChatAIStub only when given one.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.chatAI.ChatAIStub;
import com.oblatia.framework.summer.BaseMethod;

/**
 * Dispatches summer calls by method id to {@link ChatAIStub}.
 */
public class QuavoLixChatAIStub extends BaseMethod {

    private ChatAIStub impl = new ChatAIStub();


    @Override
    public Class getImplClass() {
        return ChatAIStub.class;
    }

    @Override
    public Object invoke(String method, int id, Object... params) {
        // Neither case reads params, so an empty params array is fine for these ids.
        switch (id) {
            case 780406010:
                return impl.getUserAvatar();
            case 859984156:
                return impl.getUserID();

        }
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.chatAI.ChatAIStub$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.chatAI.ChatAIStub$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }


    @Override
    public void invokeNoResult(String method, int id, Object... params) {
        // Every void call lands here, whatever its id.
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.chatAI.ChatAIStub$" + method + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof ChatAIStub) {
            this.impl = (ChatAIStub) impl;
        }
    }
}
