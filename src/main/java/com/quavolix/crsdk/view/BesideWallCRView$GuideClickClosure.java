/*
 * Bridges a guide-image click into the AspectJ around-advice runtime: run casts its stored state
 * back to the listener, the clicked view and the join point, in the order onClick packed them, and
 * calls handleGuideClick.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BesideWallCRView$GuideClickClosure extends AroundClosure
{
    public BesideWallCRView$GuideClickClosure(Object args[])
    {
        super(args);
    }

    @Override
    public Object run(Object args[])
    {
        Object state[] = (Object[])this.state;
        BesideWallCRView$GuideClickListener.handleGuideClick((BesideWallCRView$GuideClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
