package app.reflect2;

/**
 * 代表一个对象的提供者。
 */
public interface InstanceProvider {
    /**
     * 获取对象实例。
     *
     * @return 对象实例
     */
    Object getInstance();
}
