/*
 * Dismisses a MiniVideoGuideDialog on click by routing the call through AspectJ around advice. The
 * static initializer builds the onClick join point's static part once. Each onClick then makes a
 * join point from it, packs the listener, the view and that join point into a GuideDismissClosure,
 * and hands the closure to AspectJFix.aroundOnClick. The closure's run calls dismissDialog, which
 * dismisses the dialog held in this listener.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GuideClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;
    final MiniVideoGuideDialog dialog;

    GuideClickListener(MiniVideoGuideDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Describes a method-execution join point for a public void onClick(View v); stored once in
     * clickJoinPoint for every onClick call to reuse.
     */
    private static void initJoinPoints() {
        Factory STL = new Factory("MiniVideoGuidePopDialog.java",
                GuideClickListener.class);
        clickJoinPoint = STL.makeSJP("method-execution",STL.makeMethodSig("1","onClick","com.velmefen.seeyou.ui.activity.new_home" +
                ".fragment.small_video" +
                ".MiniVideoGuidePopDialog$1","android.view.View","v","","void"),49);
    }

    /**
     * Reached from GuideDismissClosure.run with the state packed in onClick.
     */
    static final void dismissDialog(GuideClickListener p, View v, JoinPoint jp){
        p.dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        try {
            // The listener is recorded as both this and target, and the clicked view as the only
            // argument.
            JoinPoint jp = Factory.makeJP(clickJoinPoint, this, this,v);
            AspectJFix.getInstance().aroundOnClick(new GuideDismissClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, is rethrown unchanged; sneakyThrow
            // never returns normally, and the throw keyword only satisfies the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Must run before any onClick, since makeJP reads clickJoinPoint.
        initJoinPoints();
    }
}
