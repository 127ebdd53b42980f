package com.oblatia.framework.summer;

/**
 * Base of the dispatchers in summer.data.method: calls the implementation's method by its fixed id.
 */
public abstract class BaseMethod {

    public abstract void setImpl(Object object);

    public abstract Class getImplClass();

    public abstract Object invoke(String methodName, int methodHashCode, Object... args);

    public abstract void invokeNoResult(String methodName, int methodHashCode, Object... args);

    public abstract <T> T invokeT(String methodName, int methodHashCode, Object... args);
}
