/*
 * Unpacks LoginTestDFragment from slot 0, the clicked View from slot 1 and the JoinPoint from slot
 * 2, passes them to the static onClickBody, and returns null because that body is void.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body of LoginTestDFragment.
public class FeedsRefreshCallback extends AroundClosure {

    public FeedsRefreshCallback(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LoginTestDFragment.onClickBody((LoginTestDFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
