package com.oblatia.app.common.util;

/**
 * ExtendOperationDispatcher under another name: the same listeners.
 */
public class OperationDispatcher {

    public static ExtendOperationDispatcher getInstance() {
        return ExtendOperationDispatcher.getInstance();
    }
}
