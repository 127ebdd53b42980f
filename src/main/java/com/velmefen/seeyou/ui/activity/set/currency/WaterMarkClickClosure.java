package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for the watermark setting row: the state holds the waterMarkClickListener, the view and the
 * join point, and running it calls WaterMarkClickListener.onClickBody.
 */
public class WaterMarkClickClosure extends AroundClosure {
    public WaterMarkClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WaterMarkClickListener.onClickBody((WaterMarkClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
