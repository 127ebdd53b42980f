/*
 * Click listener for the popup content: each click goes through AspectJFix's around handler, and
 * the popup is closed only when that handler runs the closure.
 */
package com.quavolix.calendar.util.panel.guidepop;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every click; it describes an
     * onClick(View) method execution.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final AnalysisGuidePopupHelper helper;

    static {
        initStaticParts();
    }

    DismissClickListener(AnalysisGuidePopupHelper helper) {
        this.helper = helper;
    }

    private static void initStaticParts() {
        Factory debugInterface = new Factory("AnalysisGuidePopupHelper.java", DismissClickListener.class);
        onClickStaticPart = debugInterface.makeSJP("method-execution", debugInterface.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper$1", "android.view.View", "view", "", "void"), 242);
    }

    /**
     * The body that the closure runs: it closes the helper's popup, and the join point is not
     * used.
     */
    static final void handleClick(DismissClickListener listener, View view, JoinPoint joinPoint) {
        listener.helper.dismissPopup();
    }

    @Override
    public void onClick(View view) {
        try {
            // A join point and a ClickClosure are created fresh for each click, and the closure's
            // state array must keep the order {listener, view, join point} that ClickClosure.run
            // reads.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, (Object) this, (Object) this, view);
            AspectJFix.getInstance().aroundOnClick(new ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable from the around advice without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
