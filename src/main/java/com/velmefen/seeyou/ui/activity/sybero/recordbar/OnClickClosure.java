/*
 * Around-advice closure for TongjingBar clicks. Its captured state holds the bar, the clicked view
 * and the join point, and run() passes them to TongjingBar.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TongjingBar.handleClick((TongjingBar) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
