/*
 * A close-icon listener that routes each click through AspectJFix.aroundOnClick, wrapped in a
 * CloseClickClosure. When the closure runs, handleCloseClick hides the manager's bar, marks it as
 * closed by the user and reports a close event.
 */
package com.velmefen.seeyou.ui.activity.my.manager;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.GaIntlController;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final SeeyouBottomUILoginPromotionManager manager;
    static final void handleCloseClick(CloseClickListener listener, View v, JoinPoint joinPoint) {
        listener.manager.loginPromotionLayout.setVisibility(View.GONE);
        // Once closedByUser is true, later refreshVisibility calls on the built bar leave it
        // hidden instead of showing it again.
        listener.manager.closedByUser = true;

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("action", "2");
        dataMap.put("event", "zcdl_register_guide");
        dataMap.put("public_type", "close");
        GaIntlController.INSTANCE.onEvent("/event", dataMap);
    }

    CloseClickListener(SeeyouBottomUILoginPromotionManager mgr) {
        this.manager = mgr;
    }

    static {
        // The static initializer builds the join point static part once per class load, so it is
        // ready before any onClick call.
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("SeeyouBottomUILoginPromotionManager.java", CloseClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.manager.SeeyouBottomUILoginPromotionManager$3", "android.view.View", "v", "", "void"), 180);
    }

    @Override
    public void onClick(View v) {
        try {
            // The array order {this, v, joinPoint} must match the casts in CloseClickClosure.run.
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new CloseClickClosure(new Object[]{this, v, linkClosureAndJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from the advice or the handler is thrown again unchanged; the generic
            // cast lets checked exceptions escape without being declared or wrapped.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
