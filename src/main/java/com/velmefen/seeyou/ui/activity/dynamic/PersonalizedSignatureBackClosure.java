/*
 * Keeps a View.OnClickListener and a View as AspectJ closure state so that run can later call the
 * listener's onClick on that View.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonalizedSignatureBackClosure extends AroundClosure {
    public PersonalizedSignatureBackClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        ((View.OnClickListener) this.state[0]).onClick((View) this.state[1]);
        // Returns null because onClick is void; run's args parameter is ignored.
        return null;
    }
}
