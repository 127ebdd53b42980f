package com.quavolix.calendar.util.panel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Returns a DecimalFormat built from the pattern in its state. Its state holds the task, a String and the join
 * point, in that order.
 */
public class GrowthViewSecondClosure extends AroundClosure { public GrowthViewSecondClosure(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = (Object[])this.state; return new java.text.DecimalFormat((String) state[1]); } }
