package filter;

import java.util.List;

/**
 * The reflected elements of one kind that a class holds.
 */
public interface AnnotationCollection<T> extends List<T> {
}
