/*
 * Holds the state of one click on the $21 listener and, when run, passes it to that listener's
 * static click body.
 */
package com.oblatia.framework.ui.protocol;

import org.aspectj.runtime.internal.AroundClosure;

public class ProtocolWebViewImp$21$AjcClosure1 extends AroundClosure {
    public ProtocolWebViewImp$21$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object listener = this.state[0];
        // The state order is listener, view, join point, as built in onClick. The args parameter
        // is unused, and null is returned because the body is void.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp$21.onClick_aroundBody0((com.oblatia.framework.ui.protocol.ProtocolWebViewImp$21) listener, ((android.view.View) this.state[1]), ((org.aspectj.lang.JoinPoint) this.state[2]));
        return null;
    }
}
