/*
 * Click listener for the two more buttons of the mini-tool top bar. Like the close listener, it
 * offers the click to AnnaReceiver first and then routes it through ClickAspect.aroundClick with a
 * join point. showMoreDialog opens a MiniToolMoreDialog over the config's more list, and
 * ReactActivity$2$1 handles the chosen index. hasUri and uri come from the uri-call-all extra that
 * setupTopBar reads, and they flow on to that handler.
 */
package com.quavolix.android.react.ui;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.anna.client.impl.AnnaReceiver;
import com.oblatia.framework.ui.utils.MiniToolMoreDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReactActivity$2 implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every click on this class.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final ReactActivity activity;
    /**
     * True when uri-call-all is non-empty. It is passed to show, and the handler checks it again
     * before adding a shortcut.
     */
    final boolean hasUri;
    /**
     * Target of any shortcut the handler adds; null when the extra was absent.
     */
    final String uri;
    
    /**
     * Reads miniToolBean at click time. setupTopBar sets that bean before it attaches this
     * listener.
     */
    static final void showMoreDialog(final ReactActivity$2 listener, final View view, final JoinPoint clickJoinPoint) {
        new MiniToolMoreDialog(listener.activity, new ReactActivity$2$1(listener), listener.activity.miniToolBean.more).show(listener.hasUri);
    }
    
    static {
        initJoinPoint();
    }
    
    private static void initJoinPoint() {
        final Factory factory = new Factory("ReactActivity.java", ReactActivity$2.class);
        ReactActivity$2.joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.android.react.ui.ReactActivity$2", "android.view.View", "v", "", "void"), 235);
    }
    
    ReactActivity$2(final ReactActivity activity, final boolean hasUri, final String uri) {
        this.activity = activity;
        this.hasUri = hasUri;
        this.uri = uri;
    }
    
    @Override
    public void onClick(final View view) {
        try {
            // An intercepted click never opens the dialog and skips onMethodExit.
            if (AnnaReceiver.onMethodEnter("com.quavolix.android.react.ui.ReactActivity$2", this, "onClick", new Object[] { view }, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.android.react.ui.ReactActivity$2", this, "onClick", new Object[] { view }, "V");
                return;
            }
            final JoinPoint clickJoinPoint = Factory.makeJP(ReactActivity$2.joinPoint, this, this, view);
            final ClickAspect aspect = ClickAspect.aspectOf();
            final Object[] args = { this, view, clickJoinPoint };
            aspect.aroundClick(new MoreClickClosure(args).linkClosureAndJoinPoint(69648));
            // Skipped when aroundClick throws; the throwable is rethrown through rethrow$.
            AnnaReceiver.onMethodExit("com.quavolix.android.react.ui.ReactActivity$2", this, "onClick", new Object[] { view }, "V");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // rethrows checked exceptions of the aspect without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
