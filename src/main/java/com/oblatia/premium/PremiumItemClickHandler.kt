/*
 * Handles a premium item click once rights are ready: onResult finds the right in the package map
 * by package and right code, maps its kind to a PremiumSubscribeType, loads the package SKUs, then
 * opens the premium dialog. showPremiumDialog shows it only when the given activity is the top
 * activity and no dialog is showing, replacing the shared PremiumController.premiumHelper with a
 * new one. Results reach the PremiumCallback through PremiumClickCallback or, on early failures,
 * as false.
 */
package com.oblatia.premium

import android.annotation.SuppressLint
import com.velmefen.seeyou.model.premium.PremiumRightEntity
import com.velmefen.seeyou.model.premium.PremiumRightPackageEntity
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribePayDataManager
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.wrapper.activity.BaseActivity
import app.helpers.AppHelper
import logging.AppLogger

class PremiumItemClickHandler(
    private val packageCode: String?,
    private val rightCode: String?,
    private val callback: PremiumCallback?,
    private val activity: BaseActivity?,
    private val payParams: SubscribePayParams?,
    private val exsParams: SubscribeExsParams?
) : ResultCallback {
    companion object {
        /**
         * Reports false only when no unlock entry exists; a top-activity mismatch, a null subType
         * or top activity, and an already showing dialog each return without calling the callback.
         */
        fun showPremiumDialog(
            entry: SubscribePayDataManager.UnlockEntry?,
            rightCode: String?,
            callback: PremiumCallback?,
            activity: BaseActivity?,
            packageCode: String?,
            subType: PremiumSubscribeType?,
            payParams: SubscribePayParams?,
            exsParams: SubscribeExsParams?,
            rightModel: PremiumRightEntity?,
            packageId: Int?,
            list: List<SubscribeSku>?
        ) {
            if (entry == null) {
                AppHelper.showDebugToast("未获取到解锁的配置文案，检查/v3/sub/pages接口下unlock_pages模块是否下发rightCode=${rightCode}下发")
                callback?.onResult(false)
                return
            }
            // A top activity that is not a BaseActivity becomes null here.
            val stackTopActivity: BaseActivity? =
                WatcherManager2.getInstance().getActivityWatcher().getTopActivity() as? BaseActivity
            if (activity == stackTopActivity) {
                AppLogger.log(
                    ("handlePremiumItemClick 显示dialog主入口调用 packageCode=" +
                            packageCode
                            + ",rightCode="
                            + rightCode
                            + ",subType="
                            + subType
                            + ",stackTopActivity="
                            + stackTopActivity)
                )
                if (subType != null && stackTopActivity != null) {
                    // Leaves an open dialog untouched instead of replacing it.
                    if (PremiumController.premiumHelper?.isShowing() == true) return
                    // The old helper is released before a new one is built on the top activity, so
                    // PremiumController holds one helper at a time.
                    PremiumController.premiumHelper?.release()
                    PremiumController.premiumHelper = null
                    PremiumController.premiumHelper = PremiumHelper(stackTopActivity)
                    PremiumController.premiumHelper?.showPremium(
                        packageCode,
                        rightCode,
                        subType,
                        payParams,
                        exsParams,
                        entry,
                        rightModel,
                        list,
                        PremiumClickCallback(callback, rightModel, packageCode, rightCode, packageId)
                    )
                } else {
                    AppHelper.showDebugToast("异常:stackTopActivity=$stackTopActivity")
                }
            } else {
                AppLogger.log("栈顶不一致，不显示")
            }
        }
    }

    @SuppressLint("ConcatenateStringAtLog")
    override fun onResult(result: Boolean) {
        var rightModel: PremiumRightEntity? = null
        // Map keys are built with "" + packageCode, so a null code looks up the key "null".
        if (PremiumController.getRightPackageMap().containsKey("" + packageCode)) {
            val packageId =
                PremiumController.getRightPackageMap().get("" + packageCode)?.id
            // forEach does not stop at a match, so the last right with a matching code wins.
            PremiumController.getRightPackageMap().get("" + packageCode)?.rights?.forEach {
                AppLogger.log("rightsItemCode=" + it.code)
                // The first test compares with the string form, so a null rightCode also matches a
                // code of "null".
                if (it.code == "" + rightCode || it.code == rightCode) {
                    rightModel = it
                }
            }
            if (rightModel == null) {
                Logger2.error(PremiumController.getTag(), "  不包含此权益包")
                AppHelper.showDebugToast(
                    "不包含此权益包 packageCode=" + packageCode + ",rightCode="
                            + rightCode + ",请@张三 添加对应模块"
                )
                // A package lacking the right reports false to the callback.
                callback?.onResult(false)
                return
            }
            val unlockInfo =
                SubscribePayDataManager.findUnlockEntry("" + rightCode)
            // 判断权利类型
            var subType: PremiumSubscribeType? = null
            val rightEntity = rightModel!!
            //会员|临时|会员+临时
            if (rightEntity.isDingYue()) {
                subType = PremiumSubscribeType.Subscribe
                Logger2.info(PremiumController.getTag(), "==>handlePremiumItemClick 订阅权益")
            } else if (rightEntity.isDingYueTemp()) {
                subType = PremiumSubscribeType.IncentiveVideo
                Logger2.info(PremiumController.getTag(), "==>handlePremiumItemClick 临时权益")
            } else if (rightEntity.isDingYueAndTemp()) {
                subType = PremiumSubscribeType.IncentiveVideoWithSubscribe
                Logger2.info(PremiumController.getTag(), "==>handlePremiumItemClick 订阅+临时权益")
            } else {
                // subType stays null here, and showPremiumDialog then shows only the debug toast
                // without opening a dialog.
                Logger2.info(PremiumController.getTag(), "==>handlePremiumItemClick 未知权益")
            }
            // Copies into vals so the lambda captures fixed values rather than the mutable vars.
            val finalSubType: PremiumSubscribeType? = subType
            val finalRightModel = rightModel!!
            // The dialog opens from getPackageSkus's callback, with the SKU list it supplies.
            PremiumController.getPackageSkus {
                showPremiumDialog(
                    unlockInfo,
                    rightCode,
                    callback,
                    activity,
                    packageCode,
                    finalSubType,
                    payParams,
                    exsParams,
                    finalRightModel,
                    packageId,
                    list = it
                )
            }
        } else {
            // An unknown package code is only logged; the callback is not called.
            Logger2.error(PremiumController.getTag(), "  不包含此权益包")
        }
    }
}
