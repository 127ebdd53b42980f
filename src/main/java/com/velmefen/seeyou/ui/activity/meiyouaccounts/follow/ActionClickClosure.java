/*
 * AspectJ around-closure for the unfollow button: when the click aspect runs it, it takes the
 * listener, view and join point from state slots 0 to 2, in the order ActionClickListener.onClick
 * packs them, and calls cancelFollow.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {

    public ActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        final ActionClickListener thiz = (ActionClickListener) this.state[0];
        final View view = (View) this.state[1];
        ActionClickListener.cancelFollow(thiz, view, (JoinPoint) this.state[2]);
        return null;
    }

}
