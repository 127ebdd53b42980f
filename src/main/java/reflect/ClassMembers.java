/*
 * Reflective view of a class's annotations, methods, constructors and fields, typed by T so that
 * constructors come back as Constructor<T>. Fields, methods and constructors each have a
 * deprecated filter method that returns a plain List and an accessor that returns an
 * AnnotationCollection; annotations go through getAnnotationLookup instead.
 */
package reflect;

import filter.AnnotationCollection;
import filter.AnnotationFilter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public interface ClassMembers<T> {
    AnnotationLookup getAnnotationLookup();

    @Deprecated
    List<Annotation> filterAnnotations(AnnotationFilter<Annotation> filter);
    /**
     * getMethods, getDeclaredMethods and getMethodCollector all return
     * AnnotationCollection<Method>, and this interface does not tell them apart.
     */
    AnnotationCollection<Method> getMethods();
    @Deprecated
    List<Constructor<T>> filterConstructors(AnnotationFilter<Constructor<T>> filter);
    AnnotationCollection<Method> getDeclaredMethods();

    /**
     * 获取构造方法
     */
    AnnotationCollection<Constructor<T>> getConstructors();

    AnnotationCollection<Method> getMethodCollector();

    @Deprecated
    List<Field> filterFields(AnnotationFilter<Field> filter);
    AnnotationCollection<Field> getFieldCollector();

    @Deprecated
    List<Method> filterMethods(AnnotationFilter<Method> filter);
}
