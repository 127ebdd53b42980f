/*
 * Handles clicks on the dialog's cancel button. onClick does not act directly: it packs itself,
 * the view and a join point into a CancelClickClosure and passes the linked closure to
 * AspectJFix.aroundOnClick. When that closure is run it calls onClickAdvice, which dismisses the
 * dialog and then notifies the finish listener if one is set.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    final ShareListDialog dialog;

    CancelClickListener(ShareListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static description of this onClick execution, built once when the class loads and shared by
     * every click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("ShareListDialog.java", CancelClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareListDialog$5","android.view.View", "v", "", "void"), 212);
    }

    @Override
    public void onClick(final android.view.View view) {
        try {
            // The order here must match the casts in CancelClickClosure.run: index 0 listener, 1
            // view, 2 join point.
            Object[] state = new Object[]{this, view, Factory.makeJP(joinPoint, this ,this,view)};
            AroundClosure closure = new CancelClickClosure(state);
            AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow lets any throwable from the aspect call, checked or not, leave onClick
            // unchanged even though onClick declares none.
            throw rethrow(thrown);
        }
    }

    static final void onClickAdvice( CancelClickListener listener,  android.view.View view,  JoinPoint joinPoint) {

        // The dialog is dismissed before the finish listener is told; the listener is read at
        // click time, so one set after construction is still called.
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
