/*
 * Sends the calendar's message calls on to the dispatcher class
 * com.oblatia.framework.summer.data.method.MessageFunctionImp, which ProtocolInterpreter looks up
 * again on every call, since nothing is cached here. Each method passes its name, a fixed id and
 * its arguments in declaration order to invokeNoResult, so nothing comes back. When the lookup
 * gives null, the call only writes an error under the "summer" tag.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Forwards every method of {@link com.quavolix.calendar.procotol.MessageToCalendarImp} by its id
 * to the implementation registered under the MessageFunctionImp key. It is looked up on each call.
 * Missing implementations give null, 0 or false, and void methods become logged no-ops.
 */
public class MessageToCalendarImp extends BaseImpl implements com.quavolix.calendar.procotol.MessageToCalendarImp {

    @Override
    public String getValue() {
        // This short key is not the string the methods look up; they pass the full dispatcher
        // class name to getImplMethod.
        return "MessageFunctionImp";
    }

    @Override
    public void insertMessage(String title, boolean hasNew) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // hasNew is boxed into the varargs array, so the dispatcher receives a Boolean at
            // index 1, after title.
            baseMethod.invokeNoResult("insertMessage", -786007617,title,hasNew);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.MessageToCalendarImp implements !!!!!!!!!!");
        }
    }

    @Override
    public void addXiaoYouZiMsg(String datetime, String title, String msgw_adviceTag, String jumpUrl, String pid, String url) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            // The six strings go in as params 0 to 5 in this order, so the receiver can tell them
            // apart only by position.
            baseMethod.invokeNoResult("addXiaoYouZiMsg", 62540627,datetime,title,msgw_adviceTag,jumpUrl,pid,url);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.MessageToCalendarImp implements !!!!!!!!!!");
        }
    }

    @Override
    public void addLocalMessage(String title) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.MessageFunctionImp");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("addLocalMessage", 846706380,title);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.MessageToCalendarImp implements !!!!!!!!!!");
        }
    }
}
