/*
 * Defines a premium-rights service in which every member is an overridable no-op default. Code,
 * title and right-id getters return an empty string, and status checks return 0 or false.
 * Callback-taking methods return without ever invoking their callbacks. Subclasses replace only
 * the operations they support, so callers relying on the base behavior must cope with empty
 * results and callbacks that never fire.
 */
package com.oblatia.premium

import callback.DataCallback
import common.callback.Callback2 as RightCallback

abstract class PremiumService{

    open fun getPrimaryCode():String{return ""}

    open fun getSecondaryCode():String{return ""}

    open fun getTitle():String{return ""}

    open fun getRightIds(): String {return ""}

    open fun getPackageRightIds(): String {return ""}

    open fun getDeliverRightIds(): String {return ""}

  open fun getPremiumData(callback: DataCallback<PremiumModel>?) {}

    /**
     * Synchronous status lookup; the base returns 0 for any package and right code, null included.
     */
    open fun getUserRightStatus(packageCode: String?, rightCode: String?):Int{
        return 0
    }

    /**
     * 检查权益是否有效
     */
    open fun hasPremiumRight(packageCode: String?, rightCode: String?): Boolean {return false}

    /**
     * 是否是试用的购买方式
     */
    open fun isCanShowPremium(packageCode: String?, rightCode: String?, callBack: RightCallback<Pair<Boolean, Boolean>>) {}

    open fun getUserRightStatusAsync(packageCode: String?, rightCode: String?, callBack: RightCallback<Pair<Boolean, Int>>?) {}

    open fun handleAfterFinishTempPremium(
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

    open fun initPremiumData(update: Boolean, callBack: ResultCallback?) {}

    open fun checkPremiumData(callBack: ResultCallback?) {}

    open fun handleRightCheck(right_code: String?, callback: ResultCallback?) {}

    open fun handleConsumeTempPremium(packageCode: String?, right_code: String?, callback: ResultCallback?) {

    }

    /**
     * The base ignores all arguments and never calls back, so a click routed to a service that
     * doesn't override this yields no result.
     */
    open fun handlePremiumItemClick(
        packageCode: String?,
        rightCode: String?,
        subscribePayParams: SubscribePayParams?,
        exsParams: SubscribeExsParams?,
        callback: PremiumCallback?
    ) {
    }
}
