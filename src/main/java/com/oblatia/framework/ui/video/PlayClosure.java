/*
 * Around-closure for play clicks: run unpacks the state array in the order PlayClickListener packs
 * it (listener, view, join point) and calls invokePlay.
 */
package com.oblatia.framework.ui.video;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayClosure extends AroundClosure {

    public PlayClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] params) {
        PlayClickListener listener = (PlayClickListener)state[0];
        View v = (View)state[1]; 
        JoinPoint joinPoint = (JoinPoint)state[2]; 
        PlayClickListener.invokePlay(listener, v ,joinPoint);
        return null;
    }
}
