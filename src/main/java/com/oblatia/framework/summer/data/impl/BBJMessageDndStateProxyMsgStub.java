/*
 * Answers a do-not-disturb query for a MessageBaseModel by resolving a handler from a class-name
 * string through ProtocolInterpreter on each call and returning its boolean reply. When no handler
 * is registered, it logs an error and reports false.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import message.MessageBaseModel;

public class BBJMessageDndStateProxyMsgStub extends BaseImpl implements com.oblatia.message.summer.BBJMessageDndStateProxyMsgStub {

    @Override
    public boolean getMessageDndState(MessageBaseModel messageBaseModel) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.BBJMessageDndStateProxy");
        if (method != null) {
            // The cast unboxes the handler's reply, so the handler must return a non-null Boolean
            // here or this line throws.
            return (boolean)method.invoke("getMessageDndState", -478786595, messageBaseModel);
        } else {
            Log.e("summer", "not found com.oblatia.message.summer.BBJMessageDndStateProxyMsgStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public String getValue() {
        return "BBJMessageDndStateProxy";
    }
}
