package com.velmefen.seeyou.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;

/**
 * Click listener of the parallax list whose clicks go through around advice (see
 * ParallaxScrollListViewClickClosure). The click is handed to the wrapped listener.
 */
public class ParallaxScrollListViewClickHandler implements View.OnClickListener {

    private final View.OnClickListener listener;

    public ParallaxScrollListViewClickHandler(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        handleClick(this, v, null);
    }

    static void handleClick(ParallaxScrollListViewClickHandler handler, View v, JoinPoint joinPoint) {
        if (handler.listener != null) {
            handler.listener.onClick(v);
        }
    }
}
