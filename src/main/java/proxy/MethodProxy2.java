/*
 * Pairs a per-Method check, isProxyable, with invoke, which takes the proxy, the method and
 * varargs.
 */
package proxy;

import java.lang.reflect.Method;

public interface MethodProxy2 {
    boolean isProxyable(Method method);

    Object invoke(Object proxy, Method method, Object... args);
}
