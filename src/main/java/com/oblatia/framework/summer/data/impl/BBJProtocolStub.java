/*
 * Relays both openAiActivity overloads to one handler that ProtocolInterpreter resolves from a
 * class-name string, and the lookup is repeated on every call. When no handler is registered, each
 * call logs an error and returns without forwarding anything.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class BBJProtocolStub extends BaseImpl implements com.velmefen.seeyou.protocol.BBJProtocolStub {

    @Override
    public String getValue() {
        return "BBJProtocol";
    }

    @Override
    public void openAiActivity(Context mContext) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.BBJProtocol");
        if (method != null) {
            method.invokeNoResult("openAiActivity", -777949896, mContext);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.BBJProtocolStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void openAiActivity(Context mContext, int type, long id) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.BBJProtocol");
        if (method != null) {
            // This overload shares its method name with the single-argument one but sends a
            // different int, so the name alone does not tell the two apart; type and id follow the
            // context in that order.
            method.invokeNoResult("openAiActivity", 549627901, mContext, type, id);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.BBJProtocolStub implements !!!!!!!!!!");
        }
    }
}
