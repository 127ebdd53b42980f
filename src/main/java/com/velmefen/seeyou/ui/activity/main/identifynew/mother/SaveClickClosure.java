package com.velmefen.seeyou.ui.activity.main.identifynew.mother;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs onSaveClickBody with the state array built in SaveClickListener.onClick: listener, view, join point. args is
 * ignored.
 */
public class SaveClickClosure extends AroundClosure {

    public SaveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SaveClickListener.onSaveClickBody((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
