/*
 * Handles taps on the add-set row of DoorInfoFragment by passing each click through AspectJFix's
 * around-click advice and then opening an empty DoorEditDlgFragment. The static part is built once
 * when the class loads and describes a public onClick(View) execution. Each onClick pairs that
 * static part with this listener and the view in a fresh join point. It packs listener, view and
 * join point in that order into a DoorInfoFragmentAAction for aroundOnClick, and rethrows any
 * Throwable from that chain unchanged.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class AddDoorClickListener implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart pointcut;
    final DoorInfoFragment fragment;

    static {
        initPointcut();
    }

    AddDoorClickListener(DoorInfoFragment fragment) {
        this.fragment = fragment;
    }

    private static void initPointcut() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DoorInfoFragment.java", AddDoorClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoFragment$10",
                        "android.view.View", "v", "", "void"), 305);
    }

    static final void handleClick(AddDoorClickListener clickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        DoorEditDlgFragment infoDlgFragment = DoorEditDlgFragment.newInstance(null, 0, false, true);
        // Finishing the dialog reaches refreshCallback.onComplete, which calls the fragment's
        // onRefresh.
        infoDlgFragment.setCallback(clickListener.fragment.refreshCallback);
        // The child fragment manager ties the dialog to the host fragment rather than to the
        // activity.
        infoDlgFragment.showDialog(clickListener.fragment.getChildFragmentManager());
    }

    @Override
    public void onClick(View v) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, v);
            //执行 aop 切面链
            AspectJFix.getInstance().aroundOnClick(
                    //链接切面类实例 与 切面joinPoint
                    new DoorInfoFragmentAAction(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
