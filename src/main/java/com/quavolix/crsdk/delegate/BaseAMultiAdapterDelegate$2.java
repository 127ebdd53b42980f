/*
 * Handles a click on the close button of a CRHomeBase1 bottom layout by opening the feedback flow
 * instead of removing the item at once. onClick builds a JoinPoint from the static part prepared
 * in the static initializer and wraps it in a closure. It hands the closure to
 * AspectJFix.aroundClick, and the closure's run calls onClick_aroundBody0. Removal happens later,
 * only if FeedBackManager calls the BaseAMultiAdapterDelegate$2$1 callback created here.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.manager.FeedBackManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home1.CRHomeBase1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseAMultiAdapterDelegate$2 implements View.OnClickListener {

    /**
     * Set once during class initialization and shared by all instances for building each click's
     * JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    final BaseAMultiAdapterDelegate delegate;
    final CRModel item;
    final CRHomeBase1 view;
    final BaseViewHolder holder;

    static {
        ajc$preClinit();
    }

    BaseAMultiAdapterDelegate$2(BaseAMultiAdapterDelegate delegate, CRModel item, CRHomeBase1 view, BaseViewHolder holder) {
        this.delegate = delegate;
        this.item = item;
        this.view = view;
        this.holder = holder;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseAMultiAdapterDelegate.java", BaseAMultiAdapterDelegate$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate$2",
                        "android.view.View", "v", "", "void"), 104);
    }

    /**
     * The clicked View, a null second argument, the item and a close callback bound to this
     * listener go to clickFeedBack. The callback reaches the delegate, view and holder through
     * this listener's fields.
     */
    static final void onClick_aroundBody0(BaseAMultiAdapterDelegate$2 listener, View v, JoinPoint joinPoint) {
        FeedBackManager.Companion.getInstance().clickFeedBack(v, null, listener.item, new BaseAMultiAdapterDelegate$2$1(listener));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The feedback flow starts only if aroundClick runs this closure.
            aspect.aroundClick(new BaseAMultiAdapterDelegate$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the aspect path leave onClick without a throws clause.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
