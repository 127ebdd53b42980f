/*
 * AspectJ around-closure that lets the click aspect proceed into
 * ShareItemClickListener.onClickBody with the listener, view and join point captured at click
 * time.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ShareItemClickClosure extends AroundClosure {
  public ShareItemClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ShareItemClickListener.onClickBody((ShareItemClickListener) state[0],
        (View) state[1],
        (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
