package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ closure running the getSystemService call of PercentRelativeLayout.getScreenSize.
 */
public class GetSystemServiceClosure extends AroundClosure {

    public GetSystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order must match the array built in getScreenSize: layout, context, name, join
        // point.
        Object[] state = this.state;
        PercentRelativeLayout layout = (PercentRelativeLayout) state[0];
        Context context = (Context) state[1];
        String name = (String) state[2];
        JoinPoint joinPoint = (JoinPoint) state[3];
        return PercentRelativeLayout.callGetSystemService(layout, context, name, joinPoint);
    }
}
