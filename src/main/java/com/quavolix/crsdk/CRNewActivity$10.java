/*
 * Click listener for the countdown area, which startTimer binds to the model being shown. Each
 * click becomes an AspectJ join point and closure that are handed to AspectJFix.aroundOnClick.
 * When the closure runs, onClickBody logs an event, closes the ad through CRController, marks the
 * model closed and exits the page with CLOSE_AD.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRNewActivity$10
        implements View.OnClickListener {
    /**
     * Join point description built once in the static initializer and reused by every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final CRNewActivity activity;
    final CRModel model;

    static {
        CRNewActivity$10.ajc$preClinit();
    }

    CRNewActivity$10(CRNewActivity cRNewActivity, CRModel cRModel) {
        this.activity = cRNewActivity;
        this.model = cRModel;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CRNewActivity.java", CRNewActivity$10.class);

        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CRNewActivity$10", "android.view.View", "view", "", "void"), 659);
    }

    /**
     * The steps stop at the first exception, which is only printed; isClosed is set only after
     * closeAD returns.
     */
    static final void onClickBody(CRNewActivity$10 cRNewActivity$10, View view, JoinPoint joinPoint) {
        try {
            StatisticsManager.onEvent(cRNewActivity$10.activity.mActivity.getApplicationContext(), "kpgg-pass");
            CRController.getInstance().closeAD(cRNewActivity$10.model);
            cRNewActivity$10.model.isClosed = true;
            cRNewActivity$10.activity.finishCustomer(CRNewActivity.CRATCTION.CLOSE_AD);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The state array order (listener, view, join point) must match the indexes the
            // closure reads in run().
            AspectJFix.getInstance().aroundOnClick(new CRNewActivity$10$ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable from the advice leave onClick without being
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
