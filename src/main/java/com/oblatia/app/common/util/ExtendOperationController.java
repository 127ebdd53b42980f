package com.oblatia.app.common.util;

/**
 * The newer name of the extend-operation bus: it shares ExtendOperationDispatcher's listeners, so
 * an operation sent through either reaches listeners registered through either.
 */
public class ExtendOperationController {
    private static final ExtendOperationController instance = new ExtendOperationController();

    public static ExtendOperationController getInstance() {
        return instance;
    }

    public void register(ExtendOperationListener listener) {
        ExtendOperationDispatcher.getInstance().addListener(listener);
    }

    public void unregister(ExtendOperationListener listener) {
        ExtendOperationDispatcher.getInstance().removeListener(listener);
    }

    public void addListener(ExtendOperationListener listener) {
        register(listener);
    }

    public void removeListener(ExtendOperationListener listener) {
        unregister(listener);
    }

    public void notifyOperation(int operation, Object obj) {
        ExtendOperationDispatcher.getInstance().dispatch(operation, obj);
    }

    public void dispatch(int operation, Object obj) {
        notifyOperation(operation, obj);
    }
}
