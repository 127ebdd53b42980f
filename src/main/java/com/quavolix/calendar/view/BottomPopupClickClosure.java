/*
 * Holds the state of a bottom-popup click so that the around advice can reach the real handler:
 * run unpacks listener, view and join point, calls BottomPopupClickListener.onClickBody, and
 * returns null.
 */
package com.quavolix.calendar.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public
class BottomPopupClickClosure extends AroundClosure {

    public BottomPopupClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BottomPopupClickListener.onClickBody((BottomPopupClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
