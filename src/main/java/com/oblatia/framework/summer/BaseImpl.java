package com.oblatia.framework.summer;

/**
 * Base of the stubs in summer.data.impl: each one forwards a protocol interface to its BaseMethod.
 */
public abstract class BaseImpl {
    /**
     * @return the key of the implementation this stub forwards to
     */
    public abstract String getValue();
}
