/*
 * Forwards a single boolean query to an implementation found by key at each call. A result that is
 * missing falls back to false.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Forwards to the implementation registered under
 * "com.oblatia.framework.summer.data.method.QuavolixHome2App". When none is found, it logs and
 * returns false.
 */
public class QuavolixHome2AppStub extends BaseImpl implements com.quavolix.calendar.procotol.QuavolixHome2AppStub
{
    
    public boolean currentPositionIsHomeTab()
    {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.QuavolixHome2App");
        if (implMethod != null)
        {
            // The unboxing cast requires a non-null Boolean, or it throws.
            return (Boolean)implMethod.invoke("currentPositionIsHomeTab", 300892682);
        }
        Log.e("summer", "not found com.quavolix.calendar.procotol.QuavolixHome2AppStub implements !!!!!!!!!!");
        return false;
    }
    
    public java.lang.String getValue()
    {
        // Returns a fixed constant without any lookup. It differs from both the class name and the
        // lookup key.
        return "MeetyouHome2App";
    }
    
}
