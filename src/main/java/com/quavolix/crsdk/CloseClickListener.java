/*
 * Handles taps on the countdown container, which serves as the skip and close control. onClick
 * builds a join point and passes a CloseClickClosure to AspectJFix.aroundOnClick, and the
 * closure's run calls onClickAroundBody. That body logs an analytics event, asks CRController to
 * close the model and marks the model closed. It then ends the page through finishCustomer with
 * CLOSE_AD, which sends onCloseAD and sets the top-view close mark if the show had not completed.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint;

    final CROpenScreenNewActivity owner;
    final CRModel crModel;

    static {
        initJoinPoints();
    }

    CloseClickListener(CROpenScreenNewActivity activity, CRModel crModel) {
        this.owner = activity;
        this.crModel = crModel;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CROpenScreenNewActivity.java", CloseClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CROpenScreenNewActivity$3", "android.view.View", "view", "", "void"), 455);
    }

    final static void onClickAroundBody(CloseClickListener onClickListener, View view, JoinPoint thisJoinPoint) {
        try {
            StatisticsManager.onEvent(onClickListener.owner.getApplicationContext(), "kpgg-pass");
            CRController.getInstance().closeAD(onClickListener.crModel);
            // Set before finishCustomer runs the close callback and finishes the page.
            onClickListener.crModel.isClosed = true;
            onClickListener.owner.finishCustomer(CROpenScreenNewActivity.CRATCTION.CLOSE_AD, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new CloseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
