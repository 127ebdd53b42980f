package app.reflect2;

/**
 * 代表一个字段访问器。
 */
public interface FieldAccessor extends MemberAccessor {

    /**
     * 获取字段值。
     *
     * @return 字段值
     */
    Object getValue();

    /**
     * 设置字段值。
     *
     * @param value 字段值
     */
    void setValue(Object value);
}
