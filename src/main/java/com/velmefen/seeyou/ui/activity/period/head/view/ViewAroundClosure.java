/*
 * An AspectJ around-closure that unpacks its state array into a dialog, a view and a join point,
 * passes them to TongjingLiuliangBottomDialog.handleClick and returns null.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewAroundClosure extends AroundClosure {
  public ViewAroundClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    
    TongjingLiuliangBottomDialog.handleClick((TongjingLiuliangBottomDialog) state[0], (View) state[1], (JoinPoint) state[2]);
    
    return null;
  }
}
