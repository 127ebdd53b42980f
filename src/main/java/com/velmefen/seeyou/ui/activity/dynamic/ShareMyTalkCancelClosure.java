/*
 * Stores a CancelClickListener, the clicked View and a JoinPoint as AspectJ closure state, and run
 * forwards them to invokeHandleFinish.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareMyTalkCancelClosure extends AroundClosure {
    public ShareMyTalkCancelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the state by index rather than run's args, then returns null.
        ShareMyTalkActivity.CancelClickListener.invokeHandleFinish((ShareMyTalkActivity.CancelClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
