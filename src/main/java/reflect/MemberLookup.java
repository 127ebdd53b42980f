/*
 * Per-type entry point to annotation values, fields and method lookups by name, constructor
 * lookups and a class resolver.
 */
package reflect;

import java.lang.reflect.Field;

public interface MemberLookup<T> {
    <A> AnnotationValue<? extends A> getAnnotationValue(Class<A> annotationClass);

    Field getField(String fieldName);

    MethodLookup getMethod(String fieldName);

    ConstructorLookup<T> getConstructors();
    ClassResolver getClassResolver();

}
