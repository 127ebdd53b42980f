/*
 * Around-advice closure for the fans list follow button: run casts state slots 0 to 2 to the
 * FollowClickListener, the clicked View and the JoinPoint, passes them to
 * FollowClickListener.handleClick, and returns null.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FansClickClosure extends AroundClosure {

    public FansClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FollowClickListener.handleClick((FollowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
