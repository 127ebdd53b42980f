/*
 * Lets AspectJ around advice run a share-panel action click: run unpacks the listener, view and
 * join point held in the closure state and passes them to ItemClickListener.onItemClicked.
 */
package com.velmefen.seeyou.ui.activity.dynamic.share;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
  public ClickClosure(Object[] args) { super(args); }

  @Override
  public Object run(Object[] args) {
    Object[] state = ((Object[])this.state);
    ItemClickListener.onItemClicked((ItemClickListener) state[0] , (View) state[1] , (JoinPoint) state[2]);
    return null;
  }
}
