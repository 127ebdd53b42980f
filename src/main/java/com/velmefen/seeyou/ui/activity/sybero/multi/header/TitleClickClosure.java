/*
 * AspectJ around-closure that, when run, ignores its argument, passes the listener, view and join
 * point stored at construction to TitleClickListener.onTitleClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleClickClosure extends AroundClosure
{
  public TitleClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    TitleClickListener.onTitleClick(
    		(TitleClickListener)args[0], 
    		(View)args[1], 
    		(JoinPoint)args[2]);
    return null;
  }
}
