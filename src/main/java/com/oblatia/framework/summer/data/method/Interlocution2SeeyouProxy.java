/*
 * Routes summer calls to a Seeyou2InterlocutionImpl by matching the int id against fixed constants
 * and casting the Object varargs to each target method's parameter types. invoke handles four
 * value-returning calls, invokeNoResult six void ones, and invokeT none. An unmatched id is logged
 * under the "summer" tag and yields null or nothing. The impl field starts as a freshly
 * constructed instance, and setImpl may swap it, so every later dispatch goes to whatever object
 * was set last.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.Seeyou2InterlocutionImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.framework.ui.listener.ProgressListener;

/**
 * Dispatches summer calls by method id to {@link Seeyou2InterlocutionImpl}.
 */
public class Interlocution2SeeyouProxy extends BaseMethod {

    /**
     * Built eagerly with the no-argument constructor; it is not final, so setImpl can replace it.
     */
    private Seeyou2InterlocutionImpl impl = new Seeyou2InterlocutionImpl();


    @Override
    public Class getImplClass() {
        return Seeyou2InterlocutionImpl.class;
    }

    @Override
    public Object invoke(String method, int id, Object... params) {
        // Only the id selects the target; the method name is used just for the log line. A null
        // result is ambiguous, because it comes both from a target that returns null and from an
        // unknown id.
        switch (id) {
            case -789478319:
                return impl.isNeedGotoBindPhone((Activity) params[0]);
            case 859984188:
                return impl.getUserId();
            case 985498812:
                return impl.getYuChanQi();
            case 2063072634:
                return impl.getRealUserId();

        }
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.Seeyou2InterlocutionImpl$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.Seeyou2InterlocutionImpl$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }


    @Override
    public void invokeNoResult(String method, int id, Object... params) {
        switch (id) {
            case -966213486:
                impl.jumpToMsgFragmentActivity((Context) params[0], (java.lang.Boolean) params[1]);
                return;
            case -464410595:
                impl.jumpToNickNameActivity((Context) params[0]);
                return;
            case 180176155:
                impl.jumpToLogin((Context) params[0], (java.lang.Boolean) params[1]);
                return;
            case 1989597746:
                // Five arguments in fixed order: Context, Integer, Integer, String,
                // FollowListener. A params array that is too short throws
                // ArrayIndexOutOfBoundsException, and a mistyped entry throws ClassCastException,
                // before the target runs.
                impl.jumpToPersonActivity((Context) params[0], (Integer) params[1], (Integer) params[2], (String) params[3], (FollowListener) params[4]);
                return;
            case 2105984253:
                impl.jumpToWebviewOutside((Context) params[0], (String) params[1]);
                return;
            case 2015253412:
                impl.jumpToWebview((android.content.Context) params[0], (java.lang.String) params[1], (java.lang.String) params[2], (java.lang.Boolean) params[3], (ProgressListener) params[4]);
                return;

        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.Seeyou2InterlocutionImpl$" + method + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public void setImpl(Object impl) {
        // A null or wrongly typed argument fails the instanceof test and is ignored without
        // logging, leaving the previous instance in place.
        if (impl instanceof Seeyou2InterlocutionImpl) {
            this.impl = (Seeyou2InterlocutionImpl) impl;
        }
    }
}
