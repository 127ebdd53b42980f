/*
 * Relays premium-module login checks and navigation to the class looked up under the PremiumSummer
 * name. Each method asks ProtocolInterpreter's default instance for that class and passes the
 * name, a fixed number and the context to invoke or invokeNoResult. If no implementation is found,
 * the call logs under the "summer" tag, and isLogin then returns false, so the user reads as
 * logged out.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class IPremium extends BaseImpl implements com.oblatia.premium.protocol.IPremium {

    @Override
    public void backToMainActivity(Context context) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PremiumSummer");
        if (invoker != null) {
            invoker.invokeNoResult("backToMainActivity", 787185601,context);
        } else {
            Log.e("summer", "not found com.oblatia.premium.protocol.IPremium implements !!!!!!!!!!");
        }
    }

    /**
     * Same string as the final segment of the class path every other method here looks up.
     */
    @Override
    public String getValue() {
        return "PremiumSummer";
    }

    @Override
    public void gotoLogin(Context context) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PremiumSummer");
        if (invoker != null) {
            invoker.invokeNoResult("gotoLogin", -696227651,context);
        } else {
            Log.e("summer", "not found com.oblatia.premium.protocol.IPremium implements !!!!!!!!!!");
        }
    }

    @Override
    public boolean isLogin(Context context) {
        BaseMethod invoker = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.PremiumSummer");
        if (invoker != null) {
            // Unboxing the result means the target must return a Boolean; a null would throw
            // instead of reaching the false below.
            return (boolean) invoker.invoke("isLogin", 1148855894,context);
        } else {
            Log.e("summer", "not found com.oblatia.premium.protocol.IPremium implements !!!!!!!!!!");
        }
        return false;
    }
}
