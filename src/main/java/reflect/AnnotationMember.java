/*
 * Generic accessor that yields a default annotation or one chosen by argument types.
 */
package reflect;

import java.lang.annotation.Annotation;

public interface AnnotationMember<T extends Annotation> {
    //获取默认值
    T getDefault();
    //通过相应值
    T getValue(Class<?>... arguments);
}
