/*
 * A closure whose state array holds a listener, a clicked view and a join point; running it passes
 * them to ItemActionClickListener.handleActionClick and returns null, ignoring args.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemActionClickClosure extends AroundClosure {
    public ItemActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object listener = this.state[0];
        ItemActionClickListener.handleActionClick((ItemActionClickListener) listener, (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
