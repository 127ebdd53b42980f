/*
 * Carries the state captured by AspectJFix.aroundDecimalFormatCreate, in this order: aspect,
 * pattern, symbols, join point. When that join point proceeds, run unpacks the four slots and
 * builds the DecimalFormat through createDecimalFormat, ignoring the arguments passed to run
 * itself.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import java.text.DecimalFormatSymbols;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * DecimalFormat 创建闭包
 */
public class DecimalFormatClosure extends AroundClosure {
    public DecimalFormatClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsObject) {
        Object[] state = this.state;
        AspectJFix ajc$this = (AspectJFix) state[0];
        String pattern = (String) state[1];
        DecimalFormatSymbols symbols = (DecimalFormatSymbols) state[2];
        JoinPoint thisJoinPoint = (JoinPoint) state[3];
        return ajc$this.createDecimalFormat(ajc$this, pattern, symbols, thisJoinPoint);
    }

}
