package app.reflect2;

import java.lang.reflect.Type;

/**
 * 代表一个类型的提供者，提供了 Type 数据结构。
 */
public interface TypeProvider {

    /**
     * 获取 Type 信息。
     *
     * @return 类型对象
     */
    Type getType();
}
