/*
 * Click listener for the easter-egg banner that routes each click through an AspectJ join point.
 * onClick packs the listener, the view and a fresh join point into an
 * EasterEggManager$3$AjcClosure1 and hands it to AspectJFix.aroundClick. Running that closure
 * calls onClick_aroundBody0, which opens the ad for the model captured at construction through
 * ViewUtil.clickAd.
 */
package com.quavolix.crsdk.manager;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//点击的时候，直接处理点击事件，不在管轮播情况
class EasterEggManager$3 implements View.OnClickListener {
    final  EasterEggManager eggManager;

    static {
        preClinit();
    }

    final  CRModel data;

    EasterEggManager$3(EasterEggManager easterEggManager, CRModel data){
        eggManager = easterEggManager;
        this.data = data;
    }

    /**
     * Builds the static join-point description that onClick passes to Factory.makeJP; the static
     * block runs it once, when the class loads.
     */
    private static void preClinit() {
        Factory factory = new Factory("EasterEggManager.java", EasterEggManager$3.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.manager.EasterEggManager$3", "android.view.View", "view", "", "void"), 386);
    }

    /**
     * Does nothing when the view or its context is null.
     */
    static final void onClick_aroundBody0(EasterEggManager$3 crManager, View v, JoinPoint joinPoint) {
        if (v != null && v.getContext() != null) {
            ViewUtil.clickAd(v.getContext(), crManager.data, true);
        }
    }

    /**
     * Declared without an initializer, so the value the static block assigned above is kept.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            // 点击处理交给切面执行
            aspectJFix.aroundClick(new EasterEggManager$3$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Any Throwable from the aspect path, checked ones included, leaves onClick unchanged.
            throw rethrow(th);
        }
    }

    // 不声明受检异常而原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
