/*
 * Around-advice closure whose run casts state slots 0 to 2 to a ContentClickListener, the clicked
 * View and a JoinPoint, passes them to that listener's static handleClick, and returns null.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyClickClosure4 extends AroundClosure {

    public ReplyClickClosure4(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ContentClickListener.handleClick((ContentClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
