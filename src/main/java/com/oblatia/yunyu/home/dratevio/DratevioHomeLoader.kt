/*
 * Builds and caches the pregnancy home page as ordered module lists. fetchRemote sends the request
 * through the debug provider, the mate endpoint in mate mode, or the pregnancy endpoint.
 * convertResult then turns the result into a DratevioHomePage. Along the way it sets the skin
 * theme flags, posts a clock-in event and triggers proxy dialogs. Pages live in a map keyed by day
 * index, which init seeds with a fallback page for the current index and cachePage updates. Reads
 * go through synchronized methods. For any other day they rebuild the page from that day's header
 * modules plus the current day's other modules.
 */
package com.oblatia.yunyu.home.dratevio

import com.oblatia.common.utils.getString as getString3
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.http.HostConfig
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.framework.HomeDataCache
import com.oblatia.yunyu.home.framework.ModuleLoader
import com.oblatia.yunyu.home.framework.ModuleUtils
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.fw.module.ModuleHelper
import com.oblatia.yunyu.home.dratevio.module.BabyData
import com.oblatia.yunyu.home.dratevio.module.BornData
import com.oblatia.yunyu.home.dratevio.module.HeadData
import com.oblatia.yunyu.home.dratevio.module.InviteActivityData
import com.oblatia.yunyu.home.dratevio.module.MateClockInBannerData
import com.oblatia.yunyu.home.dratevio.module.TaidongData
import com.oblatia.yunyu.home.dratevio.module.WeightData
import com.oblatia.yunyu.home.dratevio.module.DratevioModules
import com.oblatia.yunyu.proxy.Dratevio2SeeyouProxy
import netcallback.NetResultCallback
import app.debug.DebugDataProvider
import app.account.mate.AccountMateManager
import com.quavolix.mate.MateManager
import com.quavolix.mate.SkinThemeManager
import app.dratevio.bridge.DratevioBridge
import home.today.TodayBannerManager
import org.greenrobot.eventbus.EventBus
import clockin.MateClockInDataEvent

class DratevioHomeLoader(private val context: DratevioHost) : ModuleLoader<DratevioHomePage, DratevioHomeParams, DratevioHomeResult>() {
    /**
     * Cached pages keyed by day index; read and written only inside synchronized methods.
     */
    private val pages = mutableMapOf<Int, DratevioHomePage>()
    /**
     * Module types in this list are taken per day, while every other type is taken from the
     * current day's page.
     */
    private val headerTypes = listOf(DratevioModules.HEADER.type)

    /**
     * Built once against the Dratevio host; the mate request instead builds a service on the data
     * host each time.
     */
    private val api = Mountain.getInstance(HostConfig.getDratevioHost()).createService(DratevioHomeApi::class.java)

    init {
        // Seeding here lets getCurrentPage return a stored page before any load has finished.
        pages[context.currentIndex] = createDefaultPage()
    }

    /**
     * 创建默认页面
     */
    private fun createDefaultPage(): DratevioHomePage {
        // Uses the current index for both date and today; loadFallback stamps the page with from
        // 0.
        return loadFallback(DratevioHomeParams(context.currentIndex, context.currentIndex))
    }

    override fun fetchRemote(params: DratevioHomeParams, callback: NetResultCallback<DratevioHomeResult>) {
        val debugger = DebugDataProvider.instance
        // In debug mode the request is served by the debug provider and no network call is made.
        if (debugger.isDratevioHomeDebug()) {
            debugger.requestDratevioHome(params, callback)
        } else {
            try {
                // Mate mode sends the group id converted to Int and the mode of the first
                // relation.
                if (AccountMateManager.getInstance().isInMateMode2()) {
                    Mountain.getInstance(HostConfig.getDataHost()).createService(DratevioHomeApi::class.java)
                            .fetchMateHome(AccountMateManager.getInstance().getGroupId2().toInt(), AccountMateManager.getInstance().getUserFirstRelationInfo().mode, params.date + 1, params.today + 1)
                } else {
                    // Both day values go out one higher than stored in params, e.g. date 10 is
                    // sent as show_day 11.
                    api.fetchPregnancyHome(params.date + 1, params.today + 1)
                }.enqueue(callback)
            } catch (e: Exception) {
                // Any exception while building or enqueuing the call is logged instead of thrown.
                DratevioLog.logErrorThrowable(tag, "request error", e)
                // The callback still gets an error with code -1, so the caller is not left without
                // a result.
                callback.postError(-1, "Exception")
            }
        }
    }

    /**
     * The day whose header modules getModuleData and getEmptyData read.
     */
    var selectedDate = 0

    @Synchronized
    fun cachePage(data: DratevioHomePage) {
        // For the current index this never yields null, because getCurrentPage falls back to a
        // default page with from 0.
        val old = getPageForDate(data.date)
        // A page replaces a stored one only if its from is equal or greater, e.g. stored from 1
        // and incoming from 0 keeps the stored page.
        if (old == null || data.from >= old.from) {
            pages[data.date] = data
        }
    }

    override fun createCache(): HomeDataCache<DratevioHomeParams, DratevioHomeResult> = DratevioHomeResultCache()

    override fun convertResult(params: DratevioHomeParams, result: DratevioHomeResult, from: Int): DratevioHomePage {
        val modules = mutableListOf<ModuleData>()
        //头部
        var data = convertModule(DratevioModules.HEADER.newData(), order = -100) as HeadData
        data.subData = mutableListOf()
        ModuleUtils.addModule(modules, data)
        //宝宝详情
        var subData: BabyData = DratevioModules.BABY_INFO.newData()
        // Missing weight or height becomes -1f; with no daily data the baby card is marked empty
        // instead.
        if (result.daily_changes?.data != null) {
            subData.motherChange = result.daily_changes?.data?.mom_change
            subData.babyChange = result.daily_changes?.data?.baby_change
            subData.weight = result.daily_changes?.data?.weight ?: -1f
            subData.height = result.daily_changes?.data?.height ?: -1f
            subData.animUrl = result.daily_changes?.data?.image_url
        } else {
            subData.isEmpty = true
        }
        subData.order = -99
        data.babyData = subData
        // The born data is attached to the header rather than added to the module list.
        result.baby_is_born?.let {
            val bornData = convertModule(DratevioModules.BABY_BORN.newData(), it, order = -98) as BornData
            bornData.title = it.data?.text
            bornData.btnText = it.data?.button
            data.bornData = bornData
        }

        result.weight_record?.let {
            var module = convertModule(DratevioModules.WEIGHT.newData(), it) as WeightData
            module.name = getString3(R.string.weight_analysis_record_weight_record)
            module.moreText = getString3(R.string.analyis)
            module.moreUri = "oblatia:///record/dratevioWeight"
            ModuleUtils.addModule(modules, module)
        }

        result.fetal_movement?.let {
            var module = convertModule(DratevioModules.TAI_DONG.newData(), it) as TaidongData
            module.name = getString3(R.string.taidong_title)
            module.moreUri = "oblatia:///tools/fmCount"
            ModuleUtils.addModule(modules, module)
        }
        // The module is added only when is_show is true, but the egg dialog call below runs
        // whenever invite_activity is present.
        result.invite_activity?.let { invite ->
            if (invite.is_show) {
                var module = convertModule(DratevioModules.INVITE_ACTIVITY.newData(), invite) as InviteActivityData
                module.invite = invite.data
                ModuleUtils.addModule(modules, module)
            }
            ProtocolInterpreter.getDefault().create(Dratevio2SeeyouProxy::class.java).showInviteActivityEggDialog(invite.data);
        }

        //伴侣活动
        if (result.mate_activity == null) {
            // 如果配置为 null,恢复原来的状态
            SkinThemeManager.enabled = false
        } else {
            // The skin theme stays disabled when the activity is hidden or the user is in mate
            // mode. With mate data, the theme follows whether the user is the master.
            result.mate_activity?.let { themeEggActivity ->
                if (themeEggActivity.is_show) {
                    if (AccountMateManager.getInstance().isInMateMode2()) {
                        //伴侣模式
                        SkinThemeManager.enabled = false
                        var module = convertModule(DratevioModules.MATE_CLOCK_IN.newData(), themeEggActivity) as MateClockInBannerData
                        module.name = themeEggActivity.name
                        module.subTitle = themeEggActivity.subtitle
                        module.uri = themeEggActivity.uri
                        ModuleUtils.addModule(modules, module)
                    } else if (AccountMateManager.getInstance().hasMateData2()) {
                        // 伴侣主题
                        SkinThemeManager.enabled = AccountMateManager.getInstance().isMateMaster2()
                    } else {
                        // With no mate data, the banner shows while the show count is at most 3;
                        // at 4 the banner is dropped and the theme is enabled.
                        if (MateManager.getInstance().getShowCount() <= 3) {
                            // 常规模式
                            SkinThemeManager.enabled = false
                            var module = convertModule(DratevioModules.MATE_CLOCK_IN.newData(), themeEggActivity) as MateClockInBannerData
                            module.name = themeEggActivity.name
                            module.subTitle = themeEggActivity.subtitle
                            module.uri = themeEggActivity.uri
                            ModuleUtils.addModule(modules, module)
                        } else {
                            SkinThemeManager.enabled = true
                        }
                    }
                } else {
                    // 不展示时关闭功能
                    SkinThemeManager.enabled = false
                }
                // The current theme is set from uri whenever uri is present, even when the
                // activity is hidden.
                themeEggActivity.uri?.let { uri ->
                    SkinThemeManager.currentTheme = uri
                }
            }
        }
        // Posted after every conversion, including fallback pages and results without
        // mate_activity.
        EventBus.getDefault().post(MateClockInDataEvent())

        //动态排序
        sortModules(modules)
        //资讯
        ModuleUtils.addNewsModule(modules, !DratevioBridge.isIntelCommunityFeeds2())
        //资讯流上方横向 banner
        TodayBannerManager.insertBannerModule(modules)
        // Runs on every conversion, so the fallback page built in init also reaches this proxy
        // call.
        ProtocolInterpreter.getDefault().create(Dratevio2SeeyouProxy::class.java).checkNeedShowWidgetDialog();
        // The page is stamped with params.date, which cachePage uses as its key.
        return DratevioHomePage(modules, from, params.date);
    }

    /**
     * An empty result with from 0 skips every optional module and marks the baby card empty. It
     * still runs all side effects, including disabling the skin theme.
     */
    override fun loadFallback(params: DratevioHomeParams) = convertResult(params, DratevioHomeResult(), 0)

    @Synchronized
    fun getCurrentPage(): DratevioHomePage {
        // A missing current page is rebuilt on each call but not stored.
        return pages[context.currentIndex] ?: createDefaultPage()
    }

    @Synchronized
    fun getPageForDate(date: Int): DratevioHomePage? {
        if (date == context.currentIndex) {
            return getCurrentPage()
        }
        // For another day, only that day's stored header survives; all other modules mirror the
        // current page.
        val oldPage = pages[date]
        if (oldPage != null) {
            val newPage = DratevioHomePage()
            newPage.date = oldPage.date
            newPage.from = oldPage.from
            getCurrentPage().moduleList.forEach { new ->
                if (headerTypes.contains(new.type)) {
                    var oldData = ModuleHelper.findByType(oldPage.moduleList, new.type)
                    if (oldData == null) {
                        // If the stored page lacks a header module, a blank one comes from the
                        // module manager.
                        oldData = context.moduleManager.getModule2(new.type).newData()
                    }
                    newPage.moduleList.add(oldData)
                    if (oldData is HeadData && new is HeadData) {
                        // Born data always comes from the current day's header, not the stored
                        // one.
                        oldData.bornData = new.bornData
                    }
                } else {
                    newPage.moduleList.add(new)
                }
            }
            return newPage
        }
        // Null means nothing was cached for that day.
        return null
    }

    @Synchronized
    fun getModuleData(type: Int): ModuleData {
        // Header types are read from the selected day's page and all other types from the current
        // page. If the page is null or lacks the type, blank data is returned.
        val page = (if (headerTypes.contains(type)) getPageForDate(selectedDate) else getCurrentPage())
        return ModuleHelper.findByType(page?.moduleList, type) ?: context.moduleManager.getModule2(type).newData()
    }

    override fun getEmptyData(): DratevioHomePage? {
        // Can be null when nothing is cached for selectedDate.
        return getPageForDate(selectedDate)
    }
}
