package com.oblatia.framework.util;

import android.content.pm.PackageManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around closure that runs MarketUtils' original getInstalledPackages query. The state slots are
 * manager, flags and join point, in that order.
 */
public class InstalledPackagesClosure extends AroundClosure {
    public InstalledPackagesClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MarketUtils.queryInstalledPackages((PackageManager) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
    }
}
