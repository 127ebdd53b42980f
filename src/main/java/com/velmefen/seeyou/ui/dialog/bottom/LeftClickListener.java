/*
 * Handles the left button of AddressDialog using the AspectJ runtime. Each click builds a
 * JoinPoint from a static part prepared once in the static initializer, wraps the listener, the
 * view and the JoinPoint in a LeftClickClosure, and passes the linked closure to
 * AspectJFix.aroundOnClick. The body in runClickBody runs only when the closure's run is invoked;
 * it reports the pick with select false and closes the dialog.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LeftClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart;
    final AddressDialog dialog;

    LeftClickListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AddressDialog.java", LeftClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.AddressDialog$1", "android.view.View", "v", "", "void"), 53);
    }

    static final void runClickBody(LeftClickListener listener, View view, JoinPoint joinPoint) {
        // Ids come from the static getters and names from this dialog, so the values reported are
        // whatever the wheels last set.
        listener.dialog.onAddressSelected(false, AddressDialog.getShengId(), AddressDialog.getShiId(), AddressDialog.getQuId(), AddressDialog.getShengName(listener.dialog), AddressDialog.getShiName(listener.dialog), AddressDialog.getQuName(listener.dialog));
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
            LeftClickClosure closure = new LeftClickClosure(new Object[]{this, v, joinPoint});
            int flags = 69648;
            aspectJFix.aroundOnClick(closure.linkClosureAndJoinPoint(flags));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable unwrapped, including checked ones, even though
            // onClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
