package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the feedback button. It opens the feedback form through goToFeedback, with the
 * click routed through the click aspect.
 */
class FeedbackButtonClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final FeedBackWebViewFragment fragment;

    static {
        ajc$preClinit();
    }

    FeedbackButtonClickListener(FeedBackWebViewFragment feedBackWebViewFragment) {
        this.fragment = feedBackWebViewFragment;
    }

    /**
     * Builds, once at class load, the static join point the aspect receives for this listener's
     * onClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FeedBackWebViewFragment.java", FeedbackButtonClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackWebViewFragment$2",
                        "android.view.View", "v", "", "void"), 115);
    }

    /**
     * The state array order (listener, view, join point) must match the indices that
     * FeedBackWebViewFragmentFirstClickAdvice reads back.
     */
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new FeedBackWebViewFragmentFirstClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void onClickBody(FeedbackButtonClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.goToFeedback();
    }

    /**
     * Rethrows any Throwable from the aspect unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
