/*
 * Around-closure that, when the aspect proceeds, runs BabyAddSaveClickListener.onSaveClickBody on
 * the stored listener, view and join point; it ignores run's own arguments and returns null.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BabyAddSecondClickClosure extends AroundClosure {
    public BabyAddSecondClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BabyAddSaveClickListener.onSaveClickBody((BabyAddSaveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
