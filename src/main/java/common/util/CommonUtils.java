/*
 * Final class with a private constructor, so it cannot be subclassed or instantiated from outside.
 */
package common.util;

/**
 * 通用工具类
 *
 */
public final class CommonUtils {

    private CommonUtils(){}
}
