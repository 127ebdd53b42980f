package dynamic

/**
 * 滚动接口
 */
interface ScrollListener {

    /**
     * 滚动距离变化回调
     */
    fun onVerticalOffsetChanged(verticalOffset: Int)
}
