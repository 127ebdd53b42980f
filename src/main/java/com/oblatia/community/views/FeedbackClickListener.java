/*
 * Handles taps on the feedback icon of a TTQFeedUserView by wrapping each click in an AspectJ join
 * point and passing it to AspectJFix.aroundOnClick, together with a closure over the listener, the
 * view and the join point. The static handleClick holds the click's effect: it reports the view's
 * bound feed item to the view's listener as removed.
 */
package com.oblatia.community.views;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FeedbackClickListener implements View.OnClickListener {
    final TTQFeedUserView userView;

    FeedbackClickListener(final TTQFeedUserView userView) {
        this.userView = userView;
    }

    /**
     * Built once when the class loads and shared by every click; it describes execution of an
     * onClick that takes a View and returns void.
     */
    private static final JoinPoint.StaticPart onClickStaticPart;
    static {
        Factory factory = new Factory("TTQFeedUserView.java", FeedbackClickListener.class);
        onClickStaticPart =
                factory.makeSJP(
                        "method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.community.views.TTQFeedUserView$1", "android.view.View", "v", "", "void"),
                        67);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The slots follow the order of handleClick's parameters: listener, view, join point.
            Object[] args = new Object[3];
            args[0] = this;
            args[1] = v;
            args[2] = joinPoint;
            aspectJFix.aroundOnClick(new FeedbackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables pass through rethrow unchanged instead of being wrapped in
            // another exception.
            throw rethrow(throwable);
        }
    }

    static final void handleClick(FeedbackClickListener clickListener, View v, JoinPoint joinPoint) {
        // With no listener set the click does nothing; before any bind, the reported position is 0
        // and the model is null.
        if (clickListener.userView.feedActionListener != null) {
            clickListener.userView.feedActionListener.onItemRemoved(clickListener.userView.position, clickListener.userView.feedModel);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
