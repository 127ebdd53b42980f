/*
 * Factory interface for the reflection helpers: type providers, annotation views, class metadata,
 * field accessors and method invokers bound to an instance, parameter resolvers, instantiators,
 * constructor invokers and instance providers.
 */
package app.reflect2;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import proxy.MethodProxy2;

/**
 * 反射使用的工厂。
 * 工厂负责创建各种对象实例。
 */
public interface ReflectionFactory {
    TypeProvider getClassType(Class<?> clazz);

    Annotated getAnnotated(AnnotatedElement annotatedElement);

    ClassInfo<?> findClassInfo(String className);

    <T> ClassInfo<T> getClassInfo(Class<T> clazz);

    TypeProvider getFieldType(Field field);

    FieldAccessor createFieldAccessor(Object instance, Class<?> clazz, Field field);

    MethodInvoker createMethodInvoker(Object instance, Class<?> clazz, Method method);

    ParameterResolver createParameterResolver(TypeProvider typeProvider);

    <T> Instantiator<T> createInstantiator(Class<T> clazz);

    /**
     * Parameter types come as a list, followed by any number of MethodProxy2 values, zero
     * included.
     */
    InstanceProvider createInstance(Class<?> clazz, List<Class<?>> parametrTypes, MethodProxy2... proxies);

    <T> ConstructorInvoker<T> createConstructorInvoker(Class<T> clazz, Constructor<T> constructor);
}
