package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that forwards its state to onClickAdvice$___AjcOverC$0: listener at index 0, view at 1, join
 * point at 2.
 */
public class TaiDongFragmentClickClosure extends AroundClosure {
    public TaiDongFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = state;
        TaiDongFragment$DismissClickListener.onClickAdvice$___AjcOverC$0(
                (TaiDongFragment$DismissClickListener) objArr2[0],
                (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
