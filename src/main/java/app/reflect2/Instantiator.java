package app.reflect2;

/**
 * 代表类的实例化器。
 * @param <T> 实例类型
 */
public interface Instantiator<T> {

    /**
     * 实例化一个对象。
     * @return 新的对象
     */
    T newInstance();
}
