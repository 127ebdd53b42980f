/*
 * Integer mode and level constants; MODE_ONE and LEVEL_ONE share the value 1, so the value alone
 * cannot tell them apart.
 */
package constants;

/**
 * 模式
 */
public interface ModeConstants {
    /**
     * 无
     */
    int MODE_NONE = 0;
    int MODE_ONE = 1;
    int MODE_TWO = 2;
    int LEVEL_ONE = 1;
    int LEVEL_TWO = 2;
}
