/*
 * Click listener for the bottom logo area, which startTimer binds to the model shown at that time.
 * Each click is wrapped as a join point and closure for AspectJFix.aroundOnClick. When the closure
 * runs, onClickBody passes that bound model to CRNewActivity.handleClick.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRNewActivity$12
        implements View.OnClickListener {
    /**
     * Join point description built once in the static initializer and shared by all clicks.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final CRNewActivity activity;
    final CRModel model;

    static {
        CRNewActivity$12.ajc$preClinit();
    }

    CRNewActivity$12(CRNewActivity cRNewActivity, CRModel cRModel) {
        this.activity = cRNewActivity;
        this.model = cRModel;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRNewActivity.java", CRNewActivity$12.class);

        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CRNewActivity$12", "android.view.View", "view", "", "void"), 678);
    }

    static final void onClickBody(CRNewActivity$12 cRNewActivity$12, View view, JoinPoint joinPoint) {
        cRNewActivity$12.activity.handleClick(cRNewActivity$12.model);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The state array order must match the indexes the closure reads in run().
            AspectJFix.getInstance().aroundOnClick(new CRNewActivity$12$ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast rethrows any Throwable without wrapping it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
