/*
 * Gives the declared annotations and a list filtered by the given types.
 */
package reflect;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * 注解持有者
 */
public interface AnnotationHolder {
    List<Annotation> getDeclared();
    List<Annotation> getFiltered(Class<?>... types);
}
