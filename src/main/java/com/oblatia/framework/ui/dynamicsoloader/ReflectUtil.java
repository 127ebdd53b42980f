/*
 * Reflection lookup that walks from the object's runtime class up through each superclass and
 * returns the first declared field or method with the given name, and parameter types for methods,
 * after making it accessible. Because getDeclaredField and getDeclaredMethod see non-public
 * members, a private member of a superclass is found too, but interfaces are never searched.
 */
package com.oblatia.framework.ui.dynamicsoloader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射工具：在对象的类及其父类中查找字段或方法（含非公开的），找到后设为可访问。
 */
class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * 从 instance 的类开始逐级向上找名为 name 的字段；找不到时抛出 NoSuchFieldException。
     */
    static Field getField(Object instance, String name) throws NoSuchFieldException {
        // The walk stops at the most derived match, so a subclass field hides a same-named
        // superclass field; a null instance throws NullPointerException at getClass.
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignored) {
                // 继续在父类里找
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * 从 instance 的类开始逐级向上找名为 name、参数类型为 parameterTypes 的方法；找不到时抛出
     * NoSuchMethodException。
     */
    static Method getMethod(Object instance, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // parameterTypes must equal the declared types exactly; a subtype or boxed type
                // does not match.
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException ignored) {
                // 继续在父类里找
            }
        }
        throw new NoSuchMethodException("Method " + name + " with parameters "
                + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }
}
