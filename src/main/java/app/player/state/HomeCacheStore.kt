package app.player.state

import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.io.MmkvStore

/**
 * # 描述：主页缓存
 */
object HomeCacheStore : MmkvStore(FrameworkApplication.getContext(), "sybero_home")
