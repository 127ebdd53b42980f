/*
 * Replays a click on ReLoginEmailFragment: only state slots 0 (the fragment) and 1 (the View) are
 * read, onClick is called directly, and run returns null.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body of ReLoginEmailFragment.
public class HomeScrollHelper extends AroundClosure {

    public HomeScrollHelper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ((ReLoginEmailFragment) state[0]).onClick((View) state[1]);
        return null;
    }

}
