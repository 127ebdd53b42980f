package com.quavolix.calendar.util.panel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Returns the result of createTwoDecimalFormat. Its state holds the task, a String and the join
 * point, in that order.
 */
public class GrowthViewSecondClosure extends AroundClosure { public GrowthViewSecondClosure(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = (Object[])this.state; return GrowthDataTask.createTwoDecimalFormat((GrowthDataTask) state[0], (String)state[1], (JoinPoint)state[2]); } }
