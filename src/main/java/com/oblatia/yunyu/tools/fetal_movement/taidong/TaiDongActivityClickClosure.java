/*
 * AspectJ around-closure that replays a captured back-click call. It forwards its stored state to
 * TaiDongActivity$BackClickListener.onBackClicked and returns null.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaiDongActivityClickClosure extends AroundClosure {

    public TaiDongActivityClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // The run argument is ignored. The constructor's state must hold the listener at index 0,
        // the view at 1 and the join point at 2.
        TaiDongActivity$BackClickListener.onBackClicked(
                (TaiDongActivity$BackClickListener) objArr2[0],
                (View) objArr2[1],
                (JoinPoint) objArr2[2]);
        return null;
    }
}
