/*
 * Click listener that setData installs on each item; it holds the layout and the model bound at
 * that moment. Its onClick builds a join point and a closure for the AspectJFix around advice, and
 * the closure's run invokes onClickBody. Unlike the layout's own onClickBody, this one checks
 * customClickAd first for both bright and dark items. A claimed click therefore neither opens the
 * ad nor scrolls.
 */
package com.quavolix.crsdk.view.immersive;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBaseImmersiveItemLayoutClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;

    final CRBaseImmersiveItemLayout layout;

    /**
     * Model at install time, passed to customClickAd. clickHandle reads the layout's current
     * mCRModel instead.
     */
    final CRModel model;

    static {
        initJoinPointStaticParts();
    }

    CRBaseImmersiveItemLayoutClickListener(CRBaseImmersiveItemLayout layout, CRModel crModel) {
        this.layout = layout;
        this.model = crModel;
    }

    // 切面所需的 onClick 方法执行连接点
    private static void initJoinPointStaticParts() {
        // Runs once from the static block, so onClickStaticPart exists before any instance is
        // clicked.
        Factory factory = new Factory("CRBaseImmersiveItemLayout.java", CRBaseImmersiveItemLayoutClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.immersive.CRBaseImmersiveItemLayout$1",
                        "android.view.View", "v", "", "void"), 151);
    }

    /**
     * A bright item runs the layout's ad click flow. A dark item scrolls to the layout's position
     * after 1 s and then brightens.
     */
    static final void onClickBody(CRBaseImmersiveItemLayoutClickListener listener, View view, JoinPoint joinPoint) {
        if (!listener.layout.customClickAd(listener.model)) {
            if (listener.layout.isBright()) {
                listener.layout.clickHandle();
            } else {
                listener.layout.scrollToTop(listener.layout.mCurPosition, true, true);
            }
        }
    }

    // 点击经由切面环绕执行，实际逻辑在 onClickBody
    @Override
    public void onClick(View view) {
        try {
            // The args order (listener, view, join point) must match the indices the closure's run
            // reads.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new CRBaseImmersiveItemLayoutClickListenerClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Propagates whatever the advice throws, unchanged and unwrapped.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
