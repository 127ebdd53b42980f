/*
 * Lets the click around advice run CollectClickListener.toggleCollect using call data captured in
 * the state array.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChaperonDialogCollectClickClosure extends AroundClosure {
    public ChaperonDialogCollectClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State order is listener, view, join point; the args passed to run are ignored.
        CollectClickListener.toggleCollect((CollectClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
