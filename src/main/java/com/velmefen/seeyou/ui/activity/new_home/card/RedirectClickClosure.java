/*
 * AspectJ around-closure: run ignores its arguments, unpacks the saved listener, view and join
 * point, passes them to RedirectClickListener.onClick_aroundBody0, and returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RedirectClickClosure extends AroundClosure {
    public RedirectClickClosure(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        com.velmefen.seeyou.ui.activity.new_home.card.RedirectClickListener.onClick_aroundBody0((RedirectClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
