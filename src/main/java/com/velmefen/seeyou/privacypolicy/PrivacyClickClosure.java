/*
 * Carries a privacy dialog click as an AspectJ around closure. run takes the activity, view and
 * join point from state, in that order, and passes them to handleAcceptClick.
 */
package com.velmefen.seeyou.privacypolicy;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacyClickClosure extends AroundClosure {

    public PrivacyClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        PrivacyPolicyDialogActivity dialog = (PrivacyPolicyDialogActivity) this.state[0];
        View view = (View) this.state[1];
        PrivacyPolicyDialogActivity.handleAcceptClick(dialog, view, (JoinPoint) this.state[2]);
        return null;
    }
}
