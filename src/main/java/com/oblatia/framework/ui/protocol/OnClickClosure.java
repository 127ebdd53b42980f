/*
 * Carries one click on ProtocolWebViewImp$27 into AspectJ around advice; run replays the original
 * click body with the saved listener, View and JoinPoint.
 */
package com.oblatia.framework.ui.protocol;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices 0 to 2 must match the {this, view, joinPoint} array built in
        // ProtocolWebViewImp$27.onClick.
        ProtocolWebViewImp$27.onClick_aroundBody0(((ProtocolWebViewImp$27) state[0]), ((View) state[1]), ((JoinPoint) state[2]));
        return null;
    }
}
