/*
 * Holds the saved agent, context and join point, and replays them into ApmProxyImpl.startAgent
 * when the around advice proceeds.
 */
package com.oblatia.common.apm;

import org.aspectj.lang.JoinPoint;

public class ApmStartClosure extends org.aspectj.runtime.internal.AroundClosure {
    public ApmStartClosure(java.lang.Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        /** Proceed with the method call */
        java.lang.Object[] state = this.state;
        // The args passed to run are ignored, so the values captured at construction are always
        // the ones used.
        com.oblatia.common.apm.ApmProxyImpl.startAgent(((com.oblatia.common.apm.controller.ApmAgent) state[0]), ((android.content.Context) state[1]), ((JoinPoint) state[2]));
        return null;
    }
    }
