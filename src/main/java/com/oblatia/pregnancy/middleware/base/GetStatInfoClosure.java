/*
 * Closure that unpacks its captured state in order (protocol, Context, JoinPoint) and calls
 * PregnancyBaseHttpProtocol.getStatisticInfoBody with them. The arguments passed to run are not
 * used.
 */
package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetStatInfoClosure extends AroundClosure {
    public GetStatInfoClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] arrayOfObject = this.state;
        return PregnancyBaseHttpProtocol.getStatisticInfoBody((PregnancyBaseHttpProtocol) arrayOfObject[0], (Context) arrayOfObject[1], (JoinPoint) arrayOfObject[2]);

    }
}
