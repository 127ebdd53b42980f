/*
 * Runs the edit listener's click body from a captured array with the listener in slot 0, the
 * clicked view in slot 1 and the join point in slot 2, and always returns null.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityViewClickClosure extends AroundClosure {
    public CommunityViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        MsgCommunityActivity$EditClickListener.onClickBody((MsgCommunityActivity$EditClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
