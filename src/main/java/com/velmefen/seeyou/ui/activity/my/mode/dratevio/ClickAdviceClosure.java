/*
 * Closure that carries a ChangeModeClickListener, the clicked View and its JoinPoint at state
 * indices 0 to 2, and when run forwards them to invokeOnClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure extends AroundClosure {
    public ClickAdviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        ChangeModeClickListener.invokeOnClick((ChangeModeClickListener) state2[0], (View) state2[1], (JoinPoint)state2[2]);
        return null;
    }
}
