/*
 * Unpacks the listener, view and join point that ReloadClickListener.onClick packs, in that index
 * order, and calls reloadData when the around advice proceeds; run always returns null.
 */
package com.velmefen.seeyou.ui.activity.replymiddlepage.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ReloadClickClosure extends AroundClosure {

    public ReloadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public  Object run(Object[] args) {
        Object[] state = this.state;
        ReloadClickListener.reloadData((ReloadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
