/*
 * AspectJ around closure whose run ignores its args, passes the stored grid, view and join point
 * from state to LinearGridV2.aroundBody, and returns null.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LinearGridV2AroundClosure extends AroundClosure {
    public LinearGridV2AroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LinearGridV2.aroundBody((LinearGridV2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
