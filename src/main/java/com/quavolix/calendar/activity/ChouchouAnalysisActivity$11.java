/*
 * Click listener for the empty-state view created by initViewStubEmpty in
 * ChouchouAnalysisActivity. onClick wraps the listener, view and join point in an
 * EmptyViewClickClosure for AspectJFix. The body dispatches two operation codes, reports 0 to the
 * activity's static result callback, starts ChouchouHomeActivity unless the activity was opened
 * from there, and finishes the activity.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.ActivityNavigator;
import com.oblatia.app.common.util.OperationDispatcher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ChouchouAnalysisActivity$11 implements View.OnClickListener {
    final ChouchouAnalysisActivity activity;

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("ChouchouAnalysisActivity.java", ChouchouAnalysisActivity$11.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.ChouchouAnalysisActivity$3", "android.view.View", "v", "", "void"), 167);
    }

    static {
        initJoinPoint();
    }

    ChouchouAnalysisActivity$11(ChouchouAnalysisActivity chouchouAnalysisActivity) {
        this.activity = chouchouAnalysisActivity;
    }

    @Override
    public void onClick(View v) {
        // The click body runs through the aspect's around advice
        try {
            ProceedingJoinPoint joinPoint = new EmptyViewClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648);
            AspectJFix.getInstance().handleClick(joinPoint);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(ChouchouAnalysisActivity$11 clickListener, View v, JoinPoint joinPoint) {
        // Both codes are dispatched with an empty payload before any navigation or callback.
        OperationDispatcher.getInstance().dispatch(-202, "");
        OperationDispatcher.getInstance().dispatch(-102, "");

        // isFromChouchouHome comes from the launching Intent; when true, no new
        // ChouchouHomeActivity is started and finish simply closes this screen.
        if (!clickListener.activity.isFromChouchouHome) {
            // The static listener is null when enter received none or after onDestroy cleared it,
            // so both branches check it before calling onResult(0).
            if (ChouchouAnalysisActivity.listener != null) {
                ChouchouAnalysisActivity.listener.onResult(0);
            }
            ActivityNavigator.startActivity(clickListener.activity, ChouchouHomeActivity.class);
        } else {
            if (ChouchouAnalysisActivity.listener != null) {
                ChouchouAnalysisActivity.listener.onResult(0);
            }
        }
        // Runs in both branches, so the analysis screen is closed whichever way the user leaves.
        clickListener.activity.finish();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
