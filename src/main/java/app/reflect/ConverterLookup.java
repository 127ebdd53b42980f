/*
 * Declares lookups for a Converter, either by a reflected field or by converter name.
 */
package app.reflect;

import java.lang.reflect.Field;

public interface ConverterLookup {
    Converter forField(Field field);
    Converter findConverter(String converterName);
}
