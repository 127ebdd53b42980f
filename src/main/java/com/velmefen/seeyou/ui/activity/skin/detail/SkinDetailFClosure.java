/*
 * AroundClosure that replays a click when run: stored slot 0 is the OnClickListener, slot 1 is the
 * clicked View, and the result is null.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkinDetailFClosure extends AroundClosure {
    public SkinDetailFClosure(Object[] state) {
super(state);
 }
    @Override
    public Object run(Object[] state) {
        Object object;
        Object[] state2 = this.state;
   ((View.OnClickListener) state2[0]).onClick((View) state2[1]);
        object = null;
        return object;
    }
}
