/*
 * Closure that runs the message button's click body. run ignores its args, reads the listener, the
 * view and the join point from the state array in that order, calls the listener's static body
 * method and returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageClickAction extends AroundClosure {

    public MessageClickAction(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object args[])
        throws Throwable
    {
        Object state[] = (Object[])this.state;
        MessageClickListener.ajc$inlineAccessMethod$com_velmefen_seeyou_ui_activity_new_home_helper_HomeTitleBarBHelper$android_view_View_OnClickListener$onClick((MessageClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
