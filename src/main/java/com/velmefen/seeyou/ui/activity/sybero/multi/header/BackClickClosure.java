/*
 * AspectJ around-closure that, when run, ignores its argument, passes the listener, view and join
 * point stored at construction to BackClickListener.onBackClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure
{
  public BackClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    BackClickListener.onBackClick(
    		(BackClickListener)args[0], 
    		(View)args[1], 
    		(JoinPoint)args[2]);
    return null;
  }
}
