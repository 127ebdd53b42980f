/*
 * Closes CommunityTabActivity when its back icon is tapped, routing the tap through AspectJ around
 * advice. onClick packs the listener, the view and a join point into a closure for AspectJFix, and
 * finishActivity holds the body that the closure runs.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back icon of CommunityTabActivity: closes the screen. onClick goes through AspectJFix around
 * advice, which reaches finishActivity via CommunityTabItemClickClosure.
 */
class BackClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickSignature;

    static {
        Factory factory = new Factory("CommunityTabActivity.java", BackClickListener.class);
        // The join point's static part is built once per class and describes onClick(View) of this
        // listener.
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.tab.BackClickListener", "android.view.View", "v", "", "void"), 1);
    }

    final CommunityTabActivity activity;

    BackClickListener(CommunityTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new CommunityTabItemClickClosure(new Object[]{this, v, Factory.makeJP(clickSignature, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any Throwable, checked or not, through unchanged instead of wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    static final void finishActivity(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception gets past the compiler; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
