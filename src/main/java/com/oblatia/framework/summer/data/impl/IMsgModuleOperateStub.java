/*
 * Routes message-module operations to the class looked up under the CommunityModuleOperateStub
 * name. Each method fetches that class's BaseMethod from ProtocolInterpreter's default instance.
 * It then hands the method name, a fixed number and its own arguments to invoke for the one
 * boolean query, or to invokeNoResult for the three jump calls. Nothing is cached between calls. A
 * missing implementation is logged under the "summer" tag, and isNeedGotoBindPhone then reports
 * false.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.FollowListener;

public class IMsgModuleOperateStub extends BaseImpl implements com.oblatia.message.summer.IMsgModuleOperateStub {

    @Override
    public String getValue() {
        return "CommunityModuleOperateStub";
    }

    @Override
    public boolean isNeedGotoBindPhone(Activity activity) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CommunityModuleOperateStub");
        if (invoker != null) {
            // The result is unboxed to boolean, so the target must return a non-null Boolean.
            return (boolean) invoker.invoke("isNeedGotoBindPhone", -789478319,activity);
        } else {
            Log.e("summer", "not found com.oblatia.message.summer.IMsgModuleOperateStub implements !!!!!!!!!!");
        }
        return false;
    }

    @Override
    public void jumpToLogin(Context context, boolean flag) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CommunityModuleOperateStub");
        if (invoker != null) {
            // flag is boxed and passed on as is; its meaning is set by the target.
            invoker.invokeNoResult("jumpToLogin", 180176155,context,flag);
        } else {
            Log.e("summer", "not found com.oblatia.message.summer.IMsgModuleOperateStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void jumpToNickNameActivity(Context context) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CommunityModuleOperateStub");
        if (invoker != null) {
            invoker.invokeNoResult("jumpToNickNameActivity", -464410595,context);
        } else {
            Log.e("summer", "not found com.oblatia.message.summer.IMsgModuleOperateStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void jumpToPersonActivity(Context context, long personId, int type, String extra, FollowListener listener) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.CommunityModuleOperateStub");
        if (invoker != null) {
            // Arguments reach the target in declaration order, with personId and type boxed;
            // listener is passed through unchanged, so any follow outcome arrives through it
            // rather than as a return value.
            invoker.invokeNoResult("jumpToPersonActivity", 856298501,context,personId,type,extra,listener);
        } else {
            Log.e("summer", "not found com.oblatia.message.summer.IMsgModuleOperateStub implements !!!!!!!!!!");
        }
    }
}
