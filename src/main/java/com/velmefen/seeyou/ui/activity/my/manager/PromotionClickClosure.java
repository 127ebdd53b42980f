/*
 * An around-closure whose run reads the listener, the view and the join point from state in that
 * order, which PromotionClickListener.onClick packs, and calls handleClick.
 */
package com.velmefen.seeyou.ui.activity.my.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromotionClickClosure extends AroundClosure {
    public PromotionClickClosure(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PromotionClickListener.handleClick((PromotionClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
