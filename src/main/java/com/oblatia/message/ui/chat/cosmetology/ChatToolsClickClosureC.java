package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Ignores the run argument and calls the listener's onClick with the stored state, in the order listener,
 * view, join point.
 */
public class ChatToolsClickClosureC extends  AroundClosure
{
  public ChatToolsClickClosureC(Object[] args) {super(args);}
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ((ContactServiceClickListener) state[0]).onClick((View) state[1]);
	return null;
  }
}
