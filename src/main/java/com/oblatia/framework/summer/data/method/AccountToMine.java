/*
 * Adapts calls given as a name plus an integer code to AccountToMineImp. invokeNoResult maps two
 * void methods: logout with an Activity, and a login-change controller teardown. invoke and
 * invokeT have no cases and always log and return null.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.velmefen.seeyou.protocol.AccountToMineImp;
import com.oblatia.framework.summer.BaseMethod;

public class AccountToMine extends BaseMethod {
    /**
     * Default instance, used until setImpl supplies another AccountToMineImp.
     */
    private AccountToMineImp impl = new AccountToMineImp();

    @Override
    public void setImpl(Object object) {
        if (object instanceof AccountToMineImp) {
            this.impl = (AccountToMineImp) object;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountToMineImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHashCode, Object... args) {
        switch(methodHashCode) {
            case -1449098854: {
                // args[0] must be an Activity. Other types throw ClassCastException, and an empty
                // args array throws ArrayIndexOutOfBoundsException.
                this.impl.loginOut(((Activity)args[0]));
                return;
            }
            case 637881254: {
                this.impl.loginChangeControllerOnDestroy();
                return;
            }
        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountToMineImp$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public Object invoke(String methodName, int methodHashCode, Object... args) {
        // No value-returning methods are mapped, so every code ends here with null.
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.AccountToMineImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public Class getImplClass() {
        return AccountToMineImp.class;
    }
}
