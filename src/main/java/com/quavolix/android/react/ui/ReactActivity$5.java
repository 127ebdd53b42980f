/*
 * Click listener that setRightBtnOnClickListener puts on the title bar's right image. It swaps the
 * param without touching the button's text or image. Each click is offered to AnnaReceiver.
 * Otherwise it passes through ClickAspect.aroundClick, and triggerRightClickSecond forwards the
 * view and param to ReactActivity.onRightButtonClick, which calls the React fragment when present.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReactActivity$5 implements View.OnClickListener {
    /**
     * Shared static join point part, created when the class is initialised.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static final void triggerRightClickSecond(final ReactActivity$5 listener, final View view, final JoinPoint clickJoinPoint) {
        // No effect if the activity has no fragment yet.
        listener.activity.onRightButtonClick(view, listener.param);
    }
    
    static {
        initJoinPoint();
    }
    
    private static void initJoinPoint() {
        final Factory factory = new Factory("ReactActivity.java", ReactActivity$5.class);
        ReactActivity$5.joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$5", "android.view.View", "v", "", "void"), 418);
    }
    
    final ReactActivity activity;
    /**
     * The param given to setRightBtnOnClickListener, repeated on every click.
     */
    final String param;
    
    ReactActivity$5(final ReactActivity activity, final String param) {
        this.activity = activity;
        this.param = param;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            // A true result skips the aspect and onMethodExit.
            if (AnnaReceiver.onMethodEnter("com.quavolix.android.react.ui.ReactActivity$5", this, "onClick", new Object[] { view }, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.android.react.ui.ReactActivity$5", this, "onClick", new Object[] { view }, "V");
                return;
            }
            final JoinPoint clickJoinPoint = Factory.makeJP(ReactActivity$5.joinPoint, this, this, view);
            final ClickAspect aspect = ClickAspect.aspectOf();
            final Object[] args = { this, view, clickJoinPoint };
            aspect.aroundClick(new RightClickSecondClosure(args).linkClosureAndJoinPoint(69648));
            // Runs only after aroundClick returns normally.
            AnnaReceiver.onMethodExit("com.quavolix.android.react.ui.ReactActivity$5", this, "onClick", new Object[] { view }, "V");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows checked exceptions of the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
