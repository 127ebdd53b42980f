/*
 * Around closure for the title-bar back click whose run calls TitleBackClickListener.onClickImpl
 * with the saved listener, view and join point, then returns null.
 */
package com.quavolix.crsdk;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleBackClosure extends AroundClosure {
    public TitleBackClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TitleBackClickListener.onClickImpl((TitleBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
