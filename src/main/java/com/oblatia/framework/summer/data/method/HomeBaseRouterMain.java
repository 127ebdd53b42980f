/*
 * Routes key-selected calls to a HomeBaseToMainImpl instance. invoke covers the getters for user
 * ids, app name, share tag and image, baby data and pregnancy dates. invokeNoResult covers one
 * setter, savePregnancySubscribeSwitch, which pairs with getPregnancySubscribeSwitch in invoke.
 * Arguments are cast by position inside each case, and invokeT always reports a miss.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.HomeBaseToMainImpl;
import com.oblatia.framework.summer.BaseMethod;

import java.util.Calendar;
import java.util.Date;

public class HomeBaseRouterMain extends BaseMethod {

    /**
     * Set in the constructor and replaceable only through setImpl with a matching instance.
     */
    private HomeBaseToMainImpl impl;

    public HomeBaseRouterMain() {
        impl = new HomeBaseToMainImpl();
    }

    public Class getImplClass() {
        return HomeBaseToMainImpl.class;
    }

    /**
     * Returns the selected result as an Object, or null after logging when the key matches no
     * case.
     */
    public Object invoke(String functionName, int methodType, Object ... params) {
        switch (methodType) {
            // getBabyDateStr4PregnancyHome has two overloads with separate keys: this one needs
            // two Calendars, while key 1226281935 needs two Dates. Passing Dates with this key
            // throws ClassCastException.
            case -2115189809:
            {
                return impl.getBabyDateStr4PregnancyHome((Calendar) params[0], (Calendar) params[1]);
            }
            case 1226281935:
            {
                return impl.getBabyDateStr4PregnancyHome((Date) params[0], (Date) params[1]);
            }
            case -559916121: {
                return impl.getPregnancySubscribeSwitch();
            }

            // getUserIdReal takes no argument, unlike getUserId under key 1736725555, which needs
            // a Context at index 0.
            case 992354554:
                return impl.getUserIdReal();
            case 1357971686: {
                return impl.getPregnancyWeeksAndDays();
            }
            case 1736725555: {
                return impl.getUserId((Context)params[0]);
            }
            case -175295455: {
                return impl.getSelectBabyModel();
            }
            case -460377254: {
                return impl.getSinaShareTag();
            }
            //获取appname
            case 242723862: {
                return impl.getAppName();
            }
            case 985498812: {
                return impl.getYuChanQi();
            }
            // A different target from the Date overload of getBabyDateStr4PregnancyHome, though
            // both read two Dates from positions 0 and 1.
            case -956015561: {
                return impl.getBabyDateStr((Date) params[0], (Date) params[1]);
            }
            case -1804223867: {
                return impl.getShareSmallImg();
            }
            case -465820883: {
                return impl.getBabyGender();
            }
            // Unknown keys log the requested name and return null, and the name must be non-null
            // on this path.
            default:
                functionName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.HomeBaseToMainImpl$" + functionName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    /**
     * Has no cases; any call logs and returns null.
     */
    public <T> T invokeT(String functionName, int methodType, Object ... params) {
        functionName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.HomeBaseToMainImpl$" + functionName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    public void invokeNoResult(String functionName, int methodType, Object ... params) {
        switch (methodType) {
            // Writes the value that key -559916121 reads back through invoke. The Boolean at index
            // 0 passes the cast even when it is null.
            case 1762219602:
                impl.savePregnancySubscribeSwitch((Boolean) params[0]);
                return;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.HomeBaseToMainImpl$" + functionName + "\"   !!!!!!!!!!!!!!");
                return;
        }
    }

    /**
     * Ignores any object that is not a HomeBaseToMainImpl, keeping the current instance.
     */
    public void setImpl(Object impl) {
        if(impl instanceof HomeBaseToMainImpl)
            this.impl = (HomeBaseToMainImpl)impl;
    }
}
