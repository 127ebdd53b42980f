/*
 * AspectJ around closure: run ignores its argument and passes state[0] as the pattern String and
 * state[1] as the JoinPoint to DecimalFormatUtils.createDecimalFormat.
 */
package com.velmefen.seeyou.util_seeyou;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AjcClosure extends AroundClosure {
    public AjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] joinPointArgs = this.state;
        return DecimalFormatUtils.createDecimalFormat((String) joinPointArgs[0], (JoinPoint) joinPointArgs[1]);
    }
}
