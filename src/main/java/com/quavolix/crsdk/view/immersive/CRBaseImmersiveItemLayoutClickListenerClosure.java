/*
 * Around-closure that carries the listener, the clicked view and the join point from
 * CRBaseImmersiveItemLayoutClickListener.onClick, and passes them to its onClickBody when run.
 */
package com.quavolix.crsdk.view.immersive;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面环绕闭包，执行 CRBaseImmersiveItemLayoutClickListener 点击的原始逻辑
 */
public class CRBaseImmersiveItemLayoutClickListenerClosure extends AroundClosure {

    public CRBaseImmersiveItemLayoutClickListenerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the state captured at construction and ignores the args parameter. The casts depend
        // on the order listener, view, join point.
        Object[] state = this.state;
        CRBaseImmersiveItemLayoutClickListener.onClickBody((CRBaseImmersiveItemLayoutClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // Returns null because the click body is void.
        return null;
    }
}
