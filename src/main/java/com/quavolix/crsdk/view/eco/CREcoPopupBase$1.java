/*
 * Handles clicks on a popup ad by passing each click to AspectJFix.aroundOnClick, which can
 * proceed through the closure into onClick_aroundBody0. That body asks the popup for custom
 * handling, falls back to the common ad click, and then notifies the listener.
 */
package com.quavolix.crsdk.view.eco;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener2;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CREcoPopupBase$1 implements View.OnClickListener {
    /**
     * Describes the onClick execution; the static initializer builds it once, before any click can
     * create a join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final CREcoPopupBase outer;
    final CRModel model;
    final OnCRClickListener2 listener;

    static {
        ajc$preClinit();
    }

    CREcoPopupBase$1(CREcoPopupBase this$0, CRModel model, OnCRClickListener2 listener) {
        this.outer = this$0;
        this.model = model;
        this.listener = listener;
    }

    private static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("CREcoPopupBase.java", CREcoPopupBase$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.eco.CREcoPopupBase$1", "android.view.View", "v", "",
                "void"), 95);
    }

    // 织入前 onClick 的原始逻辑
    static final void onClick_aroundBody0(CREcoPopupBase$1 obj, View v, JoinPoint joinPoint) {
        // The base customClickProcess returns a non-null result with mHasProcess false, so by
        // default clickAd runs and the listener receives mHasJump true.
        CREcoPopupBase.CustomClickRet ret = obj.outer.customClickProcess(obj.model);
        // A null result means the common click runs and the listener is skipped.
        boolean directDispatchNormalClick = ret == null;
        if(directDispatchNormalClick || !ret.mHasProcess) {
            // 没有做自定义处理，直接执行公共逻辑
            ViewUtil.clickAd(obj.outer.getContext(), obj.model, true);
        }
        if(!directDispatchNormalClick && obj.listener != null){
            obj.listener.onClick(obj.model, ret.mHasJump);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new CREcoPopupBase$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ uses an unchecked generic cast to throw any Throwable from the aspect
            // unchanged, without wrapping it, and its RuntimeException return type lets it be
            // written as a throw.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
