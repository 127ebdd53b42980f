/*
 * Click listener that setRightBtn puts on the title bar's right text, as the counterpart of the
 * image listener. The click is offered to AnnaReceiver first. If not intercepted, it runs through
 * ClickAspect.aroundClick as a join point. triggerRightClickAlt then hands the view and the stored
 * param to ReactActivity.onRightButtonClick, which reaches the React fragment only when one
 * exists.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReactActivity$4 implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by all clicks.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static final void triggerRightClickAlt(final ReactActivity$4 listener, final View view, final JoinPoint clickJoinPoint) {
        // Same forwarding as the image listener, so text and image clicks reach the fragment with
        // identical params.
        listener.activity.onRightButtonClick(view, listener.param);
    }
    
    static {
        initJoinPoint();
    }
    
    private static void initJoinPoint() {
        final Factory factory = new Factory("ReactActivity.java", ReactActivity$4.class);
        ReactActivity$4.joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$4", "android.view.View", "v", "", "void"), 380);
    }
    
    final ReactActivity activity;
    /**
     * Fixed for the life of this listener; setRightBtn replaces the listener to change it.
     */
    final String param;
    
    ReactActivity$4(final ReactActivity activity, final String param) {
        this.activity = activity;
        this.param = param;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            // When intercepted, onIntercept handles the click and the method returns at once.
            if (AnnaReceiver.onMethodEnter("com.quavolix.android.react.ui.ReactActivity$4", this, "onClick", new Object[] { view }, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.android.react.ui.ReactActivity$4", this, "onClick", new Object[] { view }, "V");
                return;
            }
            final JoinPoint clickJoinPoint = Factory.makeJP(ReactActivity$4.joinPoint, this, this, view);
            final ClickAspect aspect = ClickAspect.aspectOf();
            final Object[] args = { this, view, clickJoinPoint };
            aspect.aroundClick(new RightClickAltClosure(args).linkClosureAndJoinPoint(69648));
            // Not reached when aroundClick throws.
            AnnaReceiver.onMethodExit("com.quavolix.android.react.ui.ReactActivity$4", this, "onClick", new Object[] { view }, "V");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows checked exceptions of the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
