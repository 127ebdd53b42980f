package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the feedback text. It behaves the same as the feedback button: both end in
 * goToFeedback.
 */
class FeedbackTextClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final FeedBackWebViewFragment fragment;

    static {
        ajc$preClinit();
    }

    FeedbackTextClickListener(FeedBackWebViewFragment feedBackWebViewFragment) {
        this.fragment = feedBackWebViewFragment;
    }

    /**
     * Builds, once at class load, the static join point the aspect receives for this listener's
     * onClick.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("FeedBackWebViewFragment.java", FeedbackTextClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.feedback.FeedBackWebViewFragment$3",
                        "android.view.View", "v", "", "void"), 122);
    }

    /**
     * The state array order (listener, view, join point) must match the indices that
     * FeedBackWebViewFragmentSecondClickAdvice reads back.
     */
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new FeedBackWebViewFragmentSecondClickAdvice(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    static final void onClickBody(FeedbackTextClickListener listener, View v, JoinPoint joinPoint) {
        listener.fragment.goToFeedback();
    }

    /**
     * Rethrows any Throwable from the aspect unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
