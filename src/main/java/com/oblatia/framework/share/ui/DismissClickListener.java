/*
 * Handles clicks on the dialog's share_content area, which initView wires to this listener.
 * onClick packs itself, the view and a join point into a ViewClickClosure and passes the linked
 * closure to AspectJFix.aroundOnClick. onClickAdvice holds the click's effect: it dismisses the
 * dialog and then calls the finish listener if one is set.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener {
    final ShareListDialog dialog;

    DismissClickListener(ShareListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static description of this onClick execution, built once at class load and reused for every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("ShareListDialog.java", DismissClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareListDialog$1","android.view.View", "view", "", "void"), 146);
    }

    @Override
    public void onClick(final android.view.View view) {
        try {
            // Same state layout as the other click listeners: listener, view, join point.
            Object[] state = new Object[]{this, view, Factory.makeJP(joinPoint, this ,this,view)};
            AroundClosure closure = new ViewClickClosure(state);
            AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static final void onClickAdvice( DismissClickListener listener,  android.view.View view,  JoinPoint joinPoint) {

        // Reads the dialog's finish listener at click time, so a listener set after construction
        // is still called.
        listener.dialog.dismiss();
        if (listener.dialog.finishListener != null)
        {
            listener.dialog.finishListener.onActivityFinish();
        }
    }

    // Throws the given throwable unchanged, without wrapping checked ones
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
