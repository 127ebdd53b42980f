/*
 * Around-closure for PregnancyBottomView clicks. run disregards its argument and passes the view,
 * clicked View and join point from state slots 0 to 2 to onClickBody.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PregnancyBottomView$OnClickClosure extends AroundClosure {
    public PregnancyBottomView$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PregnancyBottomView.onClickBody((PregnancyBottomView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
