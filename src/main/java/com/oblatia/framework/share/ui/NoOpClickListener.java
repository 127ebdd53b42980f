/*
 * Click handler that initView sets on the rootView panel. onClick packs itself, the view and a
 * join point into a NoOpClickClosure and passes the linked closure to AspectJFix.aroundOnClick.
 * onClickAdvice has an empty body, so a click on the panel runs no dialog action of its own.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class NoOpClickListener implements View.OnClickListener {
    final ShareListDialog dialog;

    NoOpClickListener(ShareListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Static description of this onClick execution, built once at class load.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("ShareListDialog.java", NoOpClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.share.ui.ShareListDialog$2","android.view.View", "view", "", "void"), 156);
    }

    @Override
    public void onClick(final android.view.View view) {
        try {
            // Array order must match the casts in NoOpClickClosure.run.
            Object[] state = new Object[]{this, view, Factory.makeJP(joinPoint, this ,this,view)};
            AroundClosure closure = new NoOpClickClosure(state);
            AspectJFix.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Empty body: the dialog stays open and unchanged.
     */
    static final void onClickAdvice( NoOpClickListener listener,  android.view.View view,  JoinPoint joinPoint) {

    }

    // Throws the given throwable unchanged, without wrapping checked ones
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
