/*
 * Closure that the around advice runs to resume an ad click: it unpacks the listener, view and
 * join point from its state array and passes them to the click handler.
 */
package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineAdClickClosure extends AroundClosure {

    public MineAdClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        MineAdClickListener.handleClick((MineAdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
