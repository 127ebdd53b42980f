/*
 * A single callback, next, with no arguments and no result.
 */
package com.oblatia.framework.share.controller;

public interface ShareChainStep {
    void next();
}
