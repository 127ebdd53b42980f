package com.oblatia.yunyu.home.framework

import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import netcallback.NetResultCallback

/** Module数据获取回调 */
abstract class ModulePresenter<DATA : ModuleList, REQUEST : RequestParams2>(
    lifecycleOwner: LifecycleOwner? = null,
    handler: Handler? = null,
    var request: REQUEST? = null
) : NetResultCallback<DATA>(lifecycleOwner, handler)
