/*
 * Runs the community activity's click body from a captured argument array, where slot 0 is the
 * activity, slot 1 the clicked view and slot 2 the join point.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommunityActivityClickClosure extends AroundClosure {
    public CommunityActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        // The params argument is ignored, and run always returns null.
        Object[] state = this.state;
        MsgCommunityActivity.onClickBody((MsgCommunityActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
