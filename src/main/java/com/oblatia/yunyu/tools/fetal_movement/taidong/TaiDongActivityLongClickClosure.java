/*
 * AspectJ around-closure that replays a captured click by passing its stored state to
 * TaiDongActivity$HelpClickListener.onHelpClicked, then returns null.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaiDongActivityLongClickClosure extends AroundClosure {

    public TaiDongActivityLongClickClosure(Object[] objArr) {
        super(objArr);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        // Only the constructor's state is read, never the run argument. The listener is at index
        // 0, the view at 1 and the join point at 2.
        TaiDongActivity$HelpClickListener.onHelpClicked(
                (TaiDongActivity$HelpClickListener) objArr2[0],
                (View) objArr2[1],
                (JoinPoint) objArr2[2]);
        return null;
    }
}
