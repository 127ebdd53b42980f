/*
 * Reads the module style once from the given debug config.
 */
package com.oblatia.dratevio.base.debug

class ModuleStyleConfig(config: DebugConfig2) {

    /**
     * 模块库样式，未配置时为 -1
     */
    val moduleStyle: Int = config.getInt("ymb_module_style", -1)
}
