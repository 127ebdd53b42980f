package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Ignores the run argument and calls handleClick with the stored state, in the order listener,
 * view, join point.
 */
public class ChatToolsClickClosureE extends  AroundClosure
{
  public ChatToolsClickClosureE(Object[] args) {super(args);}
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    ChatToolsProfileClickListener.handleClick((ChatToolsProfileClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
	return null;
  }
}
