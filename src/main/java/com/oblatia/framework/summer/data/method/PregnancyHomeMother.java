/*
 * Dispatches hash-identified calls to a PregnancyMotherImpl kept in impl. It maps one void
 * operation that takes five values and two value-returning ones, the first taking no arguments and
 * the second taking an Integer. Unmatched hashes are logged under tag "summer"; invoke then
 * returns null, and invokeT always does.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.quavolix.calendar.procotol.PregnancyMotherImpl;
import com.oblatia.framework.summer.BaseMethod;

public class PregnancyHomeMother extends BaseMethod {


    private PregnancyMotherImpl  impl;


    public PregnancyHomeMother(){
        impl = new PregnancyMotherImpl();
    }



    /**
     * Accepts only a PregnancyMotherImpl; other objects and null are ignored without notice.
     */
    @Override
    public void setImpl(Object o) {
        if(o instanceof  PregnancyMotherImpl){
            this.impl = (PregnancyMotherImpl)o;
        }
    }

    @Override
    public Class getImplClass() {
        return PregnancyMotherImpl.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        switch (methodHash){
                case 1745157756://saveBabyGrowthInfo
                    // args must be ordered Integer, Long, String, String, String. An int in the
                    // second slot boxes to Integer and fails the Long cast.
                    impl.saveBabyGrowthInfo((java.lang.Integer)args[0],(java.lang.Long)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4]);
                    break;
            default:
                Log.e("summer","not found implements method com.quavolix.calendar.procotol.PregnancyMotherImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        switch (methodHash){
                case 1628421300://isShowLactationFloat
                    return impl.isShowLactationFloat();
                case -2053722058://getBabyDataByCalendar
                    // args[0] must be an Integer, and the value impl returns for it is handed back
                    // as the result.
                    return impl.getBabyDataByCalendar((java.lang.Integer)args[0]);
            default:
                    methodName.split("$");
                    Log.e("summer","not found implements method com.quavolix.calendar.procotol.PregnancyMotherImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                    return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        methodName.split("$");
        Log.e("summer","not found implements method com.quavolix.calendar.procotol.PregnancyMotherImpl" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}
