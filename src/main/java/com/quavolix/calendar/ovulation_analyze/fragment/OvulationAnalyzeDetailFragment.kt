/*
 * Shows the ovulation analysis detail cards in a list, built on the base analyze-detail fragment.
 * createAdapter seeds the adapter with one loading placeholder card. loadData then either fetches
 * the real cards through OvulationAnalyzeController or, for demo data without
 * hasGoldenPregnancyRight, reads a remote config group that can replace the list with a single
 * image card. Once real cards arrive, an optional location code in the arguments picks the card
 * type to scroll to. reloadData shows the loading state and runs loadData again.
 */
package com.quavolix.calendar.ovulation_analyze.fragment

import android.app.Activity
import android.view.View
import app.AppContextHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.base_deatial_analyze.BaseAnalyzeDetailFragment
import com.quavolix.calendar.base_deatial_analyze.adapter.BaseAnalyzeDetailAdapter
import com.quavolix.calendar.controller.PermissionController
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.controller.OvulationAnalyzeController
import com.quavolix.calendar.ovulation_analyze.model.OvulationAnalyzeDetailTabModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationHealthGoldenModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationLeuModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationLoveModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationPaperModel
import com.quavolix.calendar.ovulation_analyze.model.OvulationTempModel
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.configcenter.ConfigResult
import com.oblatia.framework.ui.configcenter.ResultCallback
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.StringUtils

class OvulationAnalyzeDetailFragment : BaseAnalyzeDetailFragment<OvulationAnalyzeDetailTabModel>() {
    /**
     * Created in createAdapter and used later by the asynchronous loading callbacks. Until it
     * exists, the ?. calls do nothing.
     */
    private var adapter2: OvulationAnalyzeDetailAdapter? = null

    override fun createAdapter(): BaseAnalyzeDetailAdapter {
        adapter2 = OvulationAnalyzeDetailAdapter(this)
        var list = mutableListOf<MultiItemEntity>()
        // 先添加个骨架加载模板
        list.add(OvulationHealthGoldenModel(tabModel?.periodCycleOutsidePregnancyModel).apply { isLoadingModel = true })
        adapter2?.replaceData(list)
        return adapter2!!
    }
    override fun loadData() {
        // When tabModel is null, nothing is loaded and the placeholder remains.
        tabModel?.run {
            if(isDemoData) {// 示例的数据
                // Only demo data without hasGoldenPregnancyRight goes through the config center;
                // every other case calls loadTabModel directly.
                if(PermissionController.hasGoldenPregnancyRight()){
                   // 有黄金孕权限，走真实接口
                    loadTabModel(this)
                }else{
                    // 没有黄金孕权限，走配置
                    ConfigCenterImpl.holder.getInstance()?.fetchGroup(AppContextHolder.getContext(), "womens_health2", "sybero_not_vip_detail_display", object : ResultCallback {
                        override fun onResult(data: ConfigResult?) {
                            // Each of these cases falls back to loadTabModel: a null result, a
                            // display_type other than 2 (it defaults to 1 when missing), an empty
                            // image, or any exception while reading the JSON, such as an empty
                            // detail_info array.
                            if(data == null) {// 没有拿到配置信息，走真实接口
                                loadTabModel(this@run)
                            }else {
                                try {
                                    val config = data.getJsonObject()
                                    val detailInfo = config?.optJSONArray("detail_info")
                                    val firstData = detailInfo?.getJSONObject(0)
                                    val displayType = firstData?.optInt("display_type", 1)
                                    if(displayType == null || displayType != 2) {//非图片类型，走真实接口
                                        loadTabModel(this@run)
                                    }else {// 图片类型，直接展示
                                        val image = firstData?.optString("image")
                                        // When the config gives no width, the screen's display
                                        // width is used.
                                        val width = firstData?.optInt("width", DisplayUtils.getDisplayWidth(AppContextHolder.getContext()))
                                        if(StringUtils.isNotEmpty(image)) {
                                            val model = OvulationHealthGoldenModel(this@run.periodCycleOutsidePregnancyModel)
                                            image?.let { model.picUrl = it }
                                            width?.let { model.width = it }
                                            // Only the image card is shown here; loadTabModel is
                                            // not called, so no real cards are loaded for this
                                            // path.
                                            adapter2?.replaceData(mutableListOf<MultiItemEntity>().apply { add(model) })
                                        }else {
                                            loadTabModel(this@run)
                                        }
                                    }
                                }catch (e: Exception) {
                                    e.printStackTrace()
                                    // 解析异常，走真实接口
                                    loadTabModel(this@run)
                                }
                            }
                        }
                    })
                }
            }else {
                loadTabModel(this)
            }
        }
    }

    /**
     * 加载数据Item卡片
     */
    private fun loadTabModel(tabModel: OvulationAnalyzeDetailTabModel) {
        OvulationAnalyzeController.loadDetails(tabModel) {
            // An empty result is treated as a failed load: it sets isPrepared, shows the adapter's
            // failure state and a toast.
            if (it.isEmpty()) { //数据为空
                isPrepared = true
                adapter2?.showLoadFailed()
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), "网络不见了，请检查网络")

            } else {
                adapter2?.replaceData(it)
                //自定义部分start
                val locationArg: String? = arguments?.getString(locationKey, "")
                // A missing key with existing arguments yields "" and skips scrolling. If
                // arguments is null, locationArg is null, the block still runs, no code matches,
                // and the list scrolls to the previous targetPosition.
                if (locationArg != "") {
                    var index = 0
                    // Each location code maps to one card type. The loop never stops early, so the
                    // last matching card wins. targetPosition is not reset here, so an unmatched
                    // code reuses the previous value.
                    it.forEach { data: MultiItemEntity? ->
                        if (locationArg == "hjsyq" && data is OvulationHealthGoldenModel) targetPosition =
                            index
                        else if (locationArg == "tfjy" && data is OvulationLoveModel)
                            targetPosition = index
                        else if (locationArg == "plsz" && data is OvulationPaperModel)
                            targetPosition = index
                        else if (locationArg == "bd" && data is OvulationLeuModel)
                            targetPosition = index
                        else if (locationArg == "jctw" && data is OvulationTempModel)
                            targetPosition = index
                        index++
                    }
                    // post defers the scroll to a later pass of the main message loop, after
                    // replaceData has handed the new items to the list.
                    recyclerView?.post {
                        recyclerView?.smoothScrollToTop(
                            context,
                            targetPosition
                        )
                    }
                }
                //自定义部分END
            }
        }
    }

    /**
     * This value keeps its last setting across reloads and starts at 0.
     */
    private var targetPosition: Int = 0
    override fun reloadData() {
        // The loading state is shown first, so every path in loadData replaces it, either with
        // data, with the image card or with the failure state.
        adapter2?.showLoading()
        loadData()
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Adds a 4dp top padding to baseLayout, converted to pixels.
        baseLayout?.setPadding(0, DisplayUtils.dpToPx(AppContextHolder.getContext(), 4f), 0, 0)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The base-class flag is set in onAttach, which the fragment lifecycle runs before the
        // view is created.
        disableAndroid15EdgeToEdge = true
    }
    // 自定义 begin
    companion object {
        /**
         * Callers put a location code under this argument key. The recognized codes are hjsyq,
         * tfjy, plsz, bd and jctw; any other value leads to no card match.
         */
        var locationKey: String = "location_position"
    }
    //自定义 end

}
