package filter;

/**
 * Picks the reflected elements (annotations, fields, methods ...) to keep.
 */
public interface AnnotationFilter<T> {
    boolean accepts(T element);
}
