/*
 * Starts an activity whose class name is typed into the fragment's search field, and each tap
 * first passes through AspectJFix's around-click advice. One static part is built when the class
 * loads. Every onClick wraps the listener, view and a new join point in a DoorInfoFragmentEAction,
 * and throwables from the advice are rethrown unchanged. handleClick reads the EditText given to
 * the constructor at click time, so it sees whatever was typed last.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;
import android.widget.EditText;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.utils.ToastUtils2;

class ClassLookupClickListener implements View.OnClickListener {
    private static org.aspectj.lang.JoinPoint.StaticPart pointcut;
    final DoorInfoFragment fragment;
    final EditText text;

    static {
        initPointcut();
    }

    ClassLookupClickListener(DoorInfoFragment fragment, EditText text) {
        this.fragment = fragment;
        this.text = text;
    }

    private static void initPointcut() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("DoorInfoFragment.java", ClassLookupClickListener.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.application.controller.door.local.DoorInfoFragment$3",
                        "android.view.View", "view", "", "void"), 126);
    }

    static final void handleClick(ClassLookupClickListener clickListener, View view, org.aspectj.lang.JoinPoint joinPoint) {
        // Trimming lets input such as "  com.example.MainActivity " resolve; the name must be
        // fully qualified, with '$' for nested classes.
        String className = clickListener.text.getText().toString().trim();
        if (className == null) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "class Name is null!!!");
            return;
        }
        try {
            // An unknown name throws ClassNotFoundException. That exception and any failure while
            // starting the activity are only printed below, so the tap then has no visible result.
            Class cl = Class.forName(className);
            UiDateHelper.startActivityNewTask(AppContextHolder.getContext(), cl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(pointcut, this, this, view);
            //执行 aop 切面链
            AspectJFix.getInstance().aroundOnClick(
                    //链接切面类实例 与 切面joinPoint
                    new DoorInfoFragmentEAction(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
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
