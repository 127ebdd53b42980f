/*
 * AspectJ around-closure whose run ignores its arguments. It builds the DecimalFormat from the
 * stored pattern and join point.
 */
package com.velmefen.seeyou.util_seeyou;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DecimalFormatClosure extends AroundClosure {
    public DecimalFormatClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return StringFormatUtil.createDecimalFormat((String) state[0], (JoinPoint) state[1]);
    }
}
