/*
 * Handles taps on the overlay that ClickAreaRunnable places over non-fullClick ads, above the
 * click-area button. onClick builds a join point and passes an InterceptClickClosure to
 * AspectJFix.aroundOnClick, and the closure's run calls onClickAroundBody. That body never calls
 * handleClick: it only posts an INVALID_CLICK statistic when a current model exists and asks for
 * invalid clicks to be reported. Because the overlay has a click listener, it takes the tap
 * instead of the ad views beneath it.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.ACTION;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class InterceptClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint;

    final ClickAreaRunnable clickArea;

    static {
        initJoinPoints();
    }

    InterceptClickListener(ClickAreaRunnable clickArea) {
        this.clickArea = clickArea;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CROpenScreenNewActivity.java", InterceptClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CROpenScreenNewActivity$2$1", "android.view.View", "v", "", "void"), 278);
    }

    final static void onClickAroundBody(InterceptClickListener onClickListener, View v, JoinPoint thisJoinPoint) {
        // After onDestroy sCRModel is null, so a late tap does nothing.
        if (CROpenScreenNewActivity.sCRModel != null && CROpenScreenNewActivity.sCRModel.reportInvalidClick()) {
            CommonManager.postStatics(CROpenScreenNewActivity.sCRModel, ACTION.INVALID_CLICK);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            aspectJFix.aroundOnClick(new InterceptClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
