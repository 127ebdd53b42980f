/*
 * Handles a tap on an ad's close button. onClick builds an AspectJ join point and hands a closure
 * to AspectJFix's around-click advice, which decides whether onClickBody runs. The body first
 * tells the remove listener, if one is set, which list position to drop, then asks CRController to
 * close the ad. The static join-point description is built once when the class loads, before any
 * click can happen.
 */
package com.quavolix.crsdk.view.home2;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRHomeBase2$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final CRHomeBase2.Params val$params;
    final CRModel val$mCRModel;

    static {
        initJoinPoints();
    }

    CRHomeBase2$1(CRHomeBase2.Params params, CRModel cRModel) {
        this.val$params = params;
        this.val$mCRModel = cRModel;
    }

    /**
     * Runs only if the advice proceeds; v and joinPoint are not used here. mPosition is -1 when
     * the caller never set it.
     */
    static final void onClickBody(CRHomeBase2$1 listener, View v, JoinPoint joinPoint) {
        if (listener.val$params.mRemoveListener != null) {
            listener.val$params.mRemoveListener.onRemoveAD(listener.val$params.mPosition);
        }
        CRController.getInstance().closeAD(listener.val$mCRModel);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The state array holds this, v and joinPoint in that order, matching the casts in the
            // closure's run method.
            AspectJFix.getInstance().aroundOnClick(new CRHomeBase2$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CRHomeBase2.java", CRHomeBase2$1.class);
        // Describes onClick as a public method of this class that takes one View named v and
        // returns void, so the advice sees the intercepted method's signature.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.home2.CRHomeBase2$1", "android.view.View", "v", "", "void"), 106);
    }

    // Rethrows any throwable from the advice unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
