/*
 * Wraps the authority dialog's click in an AspectJ around closure. The state array holds the
 * activity, the clicked view and the join point, in that order. run passes them to handleViewClick
 * and returns null.
 */
package com.velmefen.seeyou.privacypolicy;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AuthorityClickClosure extends AroundClosure {

    public AuthorityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        AuthorityInformDialogActivity authorityInformDialogActivity = (AuthorityInformDialogActivity) this.state[0];
        View view = (View) this.state[1];
        AuthorityInformDialogActivity.handleViewClick(authorityInformDialogActivity, view, (JoinPoint) this.state[2]);
        return null;
    }
}
