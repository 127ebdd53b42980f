/*
 * Lets the click aspect run the title bar's detail action: run takes the listener, view and join
 * point stored by YoumaDetailClickListener.onClick and calls handleDetailClick.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YoumaDetailClickClosure extends AroundClosure {
    public YoumaDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] state = this.state;
        YoumaDetailClickListener.handleDetailClick((YoumaDetailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
