package app.reflect2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 单个类信息元数据。
 *
 * @param <T> 实例类型
 */
public interface ClassInfo<T> {
    /**
     * 获取当前对象的类型。
     *
     * @return 对象类型
     */
    Class<T> getType();

    /**
     * 根据字段名字获取字段对象。
     *
     * @param name 字段名字
     * @return 字段对象
     */
    Field getField(String name);

    /**
     * 根据方法名字和参数类型获取方法对象。
     *
     * @param name       方法名字
     * @param parameters 方法参数类型
     * @return 方法对象
     */
    Method getMethod(String name, Class<?>[] parameters);


    /**
     * Returns every field of the type.
     */
    List<Field> getFields();

    List<Method> getMethods();

    /**
     * Looks up the constructor whose parameter types match the given array.
     */
    Constructor<T> getConstructor(Class<?>[] parametrs);

    /**
     * Returns every constructor of the type.
     */
    List<Constructor<T>> getConstructors();
}
