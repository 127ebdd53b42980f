/*
 * Back-button click listener whose click passes through an around advice before reaching
 * onBackPressed on the captured activity. onClick builds a join point from the static part
 * prepared when the class loads, packs it with this listener and the view into a closure, and
 * hands that to AspectJFix.aroundClick; the body runs when the closure's run is invoked.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AnimWvDetailFragment$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    AnimWvDetailFragment$1(AnimWvDetailFragment this$0, Activity activity) {
        this.fragment = this$0;
        this.activity = activity;
    }
    final AnimWvDetailFragment fragment;
    final Activity activity;

    private static void ajc$preClinit() {
        Factory factory = new Factory("AnimWvDetailFragment.java", AnimWvDetailFragment$1.class);
        // Built once per class load, so every click reuses the same static part for onClick's
        // execution signature.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.AnimWvDetailFragment$1", "android.view.View", "view", "", "void"), 66);
    }

    static final void onClickBody(AnimWvDetailFragment$1 this$0, View view, JoinPoint jp) {
        this$0.activity.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint jP = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order is fixed: the closure's run reads index 0 as the listener, 1 as the view
            // and 2 as the join point.
            Object[] args = {this, view, jP};
            aspectJFix.aroundClick(new AnimWvDetailFragment$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked ones included, is rethrown unchanged rather
            // than wrapped.
            throw rethrow(thrown);
        }
    }

    // rethrows a checked Throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
