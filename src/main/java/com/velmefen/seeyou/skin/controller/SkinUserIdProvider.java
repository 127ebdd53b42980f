/*
 * A lazily created singleton that looks up the user id on each call by asking ProtocolInterpreter
 * for an ISkinMarketStub implementation and passing the context to its getUserId.
 */
package com.velmefen.seeyou.skin.controller;

import android.content.Context;

import com.velmefen.seeyou.summer.ISkinMarketStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class SkinUserIdProvider {
    private static SkinUserIdProvider instance;

    public static SkinUserIdProvider getInstance() {
        if (instance == null) {
            instance = new SkinUserIdProvider();
        }
        return instance;
    }

    public long getUserId2(Context context) {
        return ProtocolInterpreter.getDefault().create(ISkinMarketStub.class).getUserId(context);
    }
}
