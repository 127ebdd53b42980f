/*
 * Handles a tap anywhere on a home ad card, routed through AspectJFix's around-click advice in the
 * same way as the close listener. When the advice proceeds, onClickBody wraps the card's current
 * size and the card itself in ClickParams. It passes these and the ad model to ViewUtil's
 * third-party statistics step, together with a CRHomeBase2$2$1 callback that performs the actual
 * click.
 */
package com.quavolix.crsdk.view.home2;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRHomeBase2$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final CRHomeBase2 this$0;
    final CRModel val$model;

    static {
        initJoinPoints();
    }

    CRHomeBase2$2(CRHomeBase2 homeBase, CRModel cRModel) {
        this.this$0 = homeBase;
        this.val$model = cRModel;
    }

    static final void onClickBody(CRHomeBase2$2 listener, View v, JoinPoint joinPoint) {
        // Width and height are read when the click happens, and the same ClickParams instance is
        // shared with the callback.
        ClickParams clickParams = new ClickParams(listener.this$0.getWidth(), listener.this$0.getHeight(), listener.this$0);
        ViewUtil.clickAdThirdPartyStatistics(listener.val$model, clickParams, new CRHomeBase2$2$1(listener, clickParams));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The state order this, v, joinPoint must match the casts in the closure's run method.
            AspectJFix.getInstance().aroundOnClick(new CRHomeBase2$2$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CRHomeBase2.java", CRHomeBase2$2.class);
        // Describes onClick as a public method of this class that takes one View and returns void.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.home2.CRHomeBase2$2", "android.view.View", "v", "", "void"), 204);
    }

    // Rethrows any throwable from the advice unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
