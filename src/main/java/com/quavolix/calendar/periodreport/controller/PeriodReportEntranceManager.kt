/*
 * Picks which period-analysis entrance to show and which gestational content item is selected,
 * keeping both choices in preference strings. Entrance candidates come from a config-center group,
 * are filtered by subscription state and are ordered by priority and then biId. A cached
 * "biId_count" string moves to the next entrance once one reaches its round display count, and
 * saveEntranceStyle advances that counter. Content selection is a Gson-serialized
 * GoldGestationalModel whose items carry cycleCount, flagA and flagB: updateGoldSelection sets
 * flagA, resolveSelectedContent turns the lowest-cycleCount flagA item into the single flagB item,
 * and buildSelectedModel maps that cycleCount to display text and an image.
 */
package com.quavolix.calendar.periodreport.controller

import android.text.TextUtils
import com.google.gson.Gson
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.periodreport.model.GoldGestationalModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarPrefs
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import app.event2.PeriodReportRefreshEvent
import org.greenrobot.eventbus.EventBus
import app.AppContextHolder
import app.report.items.AnalyzeEntranceModel
import app.report.items.GoldGestationalConfig
import app.report.items.ReportFlags
import java.util.Calendar

/**
 *
 * @Description 经期分析入口管理类
 */
object PeriodReportEntranceManager {
    private var pendingCount: Int = 0

    /**
     * Holds the last mens_health_display value read by isMensHealthStyleTwo or
     * isMensHealthStyleThree. Each successful read overwrites it, and it stays 0 until a config
     * containing that key has been seen.
     */
    private var mensHealthDisplay: Int = 0

    // 样式类型
    const val STYLE_TYPE_2 = 2
    const val STYLE_TYPE_3 = 3
    const val STYLE_TYPE_4 = 4

    private const val DEFAULT_TYPE_2 = 2

    private const val DEFAULT_TYPE_3 = 3

    // 当前显示的入口
    private var selectedEntrance: AnalyzeEntranceModel? = null

    // 是否需要刷新
    private var needRefresh = false

    // 分析入口列表
    private var entranceList = arrayListOf<AnalyzeEntranceModel>()

    /**
     * desc：获取入口列表
     */
    private fun loadEntranceList(): List<AnalyzeEntranceModel> {
        // Builds a new list on every call. It stays empty when the config group is missing, lacks
        // entrance_list, or parsing throws. Any field absent from an element keeps the model's own
        // default.
        val result: MutableList<AnalyzeEntranceModel> = ArrayList()
        try {
            val config = ConfigCenterImpl.getInstance()
                ?.getGroupJson(
                    AppContextHolder.getContext(),
                    "womens_health2",
                    "mens_health_entrance_detail_list"
                )

            // Comparing with true lets a null config skip parsing without throwing.
            if (config?.has("entrance_list") == true) {
                val jsonArray = config.optJSONArray("entrance_list")

                jsonArray?.let {
                    for (i in 0 until jsonArray.length()) {
                        // A non-object element comes back null, so the has call below throws. The
                        // catch then ends the loop, and the items already added are still
                        // returned.
                        val jsonObject = jsonArray.optJSONObject(i)
                        val item = AnalyzeEntranceModel()

                        if (jsonObject.has("bi_id")) {
                            item.biId = jsonObject.optInt("bi_id")
                        }

                        if (jsonObject.has("display_type")) {
                            item.displayType = jsonObject.optInt("display_type")
                        }

                        if (jsonObject.has("priority")) {
                            item.priority = jsonObject.optInt("priority")
                        }

                        if (jsonObject.has("right_image")) {
                            item.rightImage = jsonObject.optString("right_image")
                        }

                        // Entrances whose count stays 0 are dropped later by getEntranceForTab.
                        if (jsonObject.has("round_display_cnt")) {
                            item.roundDisplayCnt = jsonObject.optInt("round_display_cnt")
                        }

                        if (jsonObject.has("sub_content")) {
                            item.subContent = jsonObject.optString("sub_content")
                        }

                        if (jsonObject.has("vip_type")) {
                            item.vipType = jsonObject.optInt("vip_type")
                        }

                        // Every element is added, even one whose keys all failed to match.
                        result.add(item)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * desc：获取默认配置并存入缓存
     */
    private fun getDefaultGoldGestationalModel(): GoldGestationalModel {
        // The default has six items in a fixed order. Only cycleCount 12, at index 1, has flagB
        // set, which is why callers take index 1 as the default choice. Building it also writes it
        // to preferences, replacing whatever was cached.
        val goldGestationalModel = GoldGestationalModel()
        val goldGestationalContentModels = arrayListOf<ReportFlags>()
        goldGestationalContentModels.add(
                ReportFlags().apply {
                    cycleCount = 2
                }
        )
        goldGestationalContentModels.add(
            ReportFlags().apply {
                cycleCount = 12
                isFlagB = true
            }
        )
        goldGestationalContentModels.add(
            ReportFlags().apply {
                cycleCount = 13
            }
        )
        goldGestationalContentModels.add(
            ReportFlags().apply {
                cycleCount = 11
            }
        )
        goldGestationalContentModels.add(
            ReportFlags().apply {
                cycleCount = 37
            }
        )
        goldGestationalContentModels.add(
            ReportFlags().apply {
                cycleCount = 1
            }
        )
        goldGestationalModel.goldGestationalContentModels = goldGestationalContentModels
        saveGoldModel(goldGestationalModel)
        return goldGestationalModel
    }

    /**
     * desc：获取当前选中的内容
     */
    private fun resolveSelectedContent(): ReportFlags {
        // When nothing is cached, falls back to the default model, which is then persisted.
        val goldGestationalData = CalendarPrefs.getInstance().goldGestationalData
        if (!TextUtils.isEmpty(goldGestationalData)) {
            val goldGestationalModel = Gson().fromJson(
                goldGestationalData,
                GoldGestationalModel::class.java
            )
            // An empty or missing item list is replaced by the persisted default, and its
            // cycleCount 12 item is returned.
            if (goldGestationalModel.goldGestationalContentModels == null ||
                goldGestationalModel.goldGestationalContentModels.isEmpty()
            ) {
                // 如果为空，那么需要重新存入缓存里面，可能出现的一些数据异常
                return getDefaultGoldGestationalModel().goldGestationalContentModels[1]
            }
            // 判断规则：首先按照cycleCount给集合排一次序
            val sortedList = goldGestationalModel.goldGestationalContentModels.sortedBy { it.cycleCount }
            // 然后判断集合元素是否有flagA=true
            val flagAList = sortedList.filter { it.isFlagA }
            // Because the list is sorted first, the flagA item with the lowest cycleCount wins.
            // For example, if items 13 and 2 both have flagA, item 2 is chosen.
            if (!flagAList.isNullOrEmpty()) {
                // 如果flagA选中，将所有的flagB清空
                goldGestationalModel.goldGestationalContentModels.forEach {
                    // Makes flagB exclusive. sortedBy returns a new list holding the same item
                    // objects, so setting flagB on flagAList.first() changes the item inside the
                    // model that gets saved.
                    it.isFlagB = false
                }
                // 将第一个flagA元素的flagB设为true
                flagAList.first().isFlagB = true
                // The flagA marks are left in place; only flagB changes before saving.
                saveGoldModel(goldGestationalModel)
                return flagAList.first()
            }
            // 如果flagA=true为空，那么直接获取flagB选中数据，若flagB也为空，给出默认数据
            val flagBList = goldGestationalModel.goldGestationalContentModels.filter { it.isFlagB }
            // With no flagA, the first flagB item is taken in stored order rather than sorted
            // order. The model is saved back unchanged.
            saveGoldModel(goldGestationalModel)
            return if (!flagBList.isNullOrEmpty()) {
                return flagBList.first()
            } else {
                // This fallback item is neither added to the model nor saved, so the cache keeps
                // having no flagB item.
                ReportFlags().apply {
                    cycleCount = 12
                    isFlagB = true
                }
            }
        } else {
            return getDefaultGoldGestationalModel().goldGestationalContentModels[1]
        }
    }

    /**
     * desc：保存到缓存
     */
    private fun saveGoldModel(goldGestationalModel: GoldGestationalModel) {
        // Serializes the whole model and overwrites the previous string, so any in-memory change
        // is persisted only through this call.
        CalendarPrefs.getInstance().goldGestationalData = Gson().toJson(goldGestationalModel)
    }

    /**
     * desc：将缓存中所有内容的flagA重置为false
     */
    fun resetContentSelection() {
        // Clears every flagA but keeps flagB, so resolveSelectedContent later falls back to the
        // last flagB choice. Nothing is written when there is no cache.
        val goldGestationalData = CalendarPrefs.getInstance().goldGestationalData
        if (!TextUtils.isEmpty(goldGestationalData)) {
            // 获取当前周期
            CalendarProviderController.getInstance().currentCycle
            // 缓存中的模型
            val selectedContent = Gson().fromJson(
                goldGestationalData,
                GoldGestationalModel::class.java
            )
            // 只需要修改isFlagA = false
            selectedContent.goldGestationalContentModels.forEach {
                it.isFlagA = false
            }
            saveGoldModel(selectedContent)
        }
    }

    /**
     * desc：获取当前分析入口
     *
     * @param isVipTab 是否为会员tab
     */
    fun getEntranceForTab(isVipTab: Boolean? = false): AnalyzeEntranceModel? {
        try {
            // Rebuilds entranceList from config on every call, so changes in the config center are
            // picked up the next time this runs.
            val originalEntranceList = loadEntranceList()
            // 后台有一种情况，是如果发现显示次数为0，那么忽略
            entranceList = originalEntranceList.filter { it.roundDisplayCnt != 0 }.toCollection(ArrayList())
            // Sorts by ascending priority and then by biId. For example, (priority 1, biId 7),
            // (priority 1, biId 3) and (priority 0, biId 9) come out in the order 9, 3, 7.
            entranceList.sortWith(compareBy({ it.priority }, { it.biId }))
            val currentEntranceList: ArrayList<AnalyzeEntranceModel>
            // Subscribers see only displayType 1 entrances; everyone else sees only displayType 2.
            currentEntranceList = if (PeriodReportController.instance.isSubscribed) {
                entranceList.filter { it.displayType == 1 }.toCollection(arrayListOf())
            } else {
                entranceList.filter { it.displayType == 2 }.toCollection(arrayListOf())
            }

            // Clearing selectedEntrance here makes a later saveEntranceStyle do nothing.
            if (currentEntranceList.isEmpty()) {
                selectedEntrance = null
                return null
            }

            // 获取缓存
            val payAnalyzeEntranceStyle = CalendarPrefs.getInstance().payAnalyzeEntranceStyle
            // The cache has the form "biId_showTimes". A non-numeric part throws, and the catch
            // returns null without touching selectedEntrance.
            if (!TextUtils.isEmpty(payAnalyzeEntranceStyle)) {
                val list = payAnalyzeEntranceStyle.split("_")
                if (list.size >= 2) {
                    val biId = list[0].toInt()
                    val showTimes = list[1].toInt()
                    for (i in currentEntranceList.indices) {
                        val entrance = currentEntranceList[i]
                        if (entrance.biId == biId) {
                            // The VIP tab keeps the cached entrance no matter how many times it
                            // has been shown.
                            if (isVipTab == true) {
                                selectedEntrance = entrance
                                return selectedEntrance
                            }
                            // For a cache of "5_3", entrance 5 with roundDisplayCnt 4 is shown
                            // again. With roundDisplayCnt 3 it has reached its limit, so the next
                            // entrance in sorted order is used, wrapping around to the first.
                            if (showTimes < entrance.roundDisplayCnt) {
                                // 未达到最大展示次数，直接展示
                                selectedEntrance = entrance
                                return selectedEntrance
                            } else {
                                // 达到最大展示次数
                                if (i < currentEntranceList.size - 1) {
                                    // 非最后一个，直接获取下一个
                                    selectedEntrance = currentEntranceList[i + 1]
                                    // The cache still names the old biId until saveEntranceStyle
                                    // records the new entrance with a count of 1.
                                    return selectedEntrance
                                } else {
                                    // 最后一个，直接获取第一个
                                    selectedEntrance = currentEntranceList[0]
                                    return selectedEntrance
                                }
                            }
                        }
                    }
                }
            }
            // 默认展示第一个
            selectedEntrance = currentEntranceList[0]
            // Also reached when the cached biId is no longer among the filtered candidates.
            return selectedEntrance
        } catch (e: Exception) {
            // Any failure returns null and leaves selectedEntrance as it was.
            return null
        }
    }

    /**
     * desc：构建当前的model
     */
    fun buildSelectedModel(): GoldGestationalModel? {
        // Returns null when the selected cycleCount has no entry in the table or when anything
        // throws.
        try {
            // 副标题
            val subTitle = DynamicLangController.getPluginString(R.string.health_golden_ovulation_subtitle)

            // 同房建议
            val intercourseSuggestion = DynamicLangController.getPluginString(R.string.health_golden_tongfang_jianyi)

            val ovulateSuggestion = DynamicLangController.getPluginString(R.string.ovulate_suggestion)

            val regularityText = DynamicLangController.getPluginString(R.string.tongfangguilv)

            val conceptionTimingText = DynamicLangController.getPluginString(R.string.shouyunshiji)

            val leuSuggestion = DynamicLangController.getPluginString(R.string.leu_suggest)

            val tempSuggestion = DynamicLangController.getPluginString(R.string.temp_suggest)

            val ovulateSuggestionAgain = DynamicLangController.getPluginString(R.string.ovulate_suggestion)

            // Entries are keyed by diary_tab and match the six cycleCounts of the default model.
            // Each entry pairs its own suggestion with the shared intercourse suggestion.
            val goldGestationalMap = listOf(
                GoldGestationalConfig(12, subTitle, "https://static.example/biz_cs/img/womens_health2/20240613180600325.png", listOf(ovulateSuggestion, intercourseSuggestion)),
                GoldGestationalConfig(2, subTitle, "https://static.example/biz_cs/img/womens_health2/20240613180600172.png", listOf(regularityText, intercourseSuggestion)),
                GoldGestationalConfig(1, subTitle, "https://static.example/biz_cs/img/womens_health2/20240613180600947.png", listOf(conceptionTimingText, intercourseSuggestion)),
                GoldGestationalConfig(13, subTitle, "https://static.example/biz_cs/img/womens_health2/20240613180600947.png", listOf(leuSuggestion, intercourseSuggestion)),
                GoldGestationalConfig(11, subTitle, "https://static.example/biz_cs/img/womens_health2/20240613180600947.png", listOf(tempSuggestion, intercourseSuggestion)),
                GoldGestationalConfig(37, subTitle, "https://static.example/biz_cs/img/womens_health2/20240613180600947.png", listOf(ovulateSuggestionAgain, intercourseSuggestion)),
            )

            // This may rewrite the cached model as a side effect, for example by moving flagB to a
            // flagA item.
            val selectedContent = resolveSelectedContent()

            // 根据cycleCount 去获取当前上的值
            val selectedObj = goldGestationalMap.find { it.diary_tab == selectedContent.cycleCount }
            // A cached cycleCount outside the six table keys gives no match, and the method
            // returns null.
            if (selectedObj != null) {
                return GoldGestationalModel().apply {
                    diary_tab = selectedObj.diary_tab
                    sub_title = selectedObj.sub_title
                    thumbnail = selectedObj.thumbnail
                    updated_module = selectedObj.updated_module
                    // The returned model carries the chosen content item itself, so callers can
                    // read its flags.
                    goldGestationalContentModel = selectedContent
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * desc：从配置中心获取展示图片
     */
    fun getDisplayPic(): String {
        // Returns an empty string when the group or key is missing or reading fails.
        try {
            val config = ConfigCenterImpl.getInstance()
                ?.getGroupJson(
                    AppContextHolder.getContext(),
                    "womens_health",
                    "non_vip_mens_health"
                )

            if (config?.has("display_pic") == true) {
                return config.optString("display_pic", "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * True only when some cached item has flagA set. A missing cache, a null item list, or a parse
     * failure all give false.
     */
    fun hasSelectedContent(): Boolean {
        try {
            val goldGestationalData = CalendarPrefs.getInstance().goldGestationalData
            if (!TextUtils.isEmpty(goldGestationalData)) {
                val goldGestationalModel = Gson().fromJson(
                    goldGestationalData,
                    GoldGestationalModel::class.java
                )
                val flagAList = goldGestationalModel.goldGestationalContentModels.filter { it.isFlagA }
                if (!flagAList.isNullOrEmpty()) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /***
     * desc：是否需要刷新
     */
    fun isNeedRefresh(): Boolean {
        // Set through setNeedRefresh and cleared only inside the first branch of
        // updateGoldSelection.
        return needRefresh
    }

    /**
     * desc：非会员且配置中心 mens_health_display 为 2 时返回 true
     */
    fun isMensHealthStyleTwo(): Boolean {
        // Reads the config on every call. Subscribers always get false, and a missing key returns
        // false without updating mensHealthDisplay.
        try {
            val config = ConfigCenterImpl.getInstance()
                ?.getGroupJson(
                    AppContextHolder.getContext(),
                    "womens_health",
                    "non_vip_mens_health"
                )
            if (config?.has("mens_health_display") == true) {
                mensHealthDisplay = config.optInt("mens_health_display", 0)
                return !PeriodReportController.instance.isSubscribed && mensHealthDisplay == 2
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * desc：非会员且配置中心 mens_health_display 为 3 时返回 true
     */
    fun isMensHealthStyleThree(): Boolean {
        // Same rules as isMensHealthStyleTwo, but true only for the value 3.
        try {
            // 从配置中心获取是否展示
            val config = ConfigCenterImpl.getInstance()
                ?.getGroupJson(
                    AppContextHolder.getContext(),
                    "womens_health",
                    "non_vip_mens_health"
                )
            if (config?.has("mens_health_display") == true) {
                mensHealthDisplay = config.optInt("mens_health_display", 0)
                return !PeriodReportController.instance.isSubscribed && mensHealthDisplay == 3
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * desc：设置是否需要刷新
     */
    fun setNeedRefresh(value: Boolean) {
        // When true, the next updateGoldSelection with type 1 skips its date checks.
        this.needRefresh = value
    }

    /**
     * desc：保存入口展示次数
     */
    fun saveEntranceStyle() {
        // Does nothing until getEntranceForTab has chosen an entrance.
        if (selectedEntrance == null) return
        val payAnalyzeEntranceStyle = CalendarPrefs.getInstance().payAnalyzeEntranceStyle
        if (!TextUtils.isEmpty(payAnalyzeEntranceStyle)) {
            val list = payAnalyzeEntranceStyle.split("_")
            if (list.size >= 2) {
                val biId = list[0].toInt()
                val showTimes = list[1].toInt()
                // With a cache of "5_2", a selected biId of 5 becomes "5_3", while a selected biId
                // of 8 becomes "8_1". This is the counter that getEntranceForTab compares with
                // roundDisplayCnt.
                if (selectedEntrance != null && biId == selectedEntrance!!.biId) {
                    //当前一致，累加次数
                    CalendarPrefs.getInstance()
                        .payAnalyzeEntranceStyle = String.format("%s_%s", selectedEntrance?.biId, (showTimes + 1))
                } else {
                    // 当前不一致，记为1次
                    CalendarPrefs.getInstance()
                        .payAnalyzeEntranceStyle = String.format("%s_%s", selectedEntrance?.biId, 1)
                }
            } else {
                // 缓存格式不对，记为1次
                CalendarPrefs.getInstance()
                    .payAnalyzeEntranceStyle = String.format("%s_%s", selectedEntrance?.biId, 1)
            }
        } else {
            // 无缓存，记为1次
            CalendarPrefs.getInstance()
                .payAnalyzeEntranceStyle = String.format("%s_%s", selectedEntrance?.biId, 1)
        }
        // 发送刷新事件
        EventBus.getDefault().post(PeriodReportRefreshEvent())
    }

    /**
     * desc：更新数据
     *
     * @param1: type 与内容的cycleCount比对
     * @param2: update 是否更新
     * @param3: isAlreadyGetDefaultData 是否获取到默认的配置模型
     * @param4: calendar 比对的日期
     */
    fun updateGoldSelection(
        type: Int,
        update: Boolean,
        isAlreadyGetDefaultData: Boolean? = false,
        calendar: Calendar? = null
    ) {
        // Any exception is swallowed, so preferences keep whatever was last saved.
        try {
            val goldGestationalData = CalendarPrefs.getInstance().goldGestationalData
            // Reads the cached model and the current cycle, then clears or sets flagA and saves;
            // with no cache it builds the default model first.
            if (!TextUtils.isEmpty(goldGestationalData)) {
                val currentCycle = CalendarProviderController.getInstance().currentCycle
                val goldGestationalModel = Gson().fromJson(
                    goldGestationalData,
                    GoldGestationalModel::class.java
                )
                // The gap between the given date and today is used only when there is no current
                // cycle.
                val daysDiff = CalendarHelper.daysBetween(calendar, Calendar.getInstance())
                // A call with update false first clears every flagA. It therefore works as a
                // reset, and that reset is saved at the end.
                if (!update && goldGestationalModel != null &&
                    goldGestationalModel.goldGestationalContentModels != null
                ) {
                    goldGestationalModel.goldGestationalContentModels.forEach {
                        it.isFlagA = false
                    }
                }
                // Only type 1 can enter this branch. It needs one of three things: no cycle and a
                // date within 180 days, a date inside the current cycle, or a pending refresh. It
                // also uses up needRefresh even when update is false.
                if (((currentCycle == null && Math.abs(daysDiff) <= 180) || (currentCycle != null && CalendarHelper.isInclusiveRange(currentCycle.startCalendar, currentCycle.lastDayCalendar, calendar)) || needRefresh) && type == 1) {
                    // 无当前周期且日期在180天内、日期在当前周期内、或者需要刷新
                    needRefresh = false
                    if (update) {
                        // Only the first item whose cycleCount equals type is marked. If no item
                        // matches, nothing changes.
                        val selectedContent = goldGestationalModel?.goldGestationalContentModels?.find { it.cycleCount == type }
                        selectedContent?.let {
                            it.isFlagA = true
                        }
                    }
                } else if (currentCycle != null && currentCycle.startCalendar != null && CalendarHelper.isInclusiveRange(currentCycle.startCalendar, currentCycle.lastDayCalendar, calendar) && update &&
                    Math.abs(CalendarHelper.daysBetween(Calendar.getInstance(), currentCycle.startCalendar)) <= 180 && !currentCycle.isVirtualPeriod
                ) {
                    // Other types need update set, a date inside a real (non-virtual) current
                    // cycle, and a cycle start within 180 days of today.
                    val selectedContent = goldGestationalModel?.goldGestationalContentModels?.find { it.cycleCount == type }
                    selectedContent?.let {
                        it.isFlagA = true
                    }
                }
                // Saves on every path, so flags cleared above are persisted even when neither
                // branch matched.
                saveGoldModel(goldGestationalModel)
            } else {
                // Seeds and persists the default model so the retry below finds a cache.
                getDefaultGoldGestationalModel()
                if (isAlreadyGetDefaultData == false) {
                    // Passing true stops any further retry.
                    updateGoldSelection(type, update, true)
                }
            }
        } catch (e: Exception) {
        }
    }
}
