/*
 * Typed annotation accessor that gets members by field name, values by a namespace string, and a
 * default.
 */
package reflect;

import java.lang.annotation.Annotation;

public interface AnnotationValue<T extends Annotation> {
    //获取注解成员
    AnnotationMember<T> getMember(String fieldName);

    //获取注解值
    T getValue(String namespace);

    //获取注解默认值
    T getDefault();
}
