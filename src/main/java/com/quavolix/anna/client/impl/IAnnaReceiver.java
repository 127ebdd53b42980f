package com.quavolix.anna.client.impl;

/**
 * A hook on the methods of its "** method name" key. onMethodEnter returning true intercepts the
 * call: onIntercept runs in place of the method's body.
 */
public abstract class IAnnaReceiver {

    public boolean onMethodEnter(String className, Object obj, String methodName, Object[] args, String descriptor) {
        return false;
    }

    public Object onIntercept(String className, Object obj, String methodName, Object[] args, String descriptor) {
        return null;
    }

    public void onMethodExit(String className, Object obj, String methodName, Object[] args, String descriptor) {
    }
}
