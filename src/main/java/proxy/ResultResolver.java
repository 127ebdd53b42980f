/*
 * Builds a result of type T from zero or more MethodProxy2 instances.
 */
package proxy;

public interface ResultResolver<T> {
    T resolve(MethodProxy2... methodProxies);
}
