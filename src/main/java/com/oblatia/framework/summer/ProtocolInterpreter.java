/*
 * Keeps one shared instance holding two caches: protocol interface to the object create hands out,
 * and dispatcher class name to the BaseMethod getImplMethod hands out. Both load classes by name
 * through newInstance, which turns any load or construction failure into null. Both public lookups
 * synchronize on the instance, so the HashMaps are touched only under that lock. A failed stub
 * lookup is replaced by a cached DefaultHandler proxy, while a failed dispatcher lookup is not
 * cached.
 */
package com.oblatia.framework.summer;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Module-to-module calls: create(I.class) gives the stub summer.data.impl.[simple name of I], which
 * forwards each call by its fixed id to the dispatcher that getImplMethod loads from summer.data.method.
 * A protocol without a stub gets an object whose calls log and return the type's default.
 */
public class ProtocolInterpreter {
    private static final String TAG = "summer";
    private static final String IMPL_PACKAGE = "com.oblatia.framework.summer.data.impl.";
    private static volatile ProtocolInterpreter sInstance;

    private final Map<Class<?>, Object> mStubs = new HashMap<>();
    private final Map<String, BaseMethod> mMethods = new HashMap<>();
    private boolean mUseReflect = true;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock keeps two threads from each creating one.
     */
    public static ProtocolInterpreter getDefault() {
        if (sInstance == null) {
            synchronized (ProtocolInterpreter.class) {
                if (sInstance == null) {
                    sInstance = new ProtocolInterpreter();
                }
            }
        }
        return sInstance;
    }

    public void isUseReflect(boolean useReflect) {
        mUseReflect = useReflect;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> clazz) {
        // Only the simple name is used, so create(IStat.class) tries
        // com.oblatia.framework.summer.data.impl.IStat, and two protocols with the same simple
        // name map to one stub class name.
        Object stub = mStubs.get(clazz);
        if (stub == null) {
            stub = newInstance(IMPL_PACKAGE + clazz.getSimpleName());
            // This also catches a null from newInstance; the fallback needs clazz to be an
            // interface, because Proxy.newProxyInstance rejects classes.
            if (!clazz.isInstance(stub)) {
                Log.e(TAG, "not found " + clazz.getName() + " implements !!!!!!!!!!");
                stub = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new DefaultHandler());
            }
            mStubs.put(clazz, stub);
        }
        return (T) stub;
    }

    /**
     * @param className dispatcher class in summer.data.method
     * @return its one instance, or null when the class is not in the program
     */
    public synchronized BaseMethod getImplMethod(String className) {
        BaseMethod method = mMethods.get(className);
        if (method == null) {
            Object object = newInstance(className);
            // A null result, or an object that is not a BaseMethod, is left out of the cache, so
            // each later call tries to load the class again.
            if (object instanceof BaseMethod) {
                method = (BaseMethod) object;
                mMethods.put(className, method);
            }
        }
        return method;
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    private static class DefaultHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // equals compares identity and hashCode uses the identity hash, so the fallback proxy
            // behaves as a map key; toString takes the default branch and returns the proxy class
            // name.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return proxy.getClass().getName();
                }
            }
            // Primitive returns get their zero value, because a proxy throws NullPointerException
            // when its handler returns null for a primitive type; all other types, boxed ones
            // included, get null.
            Class<?> type = method.getReturnType();
            if (type == boolean.class) {
                return false;
            } else if (type == char.class) {
                return (char) 0;
            } else if (type == byte.class) {
                return (byte) 0;
            } else if (type == short.class) {
                return (short) 0;
            } else if (type == int.class) {
                return 0;
            } else if (type == long.class) {
                return 0L;
            } else if (type == float.class) {
                return 0f;
            } else if (type == double.class) {
                return 0d;
            }
            return null;
        }
    }
}
