/*
 * Cancel-button listener for WeightManagerBarView. onClick packs itself, the view and a join point
 * into a CancelClickClosure and hands it to AspectJFix.aroundOnClick. The closure's run calls
 * cancelClickBody, which works on the owner bar. The static join-point part is built once in the
 * static initializer, before any click can occur.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class CancelClickListener implements View.OnClickListener {
    final WeightManagerBarView owner;
    private static JoinPoint.StaticPart joinPoint;

    CancelClickListener(WeightManagerBarView weightManagerBarView) {
        this.owner = weightManagerBarView;
    }

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory jpf = new Factory("WeightManagerBarView.java", CancelClickListener.class);
        // Describes onClick of WeightManagerBarView$1 taking one View; makeJP at click time pairs
        // it with this listener and the clicked view.
        joinPoint = jpf.makeSJP("method-execution", jpf.makeMethodSig("1", "onClick", "com.quavolix.calendar.view.WeightManagerBarView$1", "android.view.View", "v", "", "void"), 68);
    }

    /**
     * Refreshes the remind state before hiding the bar and logging the cancel label;
     * clickJoinPoint is not read.
     */
    static final void cancelClickBody(CancelClickListener cancelClickListener, View view, JoinPoint clickJoinPoint) {
        cancelClickListener.owner.manager.refreshWeightRemind();
        cancelClickListener.owner.hide();
        cancelClickListener.owner.trackClick("取消");
    }

    @Override
    public void onClick(View view) {
        try {
            // The array order this, view, join point must match the casts in
            // CancelClickClosure.run.
            AspectJFix.getInstance().aroundOnClick(new CancelClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
