/*
 * Handles the right button of AddressDialog using the AspectJ runtime. Each click builds a
 * JoinPoint from a static part prepared once in the static initializer, packs the listener, the
 * view and the JoinPoint into a RightClickClosure, and passes the linked closure to
 * AspectJFix.aroundOnClick. The body in runClickBody runs only when the closure's run is invoked;
 * it logs the pick, reports it with select true and closes the dialog.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.sdk.core.Logger2;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RightClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final AddressDialog dialog;

    RightClickListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AddressDialog.java", RightClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.AddressDialog$2", "android.view.View", "v", "", "void"), 63);
    }

    static final void runClickBody(RightClickListener listener, View view, JoinPoint joinPoint) {
        // Logs the names and ids under the dialog's own log tag before reporting them; the ids are
        // static and the names are per dialog.
        Logger2.info(AddressDialog.getLogTag(listener.dialog), "返回结果:" + AddressDialog.getShengName(listener.dialog) + "->" + AddressDialog.getShiName(listener.dialog) + "->" + AddressDialog.getQuName(listener.dialog) + "\n" + AddressDialog.getShengId() + "->" + AddressDialog.getShiId() + "->" + AddressDialog.getQuId());
        // Reports before dismissing, so the callback still sees the values of the open dialog.
        listener.dialog.onAddressSelected(true, AddressDialog.getShengId(), AddressDialog.getShiId(), AddressDialog.getQuId(), AddressDialog.getShengName(listener.dialog), AddressDialog.getShiName(listener.dialog), AddressDialog.getQuName(listener.dialog));
        listener.dialog.dismissDialogEx();
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(this.staticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            RightClickClosure closure = new RightClickClosure(new Object[]{this, v, joinPoint});
            int flags = 69648;
            aspectJFix.aroundOnClick(closure.linkClosureAndJoinPoint(flags));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The generic cast lets a checked Throwable leave onClick unwrapped; the declared
     * RuntimeException return value is never produced.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
