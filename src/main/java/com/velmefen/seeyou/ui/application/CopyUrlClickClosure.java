/*
 * Holds the listener, clicked view and join point captured in CopyUrlClickListener.onClick. When
 * the around advice proceeds, run replays the copy-link handling from that saved state.
 */
package com.velmefen.seeyou.ui.application;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CopyUrlClickClosure extends AroundClosure {

    public CopyUrlClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        CopyUrlClickListener.handleCopyUrlClick((CopyUrlClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
