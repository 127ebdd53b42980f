/*
 * Around-closure whose run calls SaveClickListener.onSaveClicked with the stored listener, view
 * and join point, ignoring run's arguments and returning null.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveClickClosure extends AroundClosure {
    public SaveClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SaveClickListener.onSaveClicked((SaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
