/*
 * Picks a Constructor<T>: the no-arg one, one matched by parameter types, or the declared one.
 */
package reflect;

import java.lang.reflect.Constructor;

public interface ConstructorLookup<T> {
    //无参的构造函数
    Constructor<T> getNoArg();
    //有限参数的构造函数
    Constructor<T> getByParams(Class<?>... parameterTypes);
    Constructor<T> getDeclared();
}
