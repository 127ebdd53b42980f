package com.oblatia.framework.summer;

/**
 * Result callback passed between modules.
 */
public interface Callback {
    Object call(Object... args);
}
