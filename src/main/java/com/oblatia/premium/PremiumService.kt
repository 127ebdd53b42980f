package com.oblatia.premium

import common.Callback2 as RightCallback
import common.callback.Callback2

/**
 * Base service whose defaults do nothing and return empty values, false or 0. Callbacks in these
 * defaults are never invoked, so callers get no answer unless a subclass overrides them.
 */
abstract class PremiumService{

    open fun getPrimaryCode():String{return ""}

    open fun getSecondaryCode():String{return ""}

    open fun getTitle():String{return ""}

  open fun loadPremiumModelAsync(complete: Callback2<PremiumModel>?) {}

    /**
     * The default limit is 0.
     */
    open fun getRightLimit(packageCode: String?, rightCode: String?):Int{
        return 0
    }

    /**
     * 检查权益是否有效
     */
    open fun hasRight(packageCode: String?, rightCode: String?): Boolean {return false}

    /**
     * 是否是试用的购买方式
     */
    open fun checkTrial(packageCode: String?, rightCode: String?, callBack: RightCallback<Pair<Boolean, Boolean>>) {}

    /**
     * The callback may be null, and the default never calls it.
     */
    open fun checkRight(packageCode: String?, rightCode: String?, callBack: RightCallback<Pair<Boolean, Int>>?) {}

    open fun consumeRight(
        packageCode: String?,
        rightCode: String?,
        group_id: Int?,
        package_id: Int?,
        uniq_id: String?,
        right_type: String?,
        tmp_type: Int?,
        consume: Boolean,
        callback: PremiumCallback?
    ) {
    }

    open fun refreshPremium(forceUpdate: Boolean, callBack: ResultCallback?) {}

    open fun queryPremium(callBack: ResultCallback?) {}

    open fun queryRight(right_code: String?, callback: ResultCallback?) {}

    open fun queryRightStatus(packageCode: String?, right_code: String?, callback: ResultCallback?) {

    }

    open fun purchaseRight(
        packageCode: String?,
        rightCode: String?,
        subscribePayParams: SubscribePayParams?,
        exsParams: SubscribeExsParams?,
        callback: PremiumCallback?
    ) {
    }
}
