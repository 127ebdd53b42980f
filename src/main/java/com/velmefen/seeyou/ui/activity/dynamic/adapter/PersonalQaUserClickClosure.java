/*
 * Lets around advice replay a UserClickListener click: run ignores its own args and passes the
 * captured state to handleUserClick.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Runs the original click body of the woven listener.
public class PersonalQaUserClickClosure extends AroundClosure {
    public PersonalQaUserClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array must hold the listener, view and join point in slots 0 to 2, or these
        // casts fail.
        UserClickListener.handleUserClick(
                (UserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
