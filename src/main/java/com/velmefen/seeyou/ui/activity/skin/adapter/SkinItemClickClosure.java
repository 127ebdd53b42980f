/*
 * Holds a DownloadButtonListener, the clicked view and its join point as closure state. When
 * around advice proceeds, run forwards them to DownloadButtonListener.onClickBody and returns
 * null.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkinItemClickClosure extends AroundClosure {
    public SkinItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args)  {
        Object[] state = this.state;
        DownloadButtonListener.onClickBody((DownloadButtonListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
