package com.velmefen.seeyou.ui.util;

import java.text.DecimalFormatSymbols;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DecimalFormatClosure extends AroundClosure{

	public DecimalFormatClosure(Object[] state) {
		super(state);
	}

	/**
	 * Builds the formatter from state: pattern, symbols, join point, in that order.
	 */
	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		return RatingBarUtils.createDecimalFormat((String) state[0], (DecimalFormatSymbols) state[1], (JoinPoint) state[2]);
	}

}
