/*
 * Handles clicks on inserted ad items of WrapBaseAdapter by sending each click through
 * AspectJFix's around advice instead of calling the ad callback directly. At class load it builds
 * one static join point that describes an onClick execution. Each onClick pairs that join point
 * with this listener and the view, packs them into a BaseItemClickClosure and passes it to
 * aroundOnClick. When the advice proceeds, onClickBody hands the bound model to the
 * OnCRClickListener.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseItemClickListener implements View.OnClickListener {
    final WrapBaseAdapter adapter;
    final OnCRClickListener listener;
    final CRModel model;

    static {
        // clickJoinPoint is assigned here at class load, so it is set before any onClick can read
        // it.
        initJoinPoints();
    }

    BaseItemClickListener(WrapBaseAdapter adapter, OnCRClickListener listener, CRModel model) {
        this.adapter = adapter;
        this.listener = listener;
        this.model = model;
    }

    /**
     * v and proxy are not used; the click delivers only the model that was bound at construction.
     */
    final static void onClickBody(BaseItemClickListener baseItemClickListener, View v, JoinPoint proxy) {
        // 执行广告回调
        baseItemClickListener.listener.onClick(baseItemClickListener.model);
    }

    private static void initJoinPoints() {
        Factory fact = new Factory("WrapBaseAdapter.java", BaseItemClickListener.class);
        clickJoinPoint = fact.makeSJP("method-execution", fact.makeMethodSig("1", "onClick", "com.quavolix.crsdk.adapter.WrapBaseAdapter$1", "android.view.View", "v", "", "void"), 77);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint proxy = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order must match the indices BaseItemClickClosure.run reads: 0 is this listener,
            // 1 is the view, 2 is the join point.
            Object[] state = new Object[]{this, v, proxy};
            BaseItemClickClosure closure = new BaseItemClickClosure(state);
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 原样抛出受检异常，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or unchecked, leaves
        // unchanged, and the RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
