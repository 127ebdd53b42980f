/*
 * AroundClosure holding the activity, view and join point. When run, it forwards them to
 * AboutActivity.onViewClicked, ignores run's own arguments and returns null.
 */
package com.velmefen.seeyou.ui.activity.set.about;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AboutClickClosure extends AroundClosure {
    public AboutClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AboutActivity.onViewClicked((AboutActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
