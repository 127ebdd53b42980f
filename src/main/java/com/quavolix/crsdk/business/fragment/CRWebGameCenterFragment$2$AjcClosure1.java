/*
 * Lets AspectJ around advice resume a click by calling onClickBody with the arguments captured
 * when the closure was built.
 */
package com.quavolix.crsdk.business.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRWebGameCenterFragment$2$AjcClosure1 extends AroundClosure{
 public CRWebGameCenterFragment$2$AjcClosure1(Object[] args) {
            super(args);
        }

@Override
public Object run(Object[] args) {
// The state array must hold the handler instance, the clicked View and the join point in that
// order; run ignores its own args.
Object[] state = (Object[])this.state;CRWebGameCenterFragment$2.onClickBody((CRWebGameCenterFragment$2)state[0], (View)state[1], (JoinPoint)state[2]);
return null;
}
}
