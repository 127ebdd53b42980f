/*
 * Click listener for the foot button of BabyWeekGrowDelegate. It holds the delegate and the button
 * model that were bound. A static join point part is built once, when the class loads. Each click
 * wraps the listener, the view and a new join point in a WeekChangeAspectClosure and hands it to
 * AspectJFix.aroundOnClick. beginClick opens the host's jump uri for the button and records "2"
 * through the delegate.
 */
package com.oblatia.yunyu.weekchange.delegate;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.yunyu.weekchange.model.BabyWeekFootButtonModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FootButtonClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BabyWeekGrowDelegate val$this$0;
    final BabyWeekFootButtonModel val$footButton;

    static {
        ajc$preClinit();
    }

    FootButtonClickListener(BabyWeekGrowDelegate babyWeekGrowDelegate, BabyWeekFootButtonModel babyWeekFootButtonModel) {
        this.val$this$0 = babyWeekGrowDelegate;
        this.val$footButton = babyWeekFootButtonModel;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BabyWeekGrowDelegate.java", FootButtonClickListener.class);
        // Describes a method execution of onClick that takes one View named v and returns void,
        // attributed to the grow delegate's source file.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.yunyu.weekchange.delegate.BabyWeekGrowDelegate$1", "android.view.View", "v", "", "void"), 82);
    }

    // Original click body, run by the woven closure
    static final void beginClick(FootButtonClickListener listener, View view, JoinPoint joinPoint) {
        // The host is read through the stored delegate when the click happens. If it is null, the
        // click neither navigates nor logs.
        if (listener.val$this$0.weekHost != null) {
            Router.getInstance().open(listener.val$this$0.weekHost.getJumpUri(listener.val$footButton.getUri()));
            listener.val$this$0.recordBiClick("2");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point is built fresh on each click, with this listener as both this and
            // target and the clicked view as its one argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectOf = AspectJFix.getInstance();
            aspectOf.aroundOnClick(new WeekChangeAspectClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns, and writing it as a throw ends this path for the language's
            // reachability rules.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice unchanged, checked or not
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so no check runs and the original throwable
        // propagates as is.
        throw (T) thrown;
    }
}
