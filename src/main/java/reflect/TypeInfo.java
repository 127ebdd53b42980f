/*
 * Returns a type's annotation by class, plus the ClassResolver from getNested.
 */
package reflect;

import java.lang.annotation.Annotation;

public interface TypeInfo {
    /**
     *获取注解
     */
    <T extends Annotation> T getAnnotation(Class<T> annotationClass);

    ClassResolver getNested();
}
