/*
 * Handles a tap on the door tab of DoorInfoFragment. onClick wraps the click in an AspectJ join
 * point and passes it, with the listener and the view, to the around advice of AspectJFix.
 * handleClick switches the fragment into door mode and refreshes its tabs.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class InfoFragmentDoorTabClickListener implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart pointcut;
    final DoorInfoFragment fragment;

    static {
        // Runs once when the class loads, so pointcut is set before any onClick builds a join
        // point from it.
        initPointcut();
    }

    InfoFragmentDoorTabClickListener(DoorInfoFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DoorInfoFragment.java", InfoFragmentDoorTabClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoFragment$6",
                        "android.view.View", "v", "", "void"), 172);
    }

    static final void handleClick(InfoFragmentDoorTabClickListener clickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        // A tap while the fragment is already in door mode does nothing, so updateTabState runs
        // only when the mode actually changes.
        if (clickListener.fragment.isDoorMode) {
            return;
        } else {
            clickListener.fragment.isDoorMode = true;
            clickListener.fragment.updateTabState();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point carries this listener as both its this and its target, and the tapped
            // view as its one argument.
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
            //执行 aop 切面链
            AspectJFix.getInstance().aroundOnClick(
                    //链接切面类实例 与 切面joinPoint
                    new DoorInfoFragmentHAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows the advice's Throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
