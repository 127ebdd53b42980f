/*
 * Handles taps on the baby section of the profile screen. onClick packs this listener, the tapped
 * view and a join point into a BabyClickClosure and hands it to the shared aroundOnClick handler.
 * The join point is built from the static part that the static block creates once. handleClick
 * takes those same three values and asks the controller to open the baby list. Runtime exceptions
 * and errors pass through unchanged, and any other throwable is wrapped in a RuntimeException.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 宝宝点击事件监听
 */
class BabyClickListener implements View.OnClickListener {

    /**
     * 点击事件的切入点
     */
    private static JoinPoint.StaticPart ajc$initFor$$onClickJoinPoint;

    /**
     * Set at construction; handleClick reaches the controller through the listener it is given
     * rather than through this.
     */
    final MyProfileController controller;

    static {
        initJoinPoints();
    }

    BabyClickListener(MyProfileController controller) {
        this.controller = controller;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyProfileController.java", BabyClickListener.class);
        ajc$initFor$$onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.MyProfileController$2",
                        "android.view.View", "v", "", "void"), 517);
    }

    static final void handleClick(BabyClickListener o, View v, JoinPoint jp) {
        o.controller.openBabyList();
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(ajc$initFor$$onClickJoinPoint, this, this, v);
        try {
            AspectJFix.getInstance().aroundOnClick(new BabyClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
