/*
 * Dispatches hash-identified requests to a MotherToSeeyouImpl held in impl, which starts as a new
 * instance and may be replaced via setImpl. Only value-returning calls are mapped: two layout ID
 * getters, both taking no arguments.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.mother.MotherToSeeyouImpl;
import com.oblatia.framework.summer.BaseMethod;

public class MotherToSeeyou extends BaseMethod {


    private MotherToSeeyouImpl  impl;


    public MotherToSeeyou(){
        impl = new MotherToSeeyouImpl();
    }



    @Override
    public void setImpl(Object o) {
        if(o instanceof  MotherToSeeyouImpl){
            this.impl = (MotherToSeeyouImpl)o;
        }
    }

    @Override
    public Class getImplClass() {
        return MotherToSeeyouImpl.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        // No void operation is mapped, so any call here only writes the not-found error.
        switch (methodHash){
            default:
                Log.e("summer","not found implements method com.velmefen.seeyou.protocol.mother.MotherToSeeyouImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        // Both mapped cases ignore args, so an empty array works. For example, hash 54580525
        // returns impl.getHeadChartLayoutId().
        switch (methodHash){
                case 54580525://getHeadChartLayoutId
                    return impl.getHeadChartLayoutId();
                case 2140337984://getDiagnosisLayoutId
                    return impl.getDiagnosisLayoutId();
            // Unknown hashes are logged under tag "summer" and return null, so callers must handle
            // a null result.
            default:
                    methodName.split("$");
                    Log.e("summer","not found implements method com.velmefen.seeyou.protocol.mother.MotherToSeeyouImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                    return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.mother.MotherToSeeyouImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}
