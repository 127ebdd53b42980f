/*
 * Holds a GeneralToolsItemDelegate, a String and a JoinPoint captured at construction; run ignores
 * its args and returns GeneralToolsItemDelegate.createDecimalFormat applied to them.
 */
package com.velmefen.seeyou.ui.activity.period.general.recycler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RecyclerJoinPointClosure extends AroundClosure {
    public RecyclerJoinPointClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return GeneralToolsItemDelegate.createDecimalFormat((GeneralToolsItemDelegate) state[0], (String) state[1], (JoinPoint) state[2]);
    }
}
