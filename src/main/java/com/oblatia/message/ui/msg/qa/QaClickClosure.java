/*
 * Holds a tapped QA row's listener, view and join point, and when run passes them in that order to
 * QaItemClickListener.onClickBody, ignoring its argument and returning null.
 */
package com.oblatia.message.ui.msg.qa;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QaClickClosure extends AroundClosure {
    public QaClickClosure(Object[] clone) {
        super(clone);
    }

    @Override
    public Object run(Object[] clone) {
        Object[] state = this.state;
        QaItemClickListener.onClickBody((QaItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
