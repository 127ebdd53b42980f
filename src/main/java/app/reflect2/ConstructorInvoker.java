package app.reflect2;

/**
 * 代表类的构造方法调用器。
 *
 * @param <T> 实例类型
 */
public interface ConstructorInvoker<T> extends MemberAccessor {

    /**
     * 调用构造方法。
     *
     * @param parameters 构造方法参数
     * @return 新的实例对象
     */
    T newInstance(Object... parameters);

    /**
     * Parameter types the arguments to newInstance must match, in order.
     */
    Class<?>[] getParameters();
}
