/*
 * Closure that runs the body of TitleClickListener. run ignores its args, casts state entries 0, 1
 * and 2 to the listener, the view and the join point, calls the static body and returns null.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleClickAction extends AroundClosure {

    public TitleClickAction(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object args[])
        throws Throwable
    {
        Object state[] = (Object[])this.state;
        TitleClickListener.ajc$inlineAccessMethod$com_velmefen_seeyou_ui_activity_new_home_helper_HomeTitleBarBHelper$android_view_View_OnClickListener$onClick((TitleClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
