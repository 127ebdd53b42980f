/*
 * Click listener for the checkbox frame in ProtocolView. onClick does not toggle directly: it
 * packs itself, the clicked view and a JoinPoint built from a shared static descriptor into an
 * AspectClosure and hands that to AspectJFix.aroundOnClick. toggleAgreement takes those same three
 * values, flips the checkbox and copies the new state into agreed.
 */
package com.velmefen.seeyou.ui.widget;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToggleClickListener implements View.OnClickListener {
    static {
        initStaticPart();
    }

    final ProtocolView protocolView;

    ToggleClickListener(ProtocolView protocolView) {
        this.protocolView = protocolView;
    }

    private static JoinPoint.StaticPart staticPart;

    private static void initStaticPart() {
        Factory factory = new Factory("ProtocolView.java", ToggleClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.widget.ProtocolView$1", "android.view.View", "v", "", "void"), 101);
    }

    static final void toggleAgreement(ToggleClickListener protocolToggleListener, View view, JoinPoint joinPoint) {
        boolean isChecked = !protocolToggleListener.protocolView.checkBox.isChecked();
        protocolToggleListener.protocolView.checkBox.setChecked(isChecked);
        protocolToggleListener.protocolView.agreed = isChecked;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] closureArgs = new Object[3];
            closureArgs[0] = this;
            closureArgs[1] = view;
            closureArgs[2] = joinPoint;
            aspectJFix.aroundOnClick(new AspectClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
