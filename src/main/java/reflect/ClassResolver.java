/*
 * Resolves a Class object from an integer parameter index.
 */
package reflect;

public interface ClassResolver {

    Class<?> resolveClass(int parameterIdx);

}
