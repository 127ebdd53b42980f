package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure for a click on the more-profile page: the state holds the profileMoreActivity, the view and the
 * join point, and running it calls ProfileMoreActivity.onClick_aroundBody1.
 */
public class ProfileMoreAClosure extends AroundClosure {
    public ProfileMoreAClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ProfileMoreActivity.onClick_aroundBody1((ProfileMoreActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
