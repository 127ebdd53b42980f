/*
 * Dynamic-proxy handler that sends each call to the first interceptor, in constructor order, whose
 * isProxyable accepts the method, and returns that interceptor's result.
 */
package home.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import proxy.MethodProxy2;

public class InterceptorInvocationHandler implements InvocationHandler{
    private final MethodProxy2[] interceptors;

    public InterceptorInvocationHandler(MethodProxy2... interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        for (MethodProxy2 interceptor : interceptors) {
            if (interceptor.isProxyable(method)) {
                return interceptor.invoke(proxy, method, args);
            }
        }
        // Reached when no interceptor accepts the method, which includes the case where none were
        // supplied. Exception is checked, so if the proxied interface method does not declare it,
        // the caller sees an UndeclaredThrowableException.
        throw new Exception(method.getName() + " was not intercepted");
    }

}
