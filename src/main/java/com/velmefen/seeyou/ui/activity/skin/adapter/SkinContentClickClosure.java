/*
 * Holds an ActionClickListener, the clicked view and its join point as closure state. When around
 * advice proceeds, run passes all three to ActionClickListener.onClickBody and returns null.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkinContentClickClosure extends AroundClosure {
    public SkinContentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args)  {
        Object[] state = this.state;
        ActionClickListener.onClickBody((ActionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
