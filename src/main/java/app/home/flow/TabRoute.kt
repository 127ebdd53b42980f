/*
 * Pairs a home value with a code; three tab-type constants, 0 to 2.
 */
package app.home.flow

/**
 * 描述：选项卡路由
 */
class TabRoute(val home: Int, val code: Int) {

    companion object {
        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
        const val TYPE_THIRD = 2
    }
}
