/*
 * Carries a click's listener, view and join point into around advice; when run, it replays the
 * listener's real click body with those three saved values and returns null, since the click body
 * is void.
 */
package com.oblatia.message.ui.msg.servant;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ServantClickClosure extends AroundClosure {
    public ServantClickClosure(Object[] closures) {
        super(closures);
    }

    @Override
    public Object run(Object[] execute) {
        ServantSettingClickListener target = (ServantSettingClickListener) state[0];
        ServantSettingClickListener.onClickBody(target, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
