/*
 * Click listener for a dropped-frames row that routes each click through AspectJFix.aroundOnClick
 * as an around-advice join point. The row's action, opening DropFramesDetailActivity for the bound
 * item's thread name, sits in handleClick and runs only when the advice proceeds into the closure.
 */
package com.oblatia.monitor.viewholder;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.monitor.activity.DropFramesDetailActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DropFramesClickListener implements View.OnClickListener {

    final DisplayDropFramesViewHolder holder;

    static {
        // The static join-point part must exist before any onClick builds a join point from it.
        initJoinPoints();
    }

    DropFramesClickListener(DisplayDropFramesViewHolder holder) {
        this.holder = holder;
    }

    // Click body, invoked through the AspectJ closure
    static final void handleClick(DropFramesClickListener listener, View view, JoinPoint joinPoint) {
        // The cast requires the row to have been inflated with an Activity context; any other
        // context throws ClassCastException.
        Activity curActivity = (Activity) view.getContext();
        // Reads the holder's item at click time, so it uses whatever was last bound.
        DropFramesDetailActivity.start(curActivity, listener.holder.item.threadName);
    }


    private static JoinPoint.StaticPart ajc_tjp_1;

    private static void initJoinPoints() {
        Factory factory = new Factory("DisplayDropFramesViewHolder.java", DropFramesClickListener.class);
        ajc_tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.monitor.viewholder.DisplayDropFramesViewHolder$1",
                        "android.view.View", "v", "", "void"), 33);
    }

    @Override
    public void onClick(View v) {
        try {

            JoinPoint joinPoint = Factory.makeJP(ajc_tjp_1, this, this, v);
            AspectJFix.getInstance().aroundOnClick(
                    new DropFramesClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648)
            );
        } catch (Throwable throwable) {
            // rethrow passes any Throwable up unchanged, checked ones included, because the cast
            // to T is unchecked; its return type only lets this throw statement compile.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
