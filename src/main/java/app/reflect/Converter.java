package app.reflect;

/**
 * Converts values read from or written to reflected fields; looked up through ConverterLookup.
 */
public interface Converter {
}
