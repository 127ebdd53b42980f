package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Ignores the run argument and calls the activity's onClick with the stored state, in the order activity,
 * view, join point.
 */
public class ChatActivityA1Closure extends  AroundClosure
{
  public ChatActivityA1Closure(Object[] args) {super(args);}
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ((YiMeiChatActivity) state[0]).onClick((View) state[1]);
	return null;
  }
}
