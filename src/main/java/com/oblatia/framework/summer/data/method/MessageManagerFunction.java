/*
 * Routes calls that arrive as an integer method id plus an untyped argument array to one wrapped
 * message-manager instance. invoke handles calls whose result goes back to the caller, and
 * invokeNoResult handles calls made only for their effect. Both log an error when the id matches
 * no case. The wrapped instance is built eagerly and can be swapped through setImpl, so each later
 * dispatch goes to whichever instance was set last.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;

import callback.ResultCallback;

/**
 * Dispatches summer calls by method id to com.oblatia.message.summer.MessageManagerFunction.
 */
public class MessageManagerFunction extends BaseMethod {
    /**
     * Receives every dispatch. It is non-null after construction, because setImpl only replaces it
     * with an instance of the matching type.
     */
    private com.oblatia.message.summer.MessageManagerFunction impl;

    public MessageManagerFunction() {
        impl = new  com.oblatia.message.summer.MessageManagerFunction();
    }

    /**
     * Returns the declared class, not impl.getClass(), so a subtype passed to setImpl still
     * reports this class.
     */
    @Override
    public Class getImplClass() {
        return com.oblatia.message.summer.MessageManagerFunction.class;
    }

    @Override
    public Object invoke(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case -2048547620:
                return impl.getMessageWithType((Integer) args[0]);

            case -1545777753:
                // Two ids lead to the same method name: this one casts the second argument to
                // Integer and the next one casts it to String, so the id alone picks the overload.
                return impl.deleteMesageByKeyValue((String) args[0],(Integer) args[1],(Integer) args[2]);

            case -1959056797:
                return impl.deleteMesageByKeyValue((String) args[0],(String) args[1],(Integer) args[2]);

            case -2088277033:
                return impl.setMessageReadByType((Integer) args[0]);

            case -1221417480:
                return impl.deleteMessageByType((Integer) args[0]);

            case -869061:
                return impl.deleteMessageBySn((String) args[0]);

            case -857497060:
                return impl.setMessageReadBySN((String) args[0]);

            // methodName is used only in the log text. An unknown id yields null, which a caller
            // cannot tell apart from a real call that returned null.
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.oblatia.message.summer.MessageManagerFunction$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case 104596346:
                // The listener must be a ResultCallback, or the cast throws ClassCastException
                // before the impl is reached.
                impl.addMessageReceiverListener((ResultCallback)args[0]);
                break;
            case -1971875465:
                impl.removeMessageReceiverListener((ResultCallback)args[0]);
                break;
            default:
                Log.e("summer", "not found implements method com.oblatia.message.summer.MessageManagerFunction$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public void setImpl(Object o) {
        // Any other object, including null, is ignored without a log, and the current instance
        // stays.
        if (o instanceof com.oblatia.message.summer.MessageManagerFunction) {
            this.impl = (com.oblatia.message.summer.MessageManagerFunction) o;
        }
    }
    @Override
    public <T> T invokeT(String methodName, int methodId, Object... args) {
        // No id is matched here, so each call logs and returns null whatever arguments it gets.
        methodName.split("$");
        Log.e("summer", "not found implements method com.oblatia.message.summer.MessageManagerFunction$" +methodName+"\"   !!!!!!!!!!!!!!");
    return null;
    }
}
