/*
 * Click listener for the action text of the head guide built in
 * ChouchouAnalysisActivity.buildHeadGuide, which opens the help page through the activity's
 * openHelpUrl. onClick does not run the body itself: it wraps the listener, the view and a fresh
 * join point in a HeadGuideClickClosure and passes the linked ProceedingJoinPoint to AspectJFix.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChouchouAnalysisActivity$1 implements View.OnClickListener {
    final ChouchouAnalysisActivity activity;

    /**
     * Static join point descriptor for onClick, set by the static initializer before any instance
     * exists, so makeJP gets a filled value.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("ChouchouAnalysisActivity.java", ChouchouAnalysisActivity$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.ChouchouAnalysisActivity$1", "android.view.View", "v", "", "void"), 134);
    }

    static {
        initJoinPoint();
    }

    ChouchouAnalysisActivity$1(ChouchouAnalysisActivity chouchouAnalysisActivity) {
        this.activity = chouchouAnalysisActivity;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice
        try {
            // Whether onClickBody runs is decided inside AspectJFix.handleClick.
            ProceedingJoinPoint joinPoint = new HeadGuideClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648);
            AspectJFix.getInstance().handleClick(joinPoint);
        } catch (Throwable throwable) {
            // rethrow lets a checked Throwable from the advice escape onClick, which declares
            // none, without wrapping it.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(ChouchouAnalysisActivity$1 clickListener, View v, JoinPoint joinPoint) {
        clickListener.activity.openHelpUrl();
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown unchanged; the RuntimeException
     * return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
