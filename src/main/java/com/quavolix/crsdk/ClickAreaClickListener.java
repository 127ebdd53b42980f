/*
 * Handles taps on the click-area button that ClickAreaRunnable adds for ads that are not
 * third-party SDK ads. onClick creates a join point and passes a ClickAreaClickClosure to
 * AspectJFix.aroundOnClick, and the closure's run calls onClickAroundBody. That body sends the
 * current sCRModel to the owner's handleClick as a third-party-flagged click that may jump. The
 * flag makes the tap skip handleClick's fullClick check, so the button counts even when the rest
 * of the ad is not clickable.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClickAreaClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint;

    final ClickAreaRunnable clickArea;

    static {
        initJoinPoints();
    }

    ClickAreaClickListener(ClickAreaRunnable clickArea) {
        this.clickArea = clickArea;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CROpenScreenNewActivity.java", ClickAreaClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CROpenScreenNewActivity$2$2", "android.view.View", "v", "", "void"), 292);
    }

    final static void onClickAroundBody(ClickAreaClickListener onClickListener, View v, JoinPoint thisJoinPoint) {
        onClickListener.clickArea.owner.handleClick(CROpenScreenNewActivity.sCRModel, false, true);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            aspectJFix.aroundOnClick(new ClickAreaClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
