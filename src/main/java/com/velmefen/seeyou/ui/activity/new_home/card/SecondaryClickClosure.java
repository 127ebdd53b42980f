/*
 * AspectJ around-closure: it unpacks the saved listener, view and join point, passes them to
 * ToolsClickListener.onClickBody, and returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SecondaryClickClosure extends AroundClosure {
    public SecondaryClickClosure(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ToolsClickListener.onClickBody((ToolsClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
