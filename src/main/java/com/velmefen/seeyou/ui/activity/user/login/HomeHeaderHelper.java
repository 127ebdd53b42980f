/*
 * Reads four state slots (LoginActivity, SocialService, Activity, JoinPoint) and passes them to
 * LoginActivity.prepareSocialService. Unlike the click closures, run hands back that method's
 * result unchanged instead of null.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;

import com.oblatia.framework.share.SocialService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original advised body in LoginActivity.
public class HomeHeaderHelper extends AroundClosure {

    public HomeHeaderHelper(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return LoginActivity.prepareSocialService((LoginActivity) state[0], (SocialService) state[1],
                (Activity) state[2], (JoinPoint) state[3]);
    }

}
