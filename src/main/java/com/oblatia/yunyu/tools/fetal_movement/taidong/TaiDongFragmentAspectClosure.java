/*
 * AspectJ around-closure that forwards its stored state to TaiDongHelpBottomDialog.handleOkClick
 * and returns null.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaiDongFragmentAspectClosure extends AroundClosure {

    public TaiDongFragmentAspectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = state;
        // State order is dialog at index 0, view at 1, join point at 2. The run argument is
        // unused.
        TaiDongHelpBottomDialog.handleOkClick(
                (TaiDongHelpBottomDialog) objArr2[0],
                (View) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
