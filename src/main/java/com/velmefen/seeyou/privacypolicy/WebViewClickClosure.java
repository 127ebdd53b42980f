/*
 * Around-closure that replays a click through RetryClickListener.handleRetryClick, using the
 * listener, view and join point captured in its state array.
 */
package com.velmefen.seeyou.privacypolicy;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewClickClosure extends AroundClosure {
    public WebViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State slot 0 holds the listener, slot 1 the clicked View and slot 2 the join point; this
        // order must match how the array was built.
        RetryClickListener.handleRetryClick((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
