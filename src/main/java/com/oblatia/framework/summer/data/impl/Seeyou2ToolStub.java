/*
 * Implements a protocol interface by sending each of its methods through ProtocolInterpreter.
 * Every call looks up the BaseMethod registered under a key whose last segment equals the name
 * getValue returns. It then hands that BaseMethod a method name, an int id and the call's
 * arguments packed in parameter order into an Object array. Methods with a result use invoke and
 * cast what comes back to the declared type, while void methods use invokeNoResult. The lookup is
 * repeated inside every method and nothing is stored in fields, so calls share no state and need
 * no particular order.
 */
package com.oblatia.framework.summer.data.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

/**
 * Forwards every protocol call to whatever is registered under
 * "com.oblatia.framework.summer.data.method.Seeyou2Tool". When nothing is registered, the call only
 * logs under tag "summer" and falls back: methods that return an object give null, and void
 * methods do nothing.
 */
public class Seeyou2ToolStub extends BaseImpl implements com.velmefen.seeyou.protocol.Seeyou2ToolStub {
    public Seeyou2ToolStub() {
    }

    /**
     * Returns the short key that matches the last segment of the lookup path every method here
     * passes to getImplMethod, so the two must be changed together.
     */
    @Override
    public String getValue() {
        return "Seeyou2Tool";
    }

    @Override
    public String getTaidongActivityName() {
        // The implementation is fetched on each call instead of being kept in a field, so this
        // object holds no reference to it between calls.
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The name string and the int id travel together into invoke. A call with no arguments
            // passes an empty array, not null. The cast to String throws ClassCastException if the
            // implementation returns another type, while a null result passes through.
            return (String)implMethod.invoke("getTaidongActivityName", -1672021948, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            // This branch returns null, so callers cannot tell a missing implementation from one
            // that itself returned null.
            return null;
        }
    }

    @Override
    public String getGongSuoActivityName() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            return (String)implMethod.invoke("getGongSuoActivityName", -270899440, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public Intent getBScanIntent(Context context, int type) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The int type is autoboxed to Integer inside the array. The array order follows the
            // parameter order, context first and then type, and the receiving side must read them
            // in that order.
            return (Intent)implMethod.invoke("getBScanIntent", -1272047737, new Object[]{context, type});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public Intent getAntenatalCareIntent(Context context, int type, String data, int flag) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // Four arguments are packed in declaration order: context, type boxed as Integer,
            // data, and flag boxed as Integer. A null data is placed in the array as null rather
            // than rejected here.
            return (Intent)implMethod.invoke("getAntenatalCareIntent", 1627093389, new Object[]{context, type, data, flag});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public Intent getOvulatePaperIntent(Context context) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The context is the only argument, so the array has length one.
            return (Intent)implMethod.invoke("getOvulatePaperIntent", 922783361, new Object[]{context});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public Intent getKnowledgeIntent(Context context) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // Uses the same one-argument layout as getOvulatePaperIntent; only the name and id
            // tell the two calls apart.
            return (Intent)implMethod.invoke("getKnowledgeIntent", 1543844219, new Object[]{context});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public Intent getKnowledgeSearchIntent(Context context, int type, String keyword, String hint, boolean flag, String extra) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The six arguments include the boolean flag, boxed as Boolean. The calendar tool stub
            // sends this same name, id and argument layout to the same key, so both stubs reach
            // one call on the shared implementation.
            return (Intent)implMethod.invoke("getKnowledgeSearchIntent", 1358958743, new Object[]{context, type, keyword, hint, flag, extra});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public Intent getTaiDongIntent(Context context) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // getTaiDongIntent and getTaidongActivityName are separate calls with their own names
            // and ids; this one takes a context, the other takes nothing.
            return (Intent)implMethod.invoke("getTaiDongIntent", 1380130109, new Object[]{context});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
            return null;
        }
    }

    @Override
    public void stopFloatLayer(Context context) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // invokeNoResult is used because nothing is returned. Without an implementation the
            // request becomes a log line only, and the caller gets no signal that nothing
            // happened.
            implMethod.invokeNoResult("stopFloatLayer", 1686464494, new Object[]{context});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void startFloatLayer(Context context) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // Start and stop are independent forwards, and this class records nothing about
            // whether a layer was started.
            implMethod.invokeNoResult("startFloatLayer", -1812788146, new Object[]{context});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void onLoginSuccess(long userId) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The long userId is boxed to Long, so the receiver gets a Long in the array, not an
            // Integer.
            implMethod.invokeNoResult("onLoginSuccess", -1955358617, new Object[]{userId});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void showTaidongDialog(Activity activity, long timestamp, ConfirmDialog.ConfirmDialogListener listener) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The activity, the timestamp boxed as Long and the listener are passed as given. On
            // the fallback path the listener is never handed anywhere, so this code never calls it
            // back.
            implMethod.invokeNoResult("showTaidongDialog", 1962174943, new Object[]{activity, timestamp, listener});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void migrateOldSpData() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // No arguments and no result, so the caller cannot learn from this method whether any
            // data was moved.
            implMethod.invokeNoResult("migrateOldSpData", -1852663997, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void saveFirstRecordPaper() {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // Like migrateOldSpData, this is a no-argument void call and gives no feedback on
            // either path.
            implMethod.invokeNoResult("saveFirstRecordPaper", -644255096, new Object[0]);
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }

    @Override
    public void exposureForTip(Context context, int type, int position, int action, String extra) {
        BaseMethod implMethod = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.Seeyou2Tool");
        if (implMethod != null) {
            // The three ints are boxed to Integer in the order type, position, action, followed by
            // extra as the fifth element.
            implMethod.invokeNoResult("exposureForTip", -732226472, new Object[]{context, type, position, action, extra});
        } else {
            String message = "not found com.velmefen.seeyou.protocol.Seeyou2ToolStub implements !!!!!!!!!!";
            Log.e("summer", message);
        }
    }
}
