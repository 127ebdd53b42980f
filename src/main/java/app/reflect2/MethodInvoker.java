package app.reflect2;

/**
 * 代表一个方法调用器。
 */
public interface MethodInvoker extends MemberAccessor {

    /**
     * 调用对应的方法。
     *
     * @param args 方法参数
     * @return 方法返回值
     */
    Object invoke(Object[] args);
    
    /**
     * Parameter types the args array passed to invoke must match, in order.
     */
    Class<?>[] getParameters();
}
