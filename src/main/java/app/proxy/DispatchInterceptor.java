/*
 * A cglib interceptor that hands each intercepted call to the first MethodProxy2 whose isProxyable
 * accepts the method, and returns its result.
 */
package app.proxy;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;
import net.vidageek.mirror.exception.MethodNonInterceptedException;

import proxy.MethodProxy2;

public class DispatchInterceptor implements MethodInterceptor {

    private final MethodProxy2[] interceptors;

    public DispatchInterceptor(MethodProxy2... interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
        // The array order sets priority. Once one interceptor matches, the rest are not consulted,
        // and the cglib MethodProxy argument goes unused.
        for (MethodProxy2 interceptor : interceptors) {
            if (interceptor.isProxyable(method)) {
                return interceptor.invoke(obj, method, args);
            }
        }
        // With no match, or an empty array, the call fails with an exception naming the method.
        throw new MethodNonInterceptedException(method.getName() + " was not intercepted");
    }
}
