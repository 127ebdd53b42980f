/*
 * A closure whose state array holds a listener, a clicked view and a join point; running it passes
 * them to SecondUriClickListener.handleSecondUriClick and returns null, ignoring args.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SecondUriClickClosure extends AroundClosure {
    public SecondUriClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object listener = this.state[0];
        SecondUriClickListener.handleSecondUriClick((SecondUriClickListener) listener, (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
