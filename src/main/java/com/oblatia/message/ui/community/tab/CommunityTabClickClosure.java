/*
 * Unpacks the state array as listener, view and join point, in that order, and forwards them to
 * TabTitleClickListener.switchTab; run ignores its argument and returns null.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityTabClickClosure extends AroundClosure {
    public CommunityTabClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = this.state;
        TabTitleClickListener.switchTab((TabTitleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
