package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Ignores the run argument and calls handleViewClick with the stored state, in the order activity,
 * view, join point.
 */
public class ChatActivityA1Closure extends  AroundClosure
{
  public ChatActivityA1Closure(Object[] args) {super(args);}
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    YiMeiChatActivity.handleViewClick((YiMeiChatActivity)state[0], (View)state[1], (JoinPoint)state[2]);
	return null;
  }
}
