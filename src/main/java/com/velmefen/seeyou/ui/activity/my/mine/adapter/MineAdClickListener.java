/*
 * Click listener for a single-ad view that sends each click through AspectJ around advice before
 * the ad opens. The static initializer builds one join point static part. onClick combines it with
 * the clicked view into a join point, wraps the listener, view and join point in
 * MineAdClickClosure, and hands the closure to AspectJFix. When the closure runs, it calls
 * handleClick, which opens the ad for the stored activity and model.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MineAdClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickStaticPart;

    final MineAdHolder owner;
    final Activity activity;
    final CRModel model;


    MineAdClickListener(final MineAdHolder owner, Activity activity, CRModel model) {
        this.owner = owner;
        this.activity = activity;
        this.model = model;
    }

    // Routes the click through the around advice, which then calls handleClick
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            // The state array order (listener, view, join point) must match the indexes that
            // MineAdClickClosure reads back.
            AspectJFix.getInstance().aroundOnClick(new MineAdClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, propagates unchanged, because
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void handleClick(final MineAdClickListener _this, View v, JoinPoint joinPoint) {
        ViewUtil.clickAd(_this.activity, _this.model, true);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("MineAdViewHolder.java", MineAdClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.mine.adapter.MineAdViewHolder$3", "android.view.View", "v", "", "void"), 90);
    }

    static {
        // Runs once when the class loads, so clickStaticPart is set before any onClick can use it.
        initStaticParts();
    }

}
