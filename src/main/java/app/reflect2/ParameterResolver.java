package app.reflect2;

/**
 * 方法参数解析器，用于获取方法具体参数数据。
 */
public interface ParameterResolver {

    /**
     * 获取参数对应的类型。
     *
     * @param index 参数位置
     * @return 参数类型
     */
    Class<?> getParameterType(int index);
}
