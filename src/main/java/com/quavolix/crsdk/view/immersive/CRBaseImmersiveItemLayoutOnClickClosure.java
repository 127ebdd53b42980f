/*
 * Around-closure for CRBaseImmersiveItemLayout.onClick that, when run, passes the stored layout,
 * view and join point to the static onClickBody.
 */
package com.quavolix.crsdk.view.immersive;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面环绕闭包，执行 CRBaseImmersiveItemLayout 点击的原始逻辑
 */
public class CRBaseImmersiveItemLayoutOnClickClosure extends AroundClosure {

    public CRBaseImmersiveItemLayoutOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the constructor's state array rather than the args parameter. The indices must
        // match the order built in onClick, and null is returned since the body is void.
        Object[] state = this.state;
        CRBaseImmersiveItemLayout.onClickBody((CRBaseImmersiveItemLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
