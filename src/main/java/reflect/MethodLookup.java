/*
 * Selects a Method: the no-arg one, one matched by parameter types, or the declared one.
 */
package reflect;

import java.lang.reflect.Method;

public interface MethodLookup {
    //获取无参的注解 Method
    Method getNoArg();
    //获取有限参的注解 Method
    Method getByParams(Class<?>... parameterTypes);
    Method getDeclared();
}
