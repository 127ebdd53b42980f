/*
 * Implements the SeeyouMain protocol by forwarding each call to a method object that
 * ProtocolInterpreter finds under the name "com.oblatia.framework.summer.data.method.SeeyouMain".
 * Every method follows the same steps: look up the target, pass it the method name, a fixed
 * integer and the caller's arguments in their declared order, then cast the result back to the
 * declared type. Methods that return a value use invoke, and void methods use invokeNoResult. If
 * the lookup gives null, the method logs under the tag "summer" and returns false, 0 or null, or
 * does nothing. The class has no fields, so it keeps no state between calls.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Date;
import java.util.HashMap;

import kotlin.Pair;

import common.callback.Callback2;

/**
 * Extends BaseImpl, and getValue supplies the key that pairs this class with its target. Every
 * method below looks the target up again on each call, so a target that is registered later is
 * picked up without recreating this object.
 */
public class MineSeeyouMainStub extends BaseImpl implements com.velmefen.seeyou.protocol.MineSeeyouMainStub{
    @Override
    public String getValue() {
        // This key must equal the last segment of the lookup name used below: "SeeyouMain" pairs
        // with "com.oblatia.framework.summer.data.method.SeeyouMain". If one is renamed without the
        // other, every call takes the fallback branch.
        return "SeeyouMain";
    }

    /**
     * Returns whatever the target's "canUseBaobaoji" handler gives, unboxed to boolean. If no
     * target is registered, it returns false, which a caller cannot tell apart from a real false.
     */
    @Override
    public boolean canUseBaobaoji() {
        // The lookup is not cached, so each call pays for one getImplMethod call and reflects the
        // interpreter's current registration.
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            // The cast unboxes the Object that invoke returns. It needs a non-null Boolean: a null
            // result throws NullPointerException, and any other type throws ClassCastException.
            return (boolean)method.invoke("canUseBaobaoji", 1223896054);
        }
        // The message names the protocol interface rather than the lookup key, so searching logs
        // for the key string will not find this line.
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    /**
     * Void methods use invokeNoResult. When no target is registered the request is dropped and
     * only the log line shows that the call did nothing.
     */
    @Override
    public void checkHistoryMode() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("checkHistoryMode", -983960017);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void cleanStaticNotify() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("cleanStaticNotify", 822225984);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    /**
     * Both dates are passed through unchanged, first then second, so swapping the arguments at a
     * call site changes what the handler receives. A missing target yields null, so callers must
     * handle a null string.
     */
    @Override
    public String getBabyDateStr(Date firstDate, Date secondDate) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (java.lang.String)method.invoke("getBabyDateStr", -956015561, firstDate, secondDate);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return null;
    }

    /**
     * The type argument is forwarded as given with no range check here. On a miss the result is 0,
     * so callers should not treat 0 as a valid value without checking.
     */
    @Override
    public int getBabyDefaultAvatar(int type) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (int)method.invoke("getBabyDefaultAvatar", 738429785, type);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * The callback is handed to the target, which is the only thing that can complete it. If no
     * target is found, the callback is never called, so a caller waiting on it gets no answer at
     * all, not even a failure.
     */
    @Override
    public void getMeTabStatus(Callback2<Pair<Boolean, Integer>> callback) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("getMeTabStatus", 2141956186, callback);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    /**
     * Returns 0 on a miss. Any layout code that uses this height directly then gets a zero height,
     * not an error.
     */
    @Override
    public int getSeeyouBottomCacheHeight() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (int)method.invoke("getSeeyouBottomCacheHeight", 2062197340);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return 0;
    }

    @Override
    public int getSeeyouBottomClickPosition() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (int)method.invoke("getSeeyouBottomClickPosition", 1378804004);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * The Context is passed through as the only argument. This class neither stores it nor checks
     * it for null.
     */
    @Override
    public int getSeeyouBottomHeight(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (int)method.invoke("getSeeyouBottomHeight", -1156895445, context);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return 0;
    }

    /**
     * This and getStaticNotifyStatus both fall back to false, so with no target every
     * static-notify check reports off.
     */
    @Override
    public boolean getStaticNotifyABTestStatus() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("getStaticNotifyABTestStatus", 432883826);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean getStaticNotifyStatus() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("getStaticNotifyStatus", 1603356703);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    /**
     * Gives null on a miss, so any code that loads or parses the URL must check for null first.
     */
    @Override
    public String getWidgetUrl() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (java.lang.String)method.invoke("getWidgetUrl", -435155499);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return null;
    }

    @Override
    public boolean isCanShowMeTabPremium() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("isCanShowMeTabPremium", 451753661);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean isCanShowReportExport() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("isCanShowReportExport", -1209916405);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean isCanTrial() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("isCanTrial", -929912720);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean isMiniVideoOpen() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("isMiniVideoOpen", 707608004);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean isMkiiCommunityStyleOpen() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("isMkiiCommunityStyleOpen", 815542106);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public boolean isShowSave() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (boolean)method.invoke("isShowSave", -1132138140);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return false;
    }

    @Override
    public void jumpToContactWay() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("jumpToContactWay", -1861551400);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    /**
     * The flag is boxed and forwarded as the single argument. Its meaning is up to the target.
     */
    @Override
    public void jumpToHomePage(boolean flag) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("jumpToHomePage", 1875332859, flag);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    /**
     * On a miss this returns 0, which looks the same as a real count of zero.
     */
    @Override
    public int loadDraftCount() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            return (int)method.invoke("loadDraftCount", -337248908);
        }
        Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        return 0;
    }

    @Override
    public void requestPermissionForNotification(Activity activity) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("requestPermissionForNotification", -1299915095, activity);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    /**
     * If no target is registered the new status is not recorded anywhere. A later
     * getStaticNotifyStatus then also falls back to false, whatever value was passed here.
     */
    @Override
    public void setStaticNotifyStatus(boolean status) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("setStaticNotifyStatus", 22489775, status);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void startStaticNotify() {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("startStaticNotify", 2005785817);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    /**
     * The raw HashMap is passed by reference with no copy, so changes the target makes to it are
     * visible to the caller, and the reverse is also true.
     */
    @Override
    public void thumbUp(int type, HashMap params) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("thumbUp", 1687804134, type, params);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void toFeedBackWebViewActivity(Context context) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("toFeedBackWebViewActivity", -417675809, context);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }

    /**
     * Arguments go in the order view, then type, matching the order the target's "widgetBiEvent"
     * handler receives them.
     */
    @Override
    public void widgetBiEvent(View view, int type) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.SeeyouMain");
        if(method != null) {
            method.invokeNoResult("widgetBiEvent", -1007726011, view, type);
        } else {
            Log.e("summer","not found com.velmefen.seeyou.protocol.MineSeeyouMainStub implements !!!!!!!!!!");
        }
    }
}
