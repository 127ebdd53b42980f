/*
 * Dispatches int-keyed calls to the QuavolixFrameworkImp kept in the impl field. invoke maps
 * fifteen keys to getters that take no argument and returns their results as Object.
 * invokeNoResult maps one key to a toast call, and invokeT handles none. Any unmatched key writes
 * an error log naming methodName, and the paths that return a value then return null.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.QuavolixFrameworkImp;
import com.oblatia.framework.summer.BaseMethod;

/**
 * Forwards int keys to QuavolixFrameworkImp. The constants in each switch have to match the keys
 * the caller sends.
 */
public class IFrameworkFunction extends BaseMethod {
    /**
     * Every case below uses this field. After setImpl replaces it, all keys reach the new
     * instance.
     */
    private QuavolixFrameworkImp impl = new QuavolixFrameworkImp();
    @Override
    public Class getImplClass() {
        return QuavolixFrameworkImp.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        // A null return is ambiguous here: it may come from the getter itself or from an unmatched
        // key, and the two differ only in the error log.
        switch (parameterTypeCount){
            case -1751021615:
                return impl.isNightMode();
            case -904317883:
                return impl.getRealToken();
            case -586530437:
                return impl.getVirtualUserId();
            case 1149057828:
                return impl.isOpenPersonalRecommand();
            case 1408661969:
                return impl.isYoungMode();
            case -75324903:
                return impl.getMode();
            case 1959895353:
                return impl.getMode2();
            case 1260457377:
                return impl.isOpenAdRecommand();
            case -1501121313:
                return impl.isOpenEcoRecommend();
            case -312841074:
                return impl.getThemeId();
            case -1716967447:
                return impl.getBabyBirthday();
            case 949873700:
                return impl.getVirtualToken();
            case -75696719:
                return impl.getBBID();
            case 1949318534:
                return impl.getBbDay();
            case 2063072634:
                return impl.getRealUserId();
        }
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixFrameworkImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 1794203762:
                // Expects a Context at position 0 and a String at position 1; any extra array
                // elements are ignored.
                impl.showToastAction((android.content.Context) objects[0],(java.lang.String) objects[1]);
                return;
        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixFrameworkImp$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixFrameworkImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        // Objects of other types, and null, leave the current instance in place without writing
        // any log.
        if(obj instanceof QuavolixFrameworkImp) {
            impl = (QuavolixFrameworkImp) obj;
        }
    }
}
