/*
 * Implements a calendar-side protocol interface by forwarding its two calls to the same registered
 * implementation the other tool stub uses, under the key ending in the name getValue returns.
 * getKnowledgeSearchIntent sends the same method name, id and argument layout as that stub. The
 * error log names this interface rather than the other one.
 */
package com.oblatia.framework.summer.data.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class SeeyouCalendar2ToolStub extends BaseImpl implements com.quavolix.calendar.procotol.SeeyouCalendar2ToolStub {
    public SeeyouCalendar2ToolStub() {
    }

    @Override
    public String getValue() {
        return "Seeyou2Tool";
    }

    @Override
    public Intent getKnowledgeSearchIntent(Context context, int type, String keyword, String hint, boolean flag, String extra) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            return (Intent)implMethod.invoke("getKnowledgeSearchIntent", 1358958743, new Object[]{context, type, keyword, hint, flag, extra});
        } else {
            String message = "not found com.quavolix.calendar.procotol.SeeyouCalendar2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public int getShowingRoleMode() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The Integer result is unboxed, so the implementation must return a non-null Integer.
            // On the fallback path 0 is returned, and callers cannot tell it apart from a real 0.
            return (Integer)implMethod.invoke("getShowingRoleMode", -1488444440, new Object[0]);
        } else {
            String message = "not found com.quavolix.calendar.procotol.SeeyouCalendar2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return 0;
        }
    }
}
