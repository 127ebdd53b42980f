/*
 * Single-method contract that returns an annotation typed by the requested class.
 */
package reflect;

import java.lang.annotation.Annotation;

public interface AnnotationAccess {
   //获取注解
    <T extends Annotation> T getAnnotation(Class<T> annotationType);
}
