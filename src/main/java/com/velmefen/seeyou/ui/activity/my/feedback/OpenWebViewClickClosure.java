package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the click aspect runs to reach OpenWebViewClickListener.onClickBody. The state holds
 * listener, view and join point at indices 0 to 2.
 */
public class OpenWebViewClickClosure extends AroundClosure {
    public OpenWebViewClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] ajc$this) {
        Object[] state = this.state;
        OpenWebViewClickListener.handleClick((OpenWebViewClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        // The wrapped onClick is void, so there is nothing to return.
        return null;
    }
}
