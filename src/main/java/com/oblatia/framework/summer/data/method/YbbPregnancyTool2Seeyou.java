/*
 * Routes calls for the YbbPregnancyTool2SeeyouImp protocol by integer key. invoke returns the
 * results of four getters and invokeNoResult forwards two search-entry calls. Any other key, and
 * every call to invokeT, logs an error and returns null where a value is expected. Arguments come
 * as an Object array and are cast by position to each signature.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.velmefen.seeyou.protocol.YbbPregnancyTool2SeeyouImp;
import com.oblatia.framework.summer.BaseMethod;

public class YbbPregnancyTool2Seeyou extends BaseMethod {
    /**
     * A default instance lets dispatch work before setImpl is called.
     */
    private YbbPregnancyTool2SeeyouImp impl = new YbbPregnancyTool2SeeyouImp();

    @Override
    public Object invoke(String methodName, int hashcode, Object... params) {
        switch (hashcode) {
             case -438429870:     //getDatabaseAuthority():String
                 return impl.getDatabaseAuthority();
             case -237433538:     //isLogined():boolean
                 return impl.isLogined();
             case 859984188:     //getUserId():int
                 // The int from getUserId comes back boxed as an Integer.
                 return impl.getUserId();
             case -1716967447:     //getBabyBirthday():String
                 return impl.getBabyBirthday();
            default:
                methodName.split("$");
                Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.YbbPregnancyTool2SeeyouImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashcode, Object... params) {
        switch (hashcode) {
             case -585173469:     //enterGlobalSearchForKeyWord(Activity, String, int, int):void
                 // The array needs at least four elements, in order: an Activity, a String, then
                 // two Integers that the (int) casts unbox. A null in either of the last two slots
                 // throws NullPointerException.
                 impl.enterGlobalSearchForKeyWord((Activity)params[0], (String)params[1], (int)params[2], (int)params[3]);

                 break;
             case 1973064206:     //enterGlobalSearch(Activity, String, int, int, View):void
                 // Same layout as the keyword call plus a View at index 4, so the array needs five
                 // elements.
                 impl.enterGlobalSearch((Activity)params[0], (String)params[1], (int)params[2], (int)params[3], (View)params[4]);

                 break;
            default:
                Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.YbbPregnancyTool2SeeyouImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashcode, Object... params) {
        methodName.split("$");
        Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.YbbPregnancyTool2SeeyouImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // The instanceof test also admits subclasses. Anything else, null included, leaves the
        // current impl in place.
        if (impl instanceof YbbPregnancyTool2SeeyouImp) {
            this.impl = (YbbPregnancyTool2SeeyouImp)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return YbbPregnancyTool2SeeyouImp.class;
    }
}
