package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.quavolix.account.group.model.GroupRelation;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

// Forwards each call to the implementation registered under "AccountGroupInfo", or logs if none is found.
public class AccountToHomeStub extends BaseImpl implements com.oblatia.yunyu.proxy.AccountToHomeStub {
    /**
     * Uses the same name and number as getUserFirstRelationsInfo in AccountToTorneViaStub, and
     * the same AccountGroupInfo key, so keep them identical.
     */
    @Override
    public GroupRelation getUserFirstRelationsInfo() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        if(baseMethod!=null)
            return (GroupRelation)baseMethod.invoke("getUserFirstRelationsInfo",-794007402);
        Log.e("summer", "not found com.oblatia.yunyu.proxy.AccountToHomeStub implements !!!!!!!!!!" );
        return null;
    }

    @Override
    public String getValue() {
        // Must stay equal to AccountToHomeStub.value in the data package.
        return "AccountGroupInfo";
    }
}
