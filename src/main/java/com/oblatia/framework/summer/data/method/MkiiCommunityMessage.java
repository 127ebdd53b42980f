/*
 * Forwards hash-identified calls to a MkiiCommunityMessageImpl. Only one void operation,
 * getUnreadMsgCount, is mapped, and it takes a ResultCallback argument instead of returning a
 * value.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.message.summer.MkiiCommunityMessageImpl;

import callback.ResultCallback;

public class MkiiCommunityMessage extends BaseMethod {


    private MkiiCommunityMessageImpl  impl;


    public MkiiCommunityMessage(){
        impl = new MkiiCommunityMessageImpl();
    }



    /**
     * Replacing the target accepts only MkiiCommunityMessageImpl instances; null or other types
     * are dropped silently.
     */
    @Override
    public void setImpl(Object o) {
        if(o instanceof  MkiiCommunityMessageImpl){
            this.impl = (MkiiCommunityMessageImpl)o;
        }
    }

    @Override
    public Class getImplClass() {
        return MkiiCommunityMessageImpl.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        switch (methodHash){
                case -597330492://getUnreadMsgCount
                    // Dispatched as void, so this call returns nothing to the caller; args[0] must
                    // be a ResultCallback.
                    impl.getUnreadMsgCount((ResultCallback)args[0]);
                    break;
            default:
                Log.e("summer","not found implements method com.oblatia.message.summer.MkiiCommunityMessageImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        // With no cases, every hash lands in default, which logs and returns null.
        switch (methodHash){
            default:
                    methodName.split("$");
                    Log.e("summer","not found implements method com.oblatia.message.summer.MkiiCommunityMessageImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                    return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        // Like invoke here, always logs and returns null.
        methodName.split("$");
        Log.e("summer","not found implements method com.oblatia.message.summer.MkiiCommunityMessageImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}
