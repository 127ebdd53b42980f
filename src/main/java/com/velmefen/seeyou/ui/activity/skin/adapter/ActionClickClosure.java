package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args)  {
        Object[] state = this.state;
        SkinItemAdapter.EnableSkinClickListener.invokeOnClick((SkinItemAdapter.EnableSkinClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
