/*
 * Routes calls, identified by an integer hash, to a MiniVideoToMainImp instance held in one field.
 * invokeNoResult handles four void operations and invoke handles six that return a value, each
 * casting positional entries of the Object array to the exact types the target needs. Unmatched
 * hashes are logged under tag "summer". The target starts as a fresh instance and can be swapped
 * through setImpl, and every later dispatch uses the swapped one.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.MiniVideoToMainImp;
import com.oblatia.framework.summer.BaseMethod;

public class MiniVideoToMain extends BaseMethod {


    /**
     * Set non-null by the constructor and only replaced by a MiniVideoToMainImp, so dispatch never
     * sees null here.
     */
    private MiniVideoToMainImp  impl;


    public MiniVideoToMain(){
        impl = new MiniVideoToMainImp();
    }



    /**
     * A null or any object of another type fails the instanceof test and is ignored, leaving the
     * current target in place.
     */
    @Override
    public void setImpl(Object o) {
        if(o instanceof  MiniVideoToMainImp){
            this.impl = (MiniVideoToMainImp)o;
        }
    }

    @Override
    public Class getImplClass() {
        return MiniVideoToMainImp.class;
    }

    @Override
    public void invokeNoResult(String methodName, int methodHash , Object... args) {
        // Only methodHash selects the case; methodName serves the error log alone, so a hash that
        // does not match its name still runs the hash's method.
        switch (methodHash){
                case 2040650641://communityPublishCompleteJump
                    impl.communityPublishCompleteJump((java.lang.Boolean)args[0]);
                    break;
                case 142089940://exposureStatistics
                    impl.exposureStatistics((java.lang.String)args[0],(java.lang.Integer)args[1],(java.lang.Integer)args[2],(java.lang.String)args[3]);
                    break;
                case 1880018234://publishCompleteJump
                    impl.publishCompleteJump((java.lang.Boolean)args[0]);
                    break;
                case 1537443384://showTreeButtonDialog
                    // Needs eight arguments in order: an Activity, four Strings, then three click
                    // listeners. A shorter array throws ArrayIndexOutOfBoundsException and a wrong
                    // type throws ClassCastException.
                    impl.showTreeButtonDialog((android.app.Activity)args[0],(java.lang.String)args[1],(java.lang.String)args[2],(java.lang.String)args[3],(java.lang.String)args[4],(android.view.View.OnClickListener)args[5],(android.view.View.OnClickListener)args[6],(android.view.View.OnClickListener)args[7]);
                    break;
            default:
                Log.e("summer","not found implements method com.velmefen.seeyou.protocol.MiniVideoToMainImp" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        }
    }

    @Override
    public Object invoke(String methodName, int methodHash , Object... args) {
        switch (methodHash){
                case 530476678://isPersonalActivity
                    return impl.isPersonalActivity((android.app.Activity)args[0]);
                case 707608004://isMiniVideoOpen
                    return impl.isMiniVideoOpen();
                case -789478319://isNeedGotoBindPhone
                    return impl.isNeedGotoBindPhone((android.app.Activity)args[0]);
                case 859984188://getUserId
                    return impl.getUserId();
                case -1249367607://getAge
                    return impl.getAge();
                case -712007574://isNoCircleAndNotYimei
                    return impl.isNoCircleAndNotYimei();
            default:
                    methodName.split("$");
                    Log.e("summer","not found implements method com.velmefen.seeyou.protocol.MiniVideoToMainImp" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
                    return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int methodHash, Object... objects) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.protocol.MiniVideoToMainImp" + "$"+methodName+"\"  " + " !!!!!!!!!!!!!!");
        return null;
    }
}
