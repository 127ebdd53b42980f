/*
 * Reloads the first page of replies when the loading view is tapped, after routing the click
 * through AspectJ around advice. A static join-point description is built when the class loads.
 * onClick wraps the view in a join point and a ReloadClickClosure and hands them to
 * AspectJFix.aroundOnClick. reloadData runs only when the advice invokes that closure.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class ReloadClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    final ReplyDetailMiddleActivity activity;

    static {
        initJoinPoint();
    }

    ReloadClickListener(ReplyDetailMiddleActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ReplyDetailMiddleActivity.java", ReloadClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.replymiddlepage.ui.ReplyDetailMiddleActivity$1", "android.view.View", "v", "", "void"), 82);
    }

    final static void reloadData(ReloadClickListener reloadClickListener, View v, JoinPoint joinPoint) {
        // Restarts loading from the first page, using the query that the activity's entryType
        // selects.
        reloadClickListener.activity.loadFirstPage();
    }

    @Override
    public  void onClick(View v) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // Index order must match ReloadClickClosure.run: listener, then view, then join point.
            Object[] object = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new ReloadClickClosure(object).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable from the advice without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
