/*
 * Bridges a background click into the AspectJ around-advice runtime: run casts its stored state
 * back to the listener, the clicked view and the join point, in the order onClick packed them, and
 * calls handleDismissClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlockSignCRView$DismissClickClosure extends AroundClosure
{
    public BlockSignCRView$DismissClickClosure(Object args[])
    {
        super(args);
    }

    @Override
    public Object run(Object args[])
    {
        Object state[] = (Object[])this.state;
        BlockSignCRView$DismissClickListener.handleDismissClick((BlockSignCRView$DismissClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
