/*
 * Finds annotations by a type-name string, lists all annotations, and returns an AnnotationHolder
 * for a field name.
 */
package reflect;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * 注解查找
 */
public interface AnnotationLookup {
    AnnotationHolder getFieldLookup(String fieldName);
    List<Annotation> getAnnotations(String annotationType);
    List<Annotation> getAllAnnotations();
}
