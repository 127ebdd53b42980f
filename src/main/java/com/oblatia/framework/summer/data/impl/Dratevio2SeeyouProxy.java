/*
 * Implements the Dratevio2SeeyouProxy interface with no logic of its own. Every method except
 * getValue asks ProtocolInterpreter for the method object registered under the Dratevio2Seeyou
 * method class name. It then hands that object the method name, an integer code and the arguments.
 * Void calls go through invokeNoResult; value calls go through invoke, and the result is cast back
 * to the interface's type. Nothing is cached, so the lookup repeats on every call and the proxy
 * itself holds no state.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel;

/**
 * Forwards home and community calls to the method object registered as Dratevio2Seeyou. If it is
 * missing, calls only log and return 0 or false.
 */
public class Dratevio2SeeyouProxy extends BaseImpl implements com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy {
    @Override
    public void changeHomeTab(boolean enabled, boolean force) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Dratevio2Seeyou");
        if (baseMethod != null) {
            // The two booleans are boxed into the varargs array in declaration order, and that
            // order is what the method object receives.
            baseMethod.invokeNoResult("changeHomeTab", 310269806, enabled, force);
        } else {
            // A missing method object is only logged, so the tab change is skipped and no
            // exception reaches the caller.
            Log.e("summer", "not found com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy implements !!!!!!!!!!");
        }
    }

    @Override
    public void checkNeedShowWidgetDialog() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Dratevio2Seeyou");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("checkNeedShowWidgetDialog", 2030453287);
        } else {
            Log.e("summer", "not found com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy implements !!!!!!!!!!");
        }
    }

    @Override
    public int getSendIconId() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Dratevio2Seeyou");
        if (baseMethod != null) {
            // invoke returns Object, so the value is cast to Integer and unboxed. The method
            // object must return a non-null Integer, because a null would throw
            // NullPointerException here rather than reach the 0 fallback.
            return (int) ((Integer) baseMethod.invoke("getSendIconId", -114837230));
        } else {
            Log.e("summer", "not found com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy implements !!!!!!!!!!");
        }
        // Reached only when no method object was found; 0 stands in as the icon id.
        return 0;
    }

    @Override
    public String getValue() {
        // Returns a constant key and is the one method here that never consults the interpreter.
        return "Yunqi2Seeyou";
    }

    @Override
    public void gotoPublish() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Dratevio2Seeyou");
        if (baseMethod != null) {
            baseMethod.invokeNoResult("gotoPublish", 1655828012);
        } else {
            Log.e("summer", "not found com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isIntelCommunityFeeds() {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Dratevio2Seeyou");
        if (baseMethod != null) {
            // Same unboxing rule as getSendIconId: a null result throws instead of yielding false.
            return (boolean) ((Boolean) baseMethod.invoke("isIntelCommunityFeeds", -1110114024));
        } else {
            Log.e("summer", "not found com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void resetHomeTab(String tabName) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Dratevio2Seeyou");
        if (baseMethod != null) {
            // tabName is passed through as given, null included, with no checks here.
            baseMethod.invokeNoResult("resetHomeTab", -520801406, tabName);
        } else {
            Log.e("summer", "not found com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy implements !!!!!!!!!!");
        }
    }

    @Override
    public void showInviteActivityEggDialog(InviteActivityModel model) {
        BaseMethod baseMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Dratevio2Seeyou");
        if (baseMethod != null) {
            // The model is passed by reference to the method object; nothing in this class reads
            // or validates it.
            baseMethod.invokeNoResult("showInviteActivityEggDialog", 1865678481, model);
        } else {
            Log.e("summer", "not found com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy implements !!!!!!!!!!");
        }
    }
}
