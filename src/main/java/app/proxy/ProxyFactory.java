/*
 * Creates a new cglib-generated instance of a subclass of targetType on each getInstance call. The
 * instance's calls go through a DispatchInterceptor built from the stored interceptors.
 */
package app.proxy;

import java.util.List;

import net.sf.cglib.proxy.Enhancer;

import app.reflect2.InstanceProvider;
import proxy.MethodProxy2;

public class ProxyFactory implements InstanceProvider {

    private final Class<?> targetType;
    private final MethodProxy2[] interceptors;
    private final Class<?>[] constructorArgs;

    public ProxyFactory(Class<?> targetType, List<Class<?>> constructorArgList, MethodProxy2... interceptors) {
        this.targetType = targetType;
        // Converts the list to an array once, at construction; a null list throws here.
        this.constructorArgs = constructorArgList.toArray(new Class[constructorArgList.size()]);
        this.interceptors = interceptors;
    }

    @Override
    public Object getInstance() {
        // In this three-argument Enhancer.create form, the Class array gives the interfaces the
        // generated class implements.
        return Enhancer.create(targetType, constructorArgs, new DispatchInterceptor(interceptors));
    }
}
