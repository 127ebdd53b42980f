/*
 * Around-advice closure whose run casts state slots 0 to 2 to a ReplyButtonClickListener, the
 * clicked View and a JoinPoint, passes them to that listener's static handleClick, and returns
 * null.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyClickClosure3 extends AroundClosure {

    public ReplyClickClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReplyButtonClickListener.handleClick((ReplyButtonClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
