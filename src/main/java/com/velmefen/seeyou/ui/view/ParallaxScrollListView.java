package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import org.aspectj.lang.JoinPoint;

/**
 * A ListView whose getSystemService calls go through around advice (see
 * ParallaxScrollListViewClosure); the advised call is made as it stands.
 */
public class ParallaxScrollListView extends ListView {

    public ParallaxScrollListView(Context context) {
        super(context);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    static Object proceedWithContext(ParallaxScrollListView view, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
