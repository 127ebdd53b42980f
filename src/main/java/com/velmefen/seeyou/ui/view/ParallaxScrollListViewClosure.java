/*
 * Closure whose run hands a stored ParallaxScrollListView, Context, String and join point to
 * proceedWithContext and returns that method's result to the aspect.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ParallaxScrollListViewClosure extends AroundClosure {
    public ParallaxScrollListViewClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Four state entries are expected, in exactly this order.
        return ParallaxScrollListView.proceedWithContext((ParallaxScrollListView) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
