/*
 * Handles taps on the bottom logo strip of the splash page. onClick builds a join point for the
 * tap and passes a BottomLogoClickClosure to AspectJFix.aroundOnClick, and the closure's run calls
 * onClickAroundBody with the same listener and view. That body ignores third-party SDK ads and
 * otherwise sends the model to the owner's handleClick as an own click that may jump. For a
 * non-fullClick ad outside a popup window, that means the tap is only reported as invalid. The
 * join-point description is built once in the static initializer, so it exists before any tap.
 */
package com.quavolix.crsdk;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomLogoClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickJoinPoint;

    final CROpenScreenNewActivity owner;
    final CRModel crModel;

    static {
        initJoinPoints();
    }

    BottomLogoClickListener(CROpenScreenNewActivity activity, CRModel crModel) {
        owner = activity;
        this.crModel = crModel;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CROpenScreenNewActivity.java", BottomLogoClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.CROpenScreenNewActivity$4", "android.view.View", "view", "", "void"), 469);
    }

    final static void onClickAroundBody(BottomLogoClickListener onClickListener, View view, JoinPoint thisJoinPoint) {
        if (onClickListener.crModel.isThirdPartySDK()) {
            return;
        }
        onClickListener.owner.handleClick(onClickListener.crModel, false, false);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspectJFix.aroundOnClick(new BottomLogoClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Rethrows any Throwable unchanged; the unchecked generic cast lets checked exceptions
            // pass without being wrapped or declared.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
