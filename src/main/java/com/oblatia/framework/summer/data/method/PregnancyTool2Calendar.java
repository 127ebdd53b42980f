/*
 * Routes hash-identified calls to a PregnancyTool2CalendarImp, whose single mapped operation
 * returns a value; invokeNoResult and invokeT map nothing and only log under tag "summer".
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.PregnancyTool2CalendarImp;
import com.oblatia.framework.summer.BaseMethod;

public class PregnancyTool2Calendar extends BaseMethod {


    /**
     * Set to a fresh instance in the constructor and only replaced by setImpl with a
     * PregnancyTool2CalendarImp, so it is never null.
     */
    private PregnancyTool2CalendarImp  impl;


    public PregnancyTool2Calendar(){
        impl = new PregnancyTool2CalendarImp();
    }



    @Override
    public void setImpl(Object o) {
        if(o instanceof  PregnancyTool2CalendarImp){
            this.impl = (PregnancyTool2CalendarImp)o;
        }
    }

    @Override
    public Class getImplClass() {
        return PregnancyTool2CalendarImp.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        switch (methodHash){
            default:
                Log.e("summer","not found implements method com.velmefen.seeyou.protocol.PregnancyTool2CalendarImp" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        switch (methodHash){
                case -1548573275://getLastedOvulatePaper
                    // Expects a Long first and a java.util.Calendar second; a Date in the second
                    // slot throws ClassCastException.
                    return impl.getLastedOvulatePaper((java.lang.Long)args[0],(java.util.Calendar)args[1]);
            // Any other hash, including one meant for a void method, ends here with a log line and
            // null.
            default:
                    methodName.split("$");
                    Log.e("summer","not found implements method com.velmefen.seeyou.protocol.PregnancyTool2CalendarImp" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                    return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.PregnancyTool2CalendarImp" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}
