/*
 * Replays a click on ReLoginOnekeyFragment's OnekeyMoreClickListener: the listener sits in state
 * slot 0 and the View in slot 1, onClick is called on the listener, and run returns null.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body of ReLoginOnekeyFragment's inner listener.
public class UpdateMessageItemEvent extends AroundClosure {

    public UpdateMessageItemEvent(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((ReLoginOnekeyFragment.OnekeyMoreClickListener) state[0]).onClick((View) state[1]);
        return null;
    }

}
