/*
 * An AspectJ around-closure that, when run, ignores its arguments and calls the play/pause click
 * handler with the listener, clicked view and join point held in its state array, then returns
 * null.
 */
package com.oblatia.framework.ui.audio;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OperateLayoutClickClosure extends AroundClosure {
  public OperateLayoutClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    AudioOperateLayout.PlayPauseClickListener.handlePlayPauseClick((AudioOperateLayout.PlayPauseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
