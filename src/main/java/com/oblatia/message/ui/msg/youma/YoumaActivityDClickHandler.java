/*
 * AspectJ around-advice closure for the retry-click listener: run takes the listener, clicked view
 * and join point from state and calls that listener's original click body.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YoumaActivityDClickHandler extends AroundClosure {
    public YoumaActivityDClickHandler(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YoumaActivity.YoumaRetryClickListener.onClickAroundBody((YoumaActivity.YoumaRetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
