/*
 * Maps calls that arrive as a method name plus an integer code onto the group and mate getters and
 * actions of an AccountGroupInfoImpl. invokeNoResult and invoke each switch on the code alone,
 * cast the varargs to the impl's parameter types and return. The name appears only in the error
 * log when no case matches. setImpl can swap the default instance, getImplClass reports the
 * wrapped type, and invokeT maps nothing.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.account.protocol.impl.AccountGroupInfoImpl;
import com.oblatia.framework.summer.BaseMethod;

import netcallback.ResultListener;

public class AccountGroupInfo extends BaseMethod {
    /**
     * Created eagerly so dispatch works even if setImpl is never called.
     */
    private AccountGroupInfoImpl impl = new AccountGroupInfoImpl();

    @Override
    public void setImpl(Object object) {
        // instanceof is false for null and for other types, so those are ignored and the current
        // impl stays. Subclass instances are accepted.
        if (object instanceof AccountGroupInfoImpl) {
            this.impl = (AccountGroupInfoImpl) object;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.account.protocol.impl.AccountGroupInfoImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHashCode, Object... args) {
        // Dispatch looks only at methodHashCode, so a known code runs its case whatever methodName
        // says.
        switch(methodHashCode) {
            case -925357261: {
                this.impl.resetUserGroupInfo();
                return;
            }
            case 1830653959: {
                // args[0] must be a ResultListener or null. Another type throws
                // ClassCastException, and an empty args array throws
                // ArrayIndexOutOfBoundsException.
                this.impl.requestUserGroupInfo((ResultListener) args[0]);
                return;
            }
        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.account.protocol.impl.AccountGroupInfoImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public Object invoke(String methodName, int methodHashCode, Object... args) {
        Object result = null;
        switch(methodHashCode) {
            case -2048305996: {
                // Each case hands back the impl's result as Object, boxing primitives, so callers
                // cast it back themselves.
                result = this.impl.getMateAvatar();
                return result;
            }
            case -1397393937: {
                // The user id must arrive boxed as Long. An Integer throws ClassCastException, and
                // null throws NullPointerException on longValue().
                result = this.impl.getMateUserInfoByUserId(((Long)args[0]).longValue());
                return result;
            }
            case -1122820855: {
                result = this.impl.hasMateData();
                return result;
            }
            case -794007402: {
                result = this.impl.getUserFirstRelationsInfo();
                return result;
            }
            case -534893523: {
                result = this.impl.getRelationId();
                return result;
            }
            case -308461314: {
                result = this.impl.getMateCoupleSUserId();
                return result;
            }
            case -78340728: {
                result = this.impl.getMateCoupleSRoleType();
                return result;
            }
            case 482771045: {
                result = this.impl.getMateUserMenstruationCycle();
                return result;
            }
            case 745407121: {
                result = this.impl.isMateMaster();
                return result;
            }
            case 913958057: {
                result = this.impl.getMateUserMode();
                return result;
            }
            case 1292573315: {
                result = this.impl.getMateUserBirthday();
                return result;
            }
            case 1294320053: {
                result = this.impl.getMateUserMenstruationDuration();
                return result;
            }
            case 1330288580: {
                result = this.impl.getGroupId();
                return result;
            }
            case 1803340629: {
                result = this.impl.getMateUserAvgDur();
                return result;
            }
            case 1988137645: {
                result = this.impl.getMateUserHeight();
                return result;
            }
            case 2123309911: {
                result = this.impl.isInMateMode();
                return result;
            }
            case 2146359051: {
                result = this.impl.getMateUserAvgMenst();
                return result;
            }
        }
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.account.protocol.impl.AccountGroupInfoImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        // An unknown code returns null after logging, which looks the same as a matched getter
        // that returned null.
        return null;
    }

    @Override
    public Class getImplClass() {
        return AccountGroupInfoImpl.class;
    }
}
