/*
 * Handles taps on FeedBackActivity's loading view by reloading the feedback data. onClick wraps
 * the listener, view and a join point in RefreshClickClosure and passes it to
 * AspectJFix.aroundOnClick; handleClick holds the reload.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;
import android.view.View.OnClickListener;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefreshClickListener
        implements OnClickListener {

    private static JoinPoint.StaticPart pointcut;
    final FeedBackActivity activity;

    static
    {
        initPointcut();
    }

    RefreshClickListener(FeedBackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    private static void initPointcut()
    {
        Factory factory1 = new Factory("FeedBackActivity.java", RefreshClickListener.class);
        pointcut = factory1.makeSJP("method-execution", factory1.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity$5", "android.view.View", "view", "", "void"), 495);
    }

    static final void handleClick(RefreshClickListener refreshclicklistener, View view, JoinPoint joinpoint)
    {
        // Passing true shows the loading state again while feedBackData is still null, as after a
        // failed first load.
        refreshclicklistener.activity.loadFeedBackData(true);
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix.getInstance().aroundOnClick((new RefreshClickClosure(new Object[] {
                this, view, joinpoint
            })).linkClosureAndJoinPoint(69648));
            return;
        }
        catch (Throwable throwable)
        {
            // Any Throwable, checked ones included, passes through unchanged.
            throw rethrowUnchecked(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        throw (T) thrown;
    }


}
