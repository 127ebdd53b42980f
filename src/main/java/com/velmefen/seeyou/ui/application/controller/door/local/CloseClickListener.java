/*
 * Click listener for the dialog's close button: it dismisses the DoorEditDlgFragment it was built
 * with, and handleClick takes an AspectJ JoinPoint but only forwards to onClick.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final DoorEditDlgFragment fragment;


    CloseClickListener(DoorEditDlgFragment frag) {
        this.fragment = frag;
    }


    /**
     * 点击关闭按钮，关闭dialog
     */
    static void handleClick(CloseClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
