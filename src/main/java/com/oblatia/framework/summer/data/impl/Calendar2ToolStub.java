/*
 * Forwards calendar tool calls to one handler that ProtocolInterpreter resolves from a class-name
 * string. Each method repeats the lookup and sends its own method name, a fixed int and its
 * arguments in declaration order. A missing handler is treated as a logged no-op. Only
 * getOvulatePagerListJson returns a value, and it yields null when the handler is absent.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.util.Log;

import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class Calendar2ToolStub extends BaseImpl implements com.quavolix.calendar.procotol.Calendar2ToolStub {

    @Override
    public void bindBabyVirtualid(BabyModel model) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Calendar2Tool");
        if (method != null) {
            // The model is not checked here, so a null model reaches the handler unchanged.
            method.invokeNoResult("bindBabyVirtualid", 1600207922, model);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.Calendar2ToolStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void exposureTools(String channel) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Calendar2Tool");
        if (method != null) {
            method.invokeNoResult("exposureTools", 1309528053, channel);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.Calendar2ToolStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void goTipsDetailsActivity(Context context, String tipsId, String tipsTitle, String from) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Calendar2Tool");
        if (method != null) {
            // The three strings go out in the order tipsId, tipsTitle, from, so the handler must
            // read them in that order.
            method.invokeNoResult("goTipsDetailsActivity", 1224947553, context, tipsId, tipsTitle, from);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.Calendar2ToolStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void updateUpgradeBabyId(BabyModel localBabyModel) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Calendar2Tool");
        if (method != null) {
            // Called with a locally held model; like the other void relays here, it gives no
            // signal of whether a handler actually ran.
            method.invokeNoResult("updateUpgradeBabyId", -2118864063, localBabyModel);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.Calendar2ToolStub implements !!!!!!!!!!");
        }
    }

    @Override
    public void bindBabyId(BabyModel model) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Calendar2Tool");
        if (method != null) {
            method.invokeNoResult("bindBabyId", 777956823, model);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.Calendar2ToolStub implements !!!!!!!!!!");
        }
    }

    @Override
    public String getOvulatePagerListJson(long activeTime, long todayActiveTime) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Calendar2Tool");
        if (method != null) {
            // Both timestamps reach the handler untouched; a reply that is not a String throws
            // ClassCastException at this cast.
            return (String)method.invoke("getOvulatePagerListJson", 659957643, activeTime, todayActiveTime);
        } else {
            Log.e("summer", "not found com.quavolix.calendar.procotol.Calendar2ToolStub implements !!!!!!!!!!");
        }
        // This line is reached only when the lookup failed, because the other branch returns;
        // callers must accept null JSON.
        return null;
    }

    @Override
    public String getValue() {
        return "Calendar2Tool";
    }
}
