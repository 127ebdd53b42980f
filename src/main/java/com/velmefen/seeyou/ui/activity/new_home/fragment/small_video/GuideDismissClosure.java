/*
 * Around closure whose run ignores its argument and passes the stored state, in the order
 * listener, view, join point, to GuideClickListener.dismissDialog, then returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class GuideDismissClosure extends org.aspectj.runtime.internal.AroundClosure {
    public GuideDismissClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        GuideClickListener.dismissDialog((GuideClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
