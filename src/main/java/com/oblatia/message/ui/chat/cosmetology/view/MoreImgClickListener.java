/*
 * Handles a click on a three-image recommendation card by passing it through the shared AspectJFix
 * around advice, together with a closure holding this listener, the clicked view and a join point.
 * handleClick holds the click's effect: it navigates to the card's redirect URL and asks the
 * holder to report the click at its current adapter position. The static join-point descriptor is
 * built in the static initializer, so it is ready before any instance can be clicked.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 三图推荐内容点击事件
 */
class MoreImgClickListener implements View.OnClickListener {

    /**
     * Shared by every instance and assigned once, when the class is initialized.
     */
    private static JoinPoint.StaticPart pointcut;

    final YiMeiPushMoreImgViewHolder holder;
    final YiMeiPushCardModel model;

    MoreImgClickListener(YiMeiPushMoreImgViewHolder holder, YiMeiPushCardModel model) {
        this.holder = holder;
        this.model = model;
    }

    // The click body runs through the AspectJ around advice.
    @Override
    public void onClick(View v) {
        try {
            // A new join point is made for each click, with this listener as both this and target
            // and the clicked view as its only argument.
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PushMoreImgClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, is rethrown unchanged even though
            // onClick declares none; the throw keyword only ends the method.
            throw sneakyThrow(throwable);
        }
    }

    static
    final void handleClick(MoreImgClickListener listener, View v, JoinPoint joinPoint) {
        // Navigation runs before reporting; reportRecommendClick adds 1 to the position it
        // receives, so position 0 is reported as 1.
        Router.getInstance().navigate(listener.model.redirect_url);
        YiMeiPushMoreImgViewHolder holder = listener.holder;
        holder.reportRecommendClick(listener.model, holder.getAdapterPosition());
    }

    private static void initPointcuts() {
        Factory factory = new Factory("YiMeiPushMoreImgViewHolder.java", MoreImgClickListener.class);
        // The signature describes onClick(View) returning void on the holder's inner class, not on
        // this listener class.
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.cosmetology.view.YiMeiPushMoreImgViewHolder$1", "android.view.View", "v", "", "void"), 64);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails and the original Throwable leaves as is.
        throw (T) thrown;
    }

    static {
        MoreImgClickListener.initPointcuts();
    }
}
