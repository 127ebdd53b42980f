/*
 * Holds a DismissOnClickListener, the clicked View and the JoinPoint in its state array; run
 * passes them to DismissOnClickListener.handleClick, ignores args and returns null.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] params = this.state;
        DismissOnClickListener.handleClick((DismissOnClickListener) params[0], (View) params[1], (JoinPoint) params[2]);
        return null;
    }
}
