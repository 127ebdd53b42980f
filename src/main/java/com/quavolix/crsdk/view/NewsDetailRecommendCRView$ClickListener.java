/*
 * Click listener for the recommendation container that sends each click through
 * AspectJFix.aroundOnClick instead of acting on it directly. The join-point static part is built
 * once when the class loads. Each click makes a fresh join point and packs it with the listener
 * and view into an OnClickClosure. The closure's run calls onClickBody, which hands the captured
 * CRModel to the owning view's handleClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsDetailRecommendCRView$ClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and set once by the static initializer, so it exists before any
     * onClick can run.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsDetailRecommendCRView recommendView;
    final CRModel crModel;

    static {
        initStaticParts();
    }

    NewsDetailRecommendCRView$ClickListener(NewsDetailRecommendCRView view, CRModel cRModel) {
        this.recommendView = view;
        this.crModel = cRModel;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("NewsDetailRecommendCRView.java", NewsDetailRecommendCRView$ClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.NewsDetailRecommendCRView$1", "android.view.View", "v", "", "void"), 157);
    }

    /**
     * Static, so the closure can call it with the listener passed explicitly as this_.
     */
    static final void onClickBody(NewsDetailRecommendCRView$ClickListener this_, View v, JoinPoint thisJoinPoint) {
        this_.recommendView.handleClick(this_.crModel);
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击经由切面处理，切面再执行 onClickBody
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order must match the indexes the closure's run reads: listener, view, join
            // point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new NewsDetailRecommendCRView$ClickListener$OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable, checked or unchecked,
     * propagates unwrapped. The RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
