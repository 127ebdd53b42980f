/*
 * Routes calls for the Dratevio2SeeyouImp protocol to a held implementation, chosen by an integer
 * key. invoke covers the two getters that return a value, invokeNoResult covers the five void
 * methods, and invokeT has no cases at all. Parameters arrive as an Object array and are cast by
 * position to the target signature. The implementation starts as a default instance and can be
 * swapped through setImpl, which accepts the type getImplClass reports.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.Dratevio2SeeyouImp;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityModel;

/**
 * Hashcode dispatcher for Dratevio2SeeyouImp. Unmatched hashcodes log and return null rather than
 * throw.
 */
public class Dratevio2Seeyou extends BaseMethod {
    /**
     * Created eagerly so every dispatch has a target even if setImpl is never called.
     */
    private Dratevio2SeeyouImp impl = new Dratevio2SeeyouImp();

    @Override
    public Object invoke(String methodName, int hashcode, Object... params) {
        switch (hashcode) {
             case -114837230:     //getSendIconId():int
                 // The int and boolean results are autoboxed to Integer and Boolean because the
                 // method returns Object, so callers must cast them back.
                 return impl.getSendIconId();
             case -1110114024:     //isIntelCommunityFeeds():boolean
                 return impl.isIntelCommunityFeeds();
            default:
                methodName.split("$");
                // methodName plays no part in choosing a case; it only appears in the logged text.
                Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.Dratevio2SeeyouImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashcode, Object... params) {
        switch (hashcode) {
             case 1751131626:     //changeHomeTab(boolean):void
                 // The cast unboxes params[0]. A null element throws NullPointerException, a
                 // non-Boolean element throws ClassCastException, and an empty array throws
                 // ArrayIndexOutOfBoundsException.
                 impl.changeHomeTab((boolean)params[0]);

                 break;
             case 2030453287:     //checkNeedShowWidgetDialog():void
                 impl.checkNeedShowWidgetDialog();

                 break;
             case 1655828012:     //gotoPublish():void
                 impl.gotoPublish();

                 break;
             case 1865678481:     //showInviteActivityEggDialog(InviteActivityModel):void
                 impl.showInviteActivityEggDialog((InviteActivityModel)params[0]);

                 break;
             case 498460135:     //resetHomeTab():void
                 impl.resetHomeTab();

                 break;
            default:
                Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.Dratevio2SeeyouImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashcode, Object... params) {
        methodName.split("$");
        Log.e("summer","not found implements method " + "com.velmefen.seeyou.protocol.Dratevio2SeeyouImp$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Only Dratevio2SeeyouImp instances replace impl. Anything else, null included, is ignored.
        if (impl instanceof Dratevio2SeeyouImp) {
            this.impl = (Dratevio2SeeyouImp)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return Dratevio2SeeyouImp.class;
    }
}
