/*
 * Finds a Field from an annotation class passed as a raw Class.
 */
package reflect;

import java.lang.reflect.Field;

public interface FieldLookup {
    Field getField(Class annotationClass);
}
