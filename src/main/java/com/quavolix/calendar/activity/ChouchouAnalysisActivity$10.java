/*
 * Click listener for the title bar's right text set in ChouchouAnalysisActivity.initViews, which
 * opens ChouchouAllRecordActivity. onClick builds a join point from the static descriptor made at
 * class load, wraps it with the listener and view in an AllRecordClickClosure, and hands it to
 * AspectJFix; the body is reached from there.
 */
package com.quavolix.calendar.activity;

import android.content.Intent;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChouchouAnalysisActivity$10 implements View.OnClickListener {
    final ChouchouAnalysisActivity activity;

    /**
     * Filled once by the static initializer, so every onClick call finds it set.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("ChouchouAnalysisActivity.java", ChouchouAnalysisActivity$10.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.ChouchouAnalysisActivity$2", "android.view.View", "v", "", "void"), 148);
    }

    static {
        initJoinPoint();
    }

    ChouchouAnalysisActivity$10(ChouchouAnalysisActivity chouchouAnalysisActivity) {
        this.activity = chouchouAnalysisActivity;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice
        try {
            // The closure carries this listener, the view and the join point;
            // AspectJFix.handleClick decides whether onClickBody runs.
            ProceedingJoinPoint joinPoint = new AllRecordClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648);
            AspectJFix.getInstance().handleClick(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(ChouchouAnalysisActivity$10 clickListener, View v, JoinPoint joinPoint) {
        // The owning activity serves as the Context, so no FLAG_ACTIVITY_NEW_TASK is needed here,
        // unlike in ChouchouAnalysisActivity.enter.
        Intent intent = new Intent(clickListener.activity, ChouchouAllRecordActivity.class);
        clickListener.activity.startActivity(intent);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the given Throwable as is; declaring a RuntimeException return type lets onClick
        // end its catch with throw.
        throw (T) thrown;
    }

}
