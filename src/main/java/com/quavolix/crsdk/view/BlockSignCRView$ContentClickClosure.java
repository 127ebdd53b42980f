/*
 * Bridges a content-image click into the AspectJ around-advice runtime: run casts its stored state
 * back to the listener, the clicked view and the join point, in the order onClick packed them, and
 * calls handleContentClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlockSignCRView$ContentClickClosure extends AroundClosure
{
    public BlockSignCRView$ContentClickClosure(Object args[])
    {
        super(args);
    }

    @Override
    public Object run(Object args[])
    {
        Object state[] = (Object[])this.state;
        BlockSignCRView$ContentClickListener.handleContentClick((BlockSignCRView$ContentClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
