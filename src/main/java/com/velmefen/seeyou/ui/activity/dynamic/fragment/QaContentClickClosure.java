/*
 * AspectJ around-closure that, when run, passes the stored LoadingViewClickListener, clicked view
 * and join point to LoadingViewClickListener.onViewClicked and returns null.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class QaContentClickClosure extends AroundClosure {
  public QaContentClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    LoadingViewClickListener.onViewClicked((LoadingViewClickListener) state[0],
        (View) state[1],
        (org.aspectj.lang.JoinPoint) state[2]);
    return null;
  }
}
