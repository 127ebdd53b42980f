/*
 * Lets an around advice proceed to a retry click: run hands state slots 0 to 2, in the order
 * RetryClickListener.onClick builds them, to handleClick, which reloads the topic.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpecialSkinDetailClickClosure  extends AroundClosure {

    public SpecialSkinDetailClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        SpecialSkinDetailActivity.RetryClickListener.handleClick((SpecialSkinDetailActivity.RetryClickListener) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
