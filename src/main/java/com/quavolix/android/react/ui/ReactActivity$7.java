/*
 * Click listener that setupActivityUi puts on the title text, only when isDebugMode() is true.
 * After the AnnaReceiver interception check, the click passes through ClickAspect.aroundClick.
 * showDevHint then shows a toast and asks the React fragment to open its developer panel through
 * showDevPanel. showDevPanel does nothing while no fragment exists.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;
import com.oblatia.framework.ui.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReactActivity$7 implements View.OnClickListener {
    /**
     * Static part of the click join point, set by the static initializer and reused for every
     * click.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static final void showDevHint(final ReactActivity$7 listener, final View view, final JoinPoint clickJoinPoint) {
        // The toast is shown before the panel call, so it appears even when no fragment is there
        // to open the panel.
        ToastUtils.show(listener.activity, "\u5c06\u5f39\u51fa\u5f00\u53d1\u8005\u8bbe\u7f6e,\u5982\u679c\u662fMIUI\u8bf7\u8bbe\u7f6e\u5f39\u7a97\u6743\u9650");
        listener.activity.showDevPanel();
    }
    
    static {
        initJoinPoint();
    }
    
    private static void initJoinPoint() {
        final Factory factory = new Factory("ReactActivity.java", ReactActivity$7.class);
        ReactActivity$7.joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$7", "android.view.View", "v", "", "void"), 628);
    }
    
    /**
     * Owning activity that supplies the toast context and the fragment.
     */
    final ReactActivity activity;
    
    ReactActivity$7(final ReactActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            // An intercepted click shows neither the toast nor the panel.
            if (AnnaReceiver.onMethodEnter("com.quavolix.android.react.ui.ReactActivity$7", this, "onClick", new Object[] { view }, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.android.react.ui.ReactActivity$7", this, "onClick", new Object[] { view }, "V");
                return;
            }
            final JoinPoint clickJoinPoint = Factory.makeJP(ReactActivity$7.joinPoint, this, this, view);
            final ClickAspect aspect = ClickAspect.aspectOf();
            final Object[] args = { this, view, clickJoinPoint };
            aspect.aroundClick(new DevHintClickClosure(args).linkClosureAndJoinPoint(69648));
            // Not reached when aroundClick throws; the throwable leaves through rethrow$.
            AnnaReceiver.onMethodExit("com.quavolix.android.react.ui.ReactActivity$7", this, "onClick", new Object[] { view }, "V");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows checked exceptions of the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
