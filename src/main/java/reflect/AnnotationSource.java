/*
 * Gives annotations in two ways: as a list from filterAnnotations, which is marked deprecated, or
 * as the AnnotationCollection returned by getCollector.
 */
package reflect;

import filter.AnnotationCollection;
import filter.AnnotationFilter;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * 注解Source
 */
public interface AnnotationSource {
    @Deprecated
    List<Annotation> filterAnnotations(AnnotationFilter<Annotation> filter);

    AnnotationCollection<Annotation> getCollector();
}
