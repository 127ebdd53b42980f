/*
 * Click listener for the lactation header's help link, handed to initHelper by
 * HeadStatusObserver.onComplete. onClick wraps each click in an AspectJ join point and passes a
 * closure to AspectJFix.aroundOnClick. onHelpClicked opens the help web page with the same url and
 * title as the helper's state-1 click.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UrlClickListener implements View.OnClickListener {
    final HeadStatusObserver observer;
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    UrlClickListener(HeadStatusObserver headStatusObserver) {
        // The observer is kept only to reach the helper's application in onHelpClicked.
        observer = headStatusObserver;
    }

    // join point description of onClick used by the click aspect
    private static void initStaticParts() {
        Factory factory = new Factory("AnalysisMainLactationHelper.java", UrlClickListener.class);
        // The signature names onClick in AnalysisMainLactationHelper$1$1, not in this class, so
        // the aspect sees that declaring type for these clicks.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainLactationHelper$1$1", "android.view.View", "v", "", "void"), 202);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, v);
            // The closure carries this listener, the view and the join point in the same order as
            // the lactation click path.
            AspectJFix.getInstance().aroundOnClick(new HelperClickClosure2(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice leaves onClick unwrapped through rethrow.
            throw rethrow(throwable);
        }
    }

    static final void onHelpClicked(UrlClickListener urlClickListener, View v, JoinPoint joinPoint) {
        String url = CalendarApiUrl.FEED_MORE_HELP.getUrl();
        // The application context is reached through observer.helper, so the observer passed to
        // the constructor must not be null.
        WebViewLauncher.openWebPageWithTitle(urlClickListener.observer.helper.application, url, DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLactationHelper_string_1));
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
