/*
 * AspectJ around-closure for a tap on a row's content: run reads the listener, view and join point
 * from state slots 0 to 2, matching the array built in ContentClickListener.onClick, and calls
 * handleContentClick.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContentClickClosure extends AroundClosure {

    public ContentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        final ContentClickListener thiz = (ContentClickListener) this.state[0];
        final View view = (View) this.state[1];
        ContentClickListener.handleContentClick(thiz, view, (JoinPoint) this.state[2]);
        return null;
    }

}
