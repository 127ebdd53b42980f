/*
 * Around-advice closure that, when run, calls ActionClickListener.handleClick with the listener,
 * view and join point stored at state indexes 0, 1 and 2.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.share;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        ActionClickListener.handleClick((ActionClickListener) this.state[0],
                (View) this.state[1],
                (JoinPoint) this.state[2]);
        return null;
    }
}
