package com.oblatia.app.common.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the implementation of a service interface. Providers name the implementation class of
 * each interface; the first request builds one instance (no-argument constructor), later ones get
 * the same. Null when no provider names the interface or the class cannot be built.
 */
public class ServiceRegistry {

    /** Names the implementation class of each service interface. */
    public abstract static class Provider {
        public abstract Map<Class<?>, String> getServiceMap();
    }

    private static final Map<Class<?>, String> classNames = new HashMap<>();
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static synchronized void register(Provider provider) {
        if (provider == null || provider.getServiceMap() == null) {
            return;
        }
        classNames.putAll(provider.getServiceMap());
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        Object instance = instances.get(service);
        if (instance != null) {
            return (T) instance;
        }
        String className = classNames.get(service);
        if (className == null) {
            return null;
        }
        try {
            instance = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!service.isInstance(instance)) {
            return null;
        }
        instances.put(service, instance);
        return (T) instance;
    }
}
