/*
 * Replays a wrapped symptom click: run ignores its arguments and passes state slots 0, 1 and 2
 * (listener, View, join point) to SymptomClickListener.handleClick.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SymptomViewClickClosure extends AroundClosure { public SymptomViewClickClosure(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = (Object[])this.state;
    SymptomClickListener.handleClick((SymptomClickListener) state[0], (View) state[1], (JoinPoint) state[2]); return null; } }
