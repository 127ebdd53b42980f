package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PromoClickClosure extends AroundClosure {
    public PromoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args)  {
        Object[] state = this.state;
        SkinItemAdapter.ResumeClickListener.invokeOnClick((SkinItemAdapter.ResumeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
