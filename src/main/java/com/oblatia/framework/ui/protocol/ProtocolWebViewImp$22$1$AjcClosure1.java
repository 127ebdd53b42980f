/*
 * Holds the state of one click on the $22$1 listener and, when run, passes it to that listener's
 * static click body.
 */
package com.oblatia.framework.ui.protocol;

import org.aspectj.runtime.internal.AroundClosure;

public class ProtocolWebViewImp$22$1$AjcClosure1 extends AroundClosure {
    public ProtocolWebViewImp$22$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object listener = this.state[0];
        // The slots hold the listener, view and join point, in onClick's array order. The args
        // parameter is ignored, and null is returned for the void body.
        com.oblatia.framework.ui.protocol.ProtocolWebViewImp$22$1.onClick_aroundBody0((com.oblatia.framework.ui.protocol.ProtocolWebViewImp$22$1) listener, ((android.view.View) this.state[1]), ((org.aspectj.lang.JoinPoint) this.state[2]));
        return null;
    }
}
