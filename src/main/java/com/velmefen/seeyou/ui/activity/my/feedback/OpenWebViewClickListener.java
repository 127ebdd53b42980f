/*
 * Handles the title-bar right button of FeedBackActivity, which initFeedBackTitleBar installs only
 * when its config flag is enabled. onClick builds a join point from the static pointcut and passes
 * it with the view, wrapped in OpenWebViewClickClosure, to AspectJFix.aroundOnClick; handleClick
 * logs an analytics event and opens the feedback web page through the SeeyouToAccountStub
 * protocol.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;
import android.view.View.OnClickListener;

import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenWebViewClickListener
        implements OnClickListener {

    private static JoinPoint.StaticPart pointcut;
    /**
     * Activity whose application context is used both for the event and for opening the page.
     */
    final FeedBackActivity activity;

    static
    {
        initPointcut();
    }

    OpenWebViewClickListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    private static void initPointcut()
    {
        Factory factory1 = new Factory("FeedBackActivity.java", OpenWebViewClickListener.class);
        pointcut = factory1.makeSJP("method-execution", factory1.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity$1", "android.view.View", "v", "", "void"), 178);
    }

    static final void handleClick(OpenWebViewClickListener openwebviewclicklistener, View view, JoinPoint joinpoint)
    {
        StatisticsManager.onEvent(openwebviewclicklistener.activity
            .getApplicationContext(), "yjfk-bz");
        SeeyouToAccountStub proxy = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class);
        proxy.toFeedBackWebViewActivity(openwebviewclicklistener.activity
                .getApplicationContext());
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix.getInstance().aroundOnClick((new OpenWebViewClickClosure(new Object[] {this, view, joinpoint})).linkClosureAndJoinPoint(69648));
            return;
        }
        catch (Throwable throwable)
        {
            // rethrowUnchecked lets any Throwable, checked ones included, leave onClick unchanged.
            throw rethrowUnchecked(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }


}
