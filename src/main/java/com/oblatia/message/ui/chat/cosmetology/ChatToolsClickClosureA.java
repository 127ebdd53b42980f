package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Ignores the run argument and calls handleClick with the stored state, in the order listener,
 * view, join point.
 */
public class ChatToolsClickClosureA extends  AroundClosure
{
  public ChatToolsClickClosureA(Object[] args) {super(args);}
  
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    PreviewClickListener.handleClick((PreviewClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
	return null;
  }
}
