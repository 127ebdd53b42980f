/*
 * Runs a stored click: its state array holds a RedirectClickListener at index 0 and the clicked
 * View at index 1, and run passes the view to onClick and returns null.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YiMeiOptionCardViewHolderClick extends AroundClosure {

    public YiMeiOptionCardViewHolderClick(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RedirectClickListener aspectOf = (RedirectClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        aspectOf.onClick(view);
        return null;
    }
}
