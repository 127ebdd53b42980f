/*
 * Holds a TorneViaIntlToSeeyouImpl target, created in the constructor and replaceable through
 * setImpl, and forwards calls keyed by an integer hash. The two mapped calls take String arguments
 * from args and return the impl result as Object. Every other hash is logged under tag "summer"
 * and yields null.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.TorneViaIntlToSeeyouImpl;
import com.oblatia.framework.summer.BaseMethod;

/**
 * Dispatches TorneViaIntlToSeeyouImpl calls by hash. Both mapped methods return a value, so
 * invokeNoResult has no cases.
 */
public class TorneViaIntlToSeeyou extends BaseMethod {


    private TorneViaIntlToSeeyouImpl  impl;


    public TorneViaIntlToSeeyou(){
        impl = new TorneViaIntlToSeeyouImpl();
    }



    /**
     * Keeps the current target, without notice, when given null or an object of another type.
     */
    @Override
    public void setImpl(Object o) {
        if(o instanceof  TorneViaIntlToSeeyouImpl){
            this.impl = (TorneViaIntlToSeeyouImpl)o;
        }
    }

    @Override
    public Class getImplClass() {
        return TorneViaIntlToSeeyouImpl.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        switch (methodHash){
            default:
                Log.e("summer","not found implements method com.velmefen.seeyou.protocol.TorneViaIntlToSeeyouImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        switch (methodHash){
                case -1996049383://isCanTrial
                    // Reads one String from args[0]; a longer array is accepted and its extra
                    // entries are ignored.
                    return impl.isCanTrial((java.lang.String)args[0]);
            case 547635725://getUserRightStatus
                // Needs two Strings in order; a one-element array throws
                // ArrayIndexOutOfBoundsException at args[1].
                return impl.getUserRightStatus((java.lang.String)args[0],(java.lang.String)args[1]);
            default:
                methodName.split("$");
                Log.e("summer","not found implements method com.velmefen.seeyou.protocol.TorneViaIntlToSeeyouImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.TorneViaIntlToSeeyouImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}
