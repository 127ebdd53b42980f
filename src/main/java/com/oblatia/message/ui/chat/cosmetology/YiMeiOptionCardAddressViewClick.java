/*
 * Runs a stored click: its state array holds a ClickListener at index 0 and the clicked View at
 * index 1, and run calls onClick on that view and returns null.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YiMeiOptionCardAddressViewClick extends AroundClosure {

    public YiMeiOptionCardAddressViewClick(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClickListener aspectOf = (ClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        aspectOf.onClick(view);
        return null;
    }
}
