/*
 * AspectJ around-closure that, when run, ignores its argument, passes the listener, view and join
 * point stored at construction to MessageClickListener.onMessageClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.header;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageClickClosure extends AroundClosure
{
  public MessageClickClosure(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    args = this.state;
    MessageClickListener.onMessageClick(
    		(MessageClickListener)args[0], 
    		(View)args[1], 
    		(JoinPoint)args[2]);
    return null;
  }
}
