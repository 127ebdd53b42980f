/*
 * Holds the helper, the clicked view and the join point as AspectJ closure state, so an around
 * advice can later call HomeSignHelper.handleClick with them; run ignores its own argument array.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeSignClickClosure extends AroundClosure {
    public HomeSignClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state1) {
        Object[] state = this.state;
        HomeSignHelper.handleClick(
                (HomeSignHelper) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
