/*
 * Forwards each interface method to the implementation found by
 * ProtocolInterpreter.getDefault().getImplMethod under the key ending in AccountGroupInfo,
 * repeating the lookup on every call. A found BaseMethod gets the method name, a fixed int and any
 * arguments. Getters cast what invoke returns to their declared type, and the two void methods use
 * invokeNoResult. With no implementation, each method logs under tag summer and returns 0, null or
 * false, so missing data and a real zero or false look the same to callers. No fields are kept, so
 * calls may come in any order.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.quavolix.account.group.model.Group;
import com.quavolix.account.group.model.GroupRelation;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import netcallback.ResultListener;

// Forwards each call to the implementation registered under "AccountGroupInfo", or logs if none is found.
public class AccountToTorneViaStub extends BaseImpl implements com.quavolix.account.proxy.AccountToTorneViaStub {
    @Override
    public long getGroupId() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // (long) on an object result requires a Long: an Integer from the implementation throws
        // ClassCastException, and null throws NullPointerException.
        if(baseMethod!=null)
            return (long) baseMethod.invoke("getGroupId",1330288580);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        // The int literal 0 widens to 0L; this fallback is reached only when the lookup gave null.
        return 0;
    }

    @Override
    public String getMateAvatar() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // A String result passes through, null included; the null below means no implementation.
        if(baseMethod!=null)
            return (String) baseMethod.invoke("getMateAvatar",-2048305996);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return null;
    }

    @Override
    public int getMateCoupleSRoleType() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // (int) needs an Integer back; a null result throws rather than falling back to 0.
        if(baseMethod!=null)
            return (int) baseMethod.invoke("getMateCoupleSRoleType",-78340728);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public long getMateCoupleSUserId() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // The same Long rule as getGroupId applies to this user id.
        if(baseMethod!=null)
            return (long) baseMethod.invoke("getMateCoupleSUserId",-308461314);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public int getMateUserAvgDur() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // Each getter sends its own distinct name and number; copying one block without changing
        // both would dispatch under the copied name.
        if(baseMethod!=null)
            return (int) baseMethod.invoke("getMateUserAvgDur",1803340629);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public int getMateUserAvgMenst() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // Like the other int getters, this returns 0 when the lookup fails as well as for a true
        // zero.
        if(baseMethod!=null)
            return (int) baseMethod.invoke("getMateUserAvgMenst",2146359051);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public String getMateUserBirthday() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // Returned as the implementation gives it; this stub does no parsing or formatting of the
        // birthday string.
        if(baseMethod!=null)
            return (String) baseMethod.invoke("getMateUserBirthday",1292573315);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return null;
    }

    @Override
    public float getMateUserHeight() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // (float) requires a Float: a Double from the implementation throws ClassCastException;
        // the fallback 0 becomes 0.0f.
        if(baseMethod!=null)
            return (float) baseMethod.invoke("getMateUserHeight",1988137645);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public GroupRelation getMateUserInfoByUserId(long userId) {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // userId is the only argument any getter here passes; a null return comes either from the
        // implementation or from a missing one, and the log tells them apart.
        if(baseMethod!=null)
            return (GroupRelation) baseMethod.invoke("getMateUserInfoByUserId",-1397393937,userId);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return null;
    }

    @Override
    public int getMateUserMenstruationCycle() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // Dispatches under getMateUserMenstruationCycle, a separate name and number from
        // getMateUserAvgMenst above.
        if(baseMethod!=null)
            return (int) baseMethod.invoke("getMateUserMenstruationCycle",482771045);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public int getMateUserMenstruationDuration() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        if(baseMethod!=null)
            return (int) baseMethod.invoke("getMateUserMenstruationDuration",1294320053);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public long getRelationId() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // The same Long rule as getGroupId applies here.
        if(baseMethod!=null)
            return (long) baseMethod.invoke("getRelationId",-534893523);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return 0;
    }

    @Override
    public GroupRelation getUserFirstRelationsInfo() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // Uses the same key, name and number as AccountToHomeStub's getUserFirstRelationsInfo, so
        // both go through the same lookup; change them together.
        if(baseMethod!=null)
            return (GroupRelation) baseMethod.invoke("getUserFirstRelationsInfo",-794007402);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return null;
    }

    @Override
    public String getValue() {
        // Equals the last segment of the lookup key used throughout this class.
        return "AccountGroupInfo";
    }

    @Override
    public boolean hasMateData() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // (boolean) needs a Boolean back; a null result throws NullPointerException instead of
        // giving false.
        if(baseMethod!=null)
            return (boolean) baseMethod.invoke("hasMateData",-1122820855);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return false;
    }

    @Override
    public boolean isInMateMode() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // Example: with no implementation registered this gives false with a log line, the same
        // value a registered one returns when not in mate mode.
        if(baseMethod!=null)
            return (boolean) baseMethod.invoke("isInMateMode",2123309911);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return false;
    }

    @Override
    public boolean isMateMaster() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // The same Boolean unboxing rule as hasMateData applies here.
        if(baseMethod!=null)
            return (boolean) baseMethod.invoke("isMateMaster",745407121);
        Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
        return false;
    }

    @Override
    public void requestUserGroupInfo(ResultListener<Group> listener) {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // listener is handed over as is; with no implementation it is never called back.
        if(baseMethod!=null)
            baseMethod.invokeNoResult("requestUserGroupInfo",1830653959,listener);
        else
            Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
    }

    @Override
    public void resetUserGroupInfo() {
        BaseMethod baseMethod=ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.AccountGroupInfo");
        // No result is read; a missing implementation leaves only the log line.
        if(baseMethod!=null)
            baseMethod.invokeNoResult("resetUserGroupInfo",-925357261);
        else
            Log.e("summer", "not found com.quavolix.account.proxy.AccountToTorneViaStub implements !!!!!!!!!!" );
    }
}
