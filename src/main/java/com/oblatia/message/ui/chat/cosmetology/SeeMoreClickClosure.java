/*
 * Around-advice closure whose run ignores its argument and calls SeeMoreClickListener.handleClick
 * with the stored listener, view and join point, returning null.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SeeMoreClickClosure extends  AroundClosure
{
  public SeeMoreClickClosure(Object[] args) {super(args);}
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    SeeMoreClickListener.handleClick((SeeMoreClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
	return null;
  }
}
