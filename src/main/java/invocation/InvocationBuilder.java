package invocation;

import java.lang.reflect.Method;

import app.reflect2.MethodInvoker;
import app.reflect2.ReflectionFactory;
import param.ParamSpec;

/**
 * Builds a reflective call: on(target) picks the object, invoke() asks for a method call,
 * with(spec) names the method through the spec's key, and call(args) finds a public method of
 * that name taking that many arguments of matching types and runs it through the factory's
 * MethodInvoker.
 */
public class InvocationBuilder {
    private final ReflectionFactory factory;
    private Object target;
    private ParamSpec spec;

    public InvocationBuilder(ReflectionFactory factory) {
        this.factory = factory;
    }

    public InvocationBuilder on(Object target) {
        this.target = target;
        return this;
    }

    public InvocationBuilder invoke() {
        return this;
    }

    public InvocationBuilder with(ParamSpec spec) {
        this.spec = spec;
        return this;
    }

    /**
     * Returns the method's result. Throws IllegalStateException when no target or key was given
     * and IllegalArgumentException when the target has no matching method.
     */
    public Object call(Object... args) {
        if (target == null || spec == null || spec.getKey() == null) {
            throw new IllegalStateException("target and key must be set before call");
        }
        Class<?> clazz = target.getClass();
        Method method = findMethod(clazz, spec.getKey(), args);
        if (method == null) {
            throw new IllegalArgumentException("no method " + spec.getKey() + " on " + clazz.getName());
        }
        MethodInvoker invoker = factory.createMethodInvoker(target, clazz, method);
        return invoker.invoke(args);
    }

    private static Method findMethod(Class<?> clazz, String name, Object[] args) {
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < types.length; i++) {
                if (args[i] != null && !wrap(types[i]).isInstance(args[i])) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
