package app.reflect2;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * 可注解的成员接口。
 */
public interface Annotated {
    /**
     * 根据注解类型获取对应的注解。
     *
     * @param annotationType 注解类型
     * @param <T>            注解类型
     * @return 注解
     */
    <T extends Annotation> T getAnnotation(Class<T> annotationType);

    /**
     * 获取所有注解。
     *
     * @return 注解集合
     */
    List<Annotation> getAnnotations();
}
