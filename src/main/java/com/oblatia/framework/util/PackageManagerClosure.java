/*
 * Lets an AspectJ around advice run a PackageManager call later. run reads the manager, a boxed
 * int and the join point from the state array given to the constructor. It passes them to
 * PackageInfoUtils.callPackageManager and returns that result.
 */
package com.oblatia.framework.util;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original PackageManager call of PackageInfoUtils.
 */
public class PackageManagerClosure extends AroundClosure{
    public PackageManagerClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] allState) {
       Object[] this_state = this.state;
       Object this_arg0 = this_state[0]; // arg0:PackageManager
       Object this_arg1 = this_state[1]; // arg1
       Object this_aspectj_JoinPoint = this_state[2]; // aspectj_JoinPoint:JoinPoint

        // Conversions.intValue unboxes slot 1, so whoever builds the state must put a boxed
        // Integer there.
        return PackageInfoUtils.callPackageManager((android.content.pm.PackageManager)this_arg0,org.aspectj.runtime.internal.Conversions.intValue(this_arg1),(org.aspectj.lang.JoinPoint)this_aspectj_JoinPoint);
    }
}
