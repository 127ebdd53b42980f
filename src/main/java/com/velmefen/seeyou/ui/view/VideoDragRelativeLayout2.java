package com.velmefen.seeyou.ui.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

/**
 * Body of the around advice on the video drag layout's getSystemService call (see
 * VideoDragClosure): the call is made as it stands.
 */
public class VideoDragRelativeLayout2 {

    static Object aroundBody(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
