/*
 * Unpacks the listener, View and JoinPoint from state in that order and calls
 * TimeCancelClickListener.handleClick with them; run returns null, so the proceed result carries
 * no value.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs TimeCancelClickListener.handleClick when the advice proceeds. It uses state, not args.
 */
public class TimeCancelClickClosure extends AroundClosure {
    public TimeCancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] params = this.state;
        TimeCancelClickListener.handleClick((TimeCancelClickListener) params[0], (View) params[1], (JoinPoint) params[2]);
        return null;
    }
}
