/*
 * Handles a click on a single-image recommendation card by handing it to the AspectJFix around
 * advice, wrapped in a closure with this listener, the view and a join point. handleClick opens
 * the model's redirect URL through Router and then has the holder report the click with its
 * adapter position. The pointcut descriptor is set once by the static initializer and shared by
 * all instances.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiPushCardModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OneImgClickListener implements View.OnClickListener {

    /**
     * One descriptor for the whole class, filled in by initPointcuts during class initialization.
     */
    private static JoinPoint.StaticPart pointcut;

    final YiMeiPushOneImgViewHolder holder;
    final YiMeiPushCardModel model;

    OneImgClickListener(YiMeiPushOneImgViewHolder holder, YiMeiPushCardModel model) {
        this.holder = holder;
        this.model = model;
    }

    // The click body runs through the AspectJ around advice.
    @Override
    public void onClick(View v) {
        try {
            // The join point binds this listener as this and as target, and the view as the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PushOneImgClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow lets a checked Throwable from the advice escape a method that declares
            // none.
            throw sneakyThrow(throwable);
        }
    }

    static
    final void handleClick(OneImgClickListener listener, View v, JoinPoint joinPoint) {
        // Reporting comes after navigation and catches its own exceptions, so it cannot undo the
        // route.
        Router.getInstance().navigate(listener.model.redirect_url);
        YiMeiPushOneImgViewHolder holder = listener.holder;
        holder.reportRecommendClick(listener.model, holder.getAdapterPosition());
    }

    private static void initPointcuts() {
        Factory factory = new Factory("YiMeiPushOneImgViewHolder.java", OneImgClickListener.class);
        // The descriptor names onClick on the holder's inner class rather than on
        // OneImgClickListener.
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.chat.cosmetology.view.YiMeiPushOneImgViewHolder$1", "android.view.View", "v", "", "void"), 82);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the unchecked cast is a no-op and the same Throwable is thrown.
        throw (T) thrown;
    }

    static {
        OneImgClickListener.initPointcuts();
    }
}
