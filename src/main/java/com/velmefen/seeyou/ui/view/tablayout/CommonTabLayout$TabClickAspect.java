/*
 * Handles one tab's clicks. onClick builds a join point from the static part made once at class
 * load. It puts the handler, the view and that join point into a TabClickClosure and passes it to
 * AspectJFix's aroundOnClick. onClickAroundBody is the body, which forwards the tap to the owning
 * layout.
 */
package com.velmefen.seeyou.ui.view.tablayout;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener of one CommonTabLayout tab; the click goes through the AspectJFix around advice
 * (TabClickClosure runs the body).
 */
public class CommonTabLayout$TabClickAspect implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        // The static part describes the execution of onClick(View) and is shared by every
        // instance.
        Factory factory = new Factory("CommonTabLayout.java", CommonTabLayout$TabClickAspect.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.velmefen.seeyou.ui.view.tablayout.CommonTabLayout$TabClickAspect",
                "android.view.View", "v", "", "void"), 0);
    }

    final CommonTabLayout tabLayout;

    CommonTabLayout$TabClickAspect(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    static final void onClickAroundBody(CommonTabLayout$TabClickAspect aspect, View v, JoinPoint joinPoint) {
        // This sends the tap to onTabClick, which reads the position from the view's tag.
        aspect.tabLayout.onTabClick(v);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new TabClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // onClick cannot declare checked exceptions, so any throwable is rethrown as it is,
            // without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so a checked throwable passes as unchecked.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
