/*
 * Click listener set on the whole loading container. Each click builds a join point from the
 * shared static part and gives this, the view and that join point to AspectJFix.aroundOnClick
 * inside a HeaderViewClickClosure. Any Throwable from the advice is rethrown unchanged.
 */
package com.oblatia.framework.ui.views;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContainerClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final /* synthetic */ LoadingViewDelegate2 owner;

    private static void initJoinPoint() {
        Factory factory = new Factory("LoadingViewBBJDelegate.java", ContainerClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.LoadingViewBBJDelegate$1", "android.view.View", "v", "", "void"), 202);
    }

    static {
        initJoinPoint();
    }

    ContainerClickListener(LoadingViewDelegate2 owner) {
        this.owner = owner;
    }



    static final /* synthetic */ void onClick_aroundBody0(ContainerClickListener listener, View view, JoinPoint joinPoint) {
    } 

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point is made on each click, while the static part is reused.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);

            AspectJFix.getInstance().aroundOnClick(new HeaderViewClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure lets a checked exception pass without a throws clause.
        throw (T) thrown;
    }

}
