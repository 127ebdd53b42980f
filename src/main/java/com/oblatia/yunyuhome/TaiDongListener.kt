/*
 * Tool listener that is told when the tool's data changed.
 */
package com.oblatia.yunyuhome

interface TaiDongListener : ToolListener {

    /**
     * 数据有变化了
     */
    fun onChanged()
}
