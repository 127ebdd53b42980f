/*
 * Counterpart for the window service lookup: run unpacks the state array built in
 * ImageLoader.isWideColorGamut, in the same order, and calls ImageLoader.getWindowService.
 */
package com.oblatia.sdk.common.image;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WindowServiceClosure extends AroundClosure {
    public WindowServiceClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        return ImageLoader.getWindowService((ImageLoader) objArr2[0], (Context) objArr2[1], (String) objArr2[2], (JoinPoint) objArr2[3]);
    }
}
