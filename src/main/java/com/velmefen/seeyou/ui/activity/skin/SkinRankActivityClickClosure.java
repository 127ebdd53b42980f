/*
 * Lets an around advice proceed to a click: run ignores its arguments and passes the activity,
 * view and join point from state slots 0 to 2 to SkinRankActivity.handleClick.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

public class SkinRankActivityClickClosure  extends org.aspectj.runtime.internal.AroundClosure {

    public SkinRankActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        SkinRankActivity.handleClick((SkinRankActivity) state[0],(View) state[1],(org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
