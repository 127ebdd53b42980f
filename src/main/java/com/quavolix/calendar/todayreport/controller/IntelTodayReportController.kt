/*
 * Builds the data behind the daily cycle report: for a given date it finds the user's period
 * cycle, works out which phase of that cycle the date falls in and turns this into a layout
 * config, report code strings and cached request info. loadTodayReport and getReportInfoForDate
 * share one flow: pick a cycle unless the date is in pregnancy or postpartum, classify the day
 * against the average cycle length, then call buildReportHomeModel, which calls fillTodayText. The
 * resulting ReportLayoutConfig's type, width and height feed buildReportCode. The shared singleton
 * also keeps two pieces of state across calls: requestInfoMap, keyed by formatted date, and the
 * exposedItems set used to deduplicate analytics. The rest of the class picks localized phase
 * texts and sends feed-view and exposure events.
 */
package com.quavolix.calendar.todayreport.controller

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import analytics.exposure.ExposureListener
import app.AppContextHolder
import app.account.mate.AccountMateManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.mananger.PeriodStateManager
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.todayreport.sybero_report.SyberoFlowerAbTest
import com.quavolix.calendar.todayreport.sybero_report.manager.IntlSyberoReportManager
import com.quavolix.calendar.todayreport.sybero_report.model.IntelSyberoReportRequestInfo
import com.quavolix.calendar.todayreport.manager.IntelTodayReportManager
import com.quavolix.calendar.todayreport.model.BaseDailyModel
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.DailyReportChartModel
import com.quavolix.calendar.todayreport.model.DailyReportGuidanceModel
import com.quavolix.calendar.todayreport.model.FullCircleModel
import com.quavolix.calendar.todayreport.model.ReportLayoutConfig
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.todayreport.model.TodayReportHormoneModel
import com.quavolix.calendar.todayreport.model.TodayReportItemType
import com.quavolix.calendar.todayreport.model.TodayReportNorteVelModel
import com.quavolix.calendar.todayreport.model.TodayReportNowCycleMessageModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarUtil2
import com.quavolix.calendar.util.LoveChartPoints
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.SharedPrefsCache
import com.oblatia.home.tips.model.PointModel
import com.quavolix.intl.DateFormatUtil
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import common.callback.Callback2
import java.util.Calendar

/**
 * Meant to be used through the companion's instance, so requestInfoMap and exposedItems are shared
 * by every caller.
 */
class IntelTodayReportController {
	
	private val logTag = "IntelTodayReportV2Controller"
	/**
	 * Looked up from SharedPrefsCache on each access rather than held, so every read goes through
	 * the cache for PREF_NAME.
	 */
	private val preferences: MmkvStore
		get() {
			return SharedPrefsCache.getInstance().getStore(PREF_NAME)
		}
	/**
	 * Scoped to the current user: for a uid of 42 the key is "symptom_data_v2_key_42", so
	 * switching accounts switches keys.
	 */
	private val symptomDataKey: String
		get() {
			return "${SYMPTOM_DATA_KEY}_${CalendarController2.getInstance().currentUid}"
		}
	/**
	 * Used only for the demo cycle: periodDays sets its length and periodDuration its bleeding
	 * span, and both can be changed before a demo build.
	 */
	var periodDays: Int = 30
	var periodDuration: Int = 5
	/**
	 * Nullable and may be cleared by callers, so buildCycleReportList checks it before creating
	 * request info.
	 */
	var syberoReportManager: IntlSyberoReportManager? = IntlSyberoReportManager(AppContextHolder.getContext())
	
	/**
	 * Holds every object passed to markExposed until clearExposedItems; membership relies on the
	 * items' equals and hashCode.
	 */
	private val exposedItems: MutableSet<Any?> = HashSet<Any?>()
	/**
	 * Maps a medium-format date string to the request info built for that date; cacheRequestInfo
	 * recreates it if it was set to null.
	 */
	var requestInfoMap: HashMap<String, IntelSyberoReportRequestInfo>? = HashMap<String, IntelSyberoReportRequestInfo>()
	
	/**
	 * Results are delivered only through callBack, synchronously and on the calling thread; status
	 * defaults to STATE_TWO and calendar to now.
	 */
	fun loadTodayReport(
		
		status: Int = STATE_TWO,
		calendar: Calendar = Calendar.getInstance(),
		callBack: Callback2<ArrayList<MultiItemEntity>>,
	) {
		
		// Starts empty and stays empty when no cycle applies, so the callback can receive an empty
		// list.
		val dataList: ArrayList<MultiItemEntity> = ArrayList<MultiItemEntity>()
		val tomorrow: Calendar = calendar.clone() as Calendar
		tomorrow.add(Calendar.DAY_OF_YEAR, 1)
		
		var nowPeriodCycleModel: PeriodCycleModel? = null
		
		// A cycle is used only when the date is neither in pregnancy nor postpartum, and, when the
		// date is today, tomorrow is not postpartum either.
		if (!CalendarController2.getInstance().currentPregnancyManager.isDateInPregnancy(calendar)
			&& !CalendarController2.getInstance().isPostpartumDay(calendar) &&
			!(CalendarHelper.isSameDay(calendar, CalendarController2.getInstance().calendarDataManager.today)
					&& CalendarController2.getInstance().isPostpartumDay(tomorrow))
		) {
			nowPeriodCycleModel = CalendarProviderController.getInstance().currentCycle
		}
		
		// The average cycle length from the period manager, compared with day offsets below to
		// spot a late or overdue period.
		val periodCircle: Int = CalendarController2.getInstance().currentPeriodManager.periodDays
		var isOutPeriodCircle: Boolean = false
		if (nowPeriodCycleModel != null) {
			val daysBetween: Int = CalendarHelper.daysBetween(nowPeriodCycleModel.getStartCalendar(), calendar)
			var tempPeriodCycleModel: PeriodCycleModel? = nowPeriodCycleModel
			// A negative offset means the date lies before the current cycle started, so the cycle
			// containing that date is looked up instead; it may be null.
			if (daysBetween < 0) {
				tempPeriodCycleModel = CalendarProviderController.getInstance().findCycleOf(calendar)
			}
			if (tempPeriodCycleModel != null) {
				dataList.addAll(buildCycleReportList(status, false, tempPeriodCycleModel, calendar, periodCircle))
				// Reads back the first item whose item type is 1 to learn whether the day was
				// classed as far beyond the cycle.
				val multiItemEntity: MultiItemEntity? = findItemByType(dataList, 1)
				if (multiItemEntity is BaseIntelTodayReportModel) {
					isOutPeriodCircle = multiItemEntity.isOutPeriodCircle
					val homeModel: ReportLayoutConfig? = multiItemEntity.reportHomeModel
				}
			}
		}
		// 构造示例数据
		buildTodayReportList(
			status,
			true,
			buildDemoPeriodCycles(),
			CalendarUtil2.createCalendar(2022, 5, 1),
			periodDays,
			isOutPeriodCircle
		)
		
		// Receives dataList as it stands after the cycle build, even when it is empty.
		callBack.call(dataList)
	}
	
	/**
	 * Replaces the first item of dataType with the item of the same type from the demo list, at
	 * the same position; nothing changes when the type is absent from todayReportModels.
	 */
	private fun replaceReportModel(
		todayReportModels: ArrayList<MultiItemEntity>,
		demoReportModels: ArrayList<MultiItemEntity>,
		dataType: Int,
	) {
		val index: Int = indexOfItemType(todayReportModels, dataType)
		if (index >= 0) {
			todayReportModels.removeAt(index)
			val demoReportModel: MultiItemEntity? = findItemByType(demoReportModels, dataType)
			// The demo list must hold an item of dataType, since the cast fails on null or on any
			// other model class.
			todayReportModels.add(index, demoReportModel as BaseIntelTodayReportModel)
		}
	}
	
	/**
	 * Sets the title, and in some cases width and height, on reportHomeModel; buildReportHomeModel
	 * calls it after setting width and height, so values written here replace those.
	 */
	private fun fillTodayText(
		periodCycleModel: PeriodCycleModel?,
		reportHomeModel: ReportLayoutConfig,
		periodCircle: Int,
		todayCalendar: Calendar,
		isDemoData: Boolean,
	) {
		// Stays empty when no cycle is given, which only matters for demo data, since real data
		// takes its title from PeriodStateManager.
		var title = ""
		if (periodCycleModel != null) {
			val calendar = todayCalendar.clone() as Calendar
			val daysBetween: Int = CalendarHelper.daysBetween(periodCycleModel.getStartCalendar(), calendar)
			// An offset at or past the average cycle length means the period is due or late; below
			// it the day number inside the cycle is shown.
			if (daysBetween >= periodCircle) {
				if (daysBetween == periodCircle) {
					title = DynamicLangController.getPluginString(R.string.maybe_period_start_all)
					// Compares the report date with the current time: width becomes 0 when this
					// offset is positive and 1 otherwise, and height copies it.
					val daysBetween1: Int = CalendarHelper.daysBetween(calendar, Calendar.getInstance())
					if (daysBetween1 > 0) {
						// 将来
						reportHomeModel.width = 0
					} else {
						reportHomeModel.width = 1
					}
					reportHomeModel.height = reportHomeModel.width
				} else {
					// For an offset of 33 and a cycle of 30 the text gets the formatted number 3
					// and width becomes 3, while height keeps the value set before.
					title = DynamicLangController.getPluginFormattedString(
						R.string.later_day_all,
						UnitTextFormatter.formatNumber(daysBetween - periodCircle)
					)
					reportHomeModel.width = daysBetween - periodCircle
				}
			} else {
				// Converts the zero-based offset into a one-based day, so an offset of 0 shows day
				// "1".
				title = DynamicLangController.getPluginFormattedString(
					R.string.today_is_all,
					(daysBetween + 1).toString()
				)
			}
		}
		// Demo data keeps the title computed above; real data ignores it and uses the period state
		// text for that date.
		if (isDemoData) {
			reportHomeModel.title = title
		} else {
			val periodState = PeriodStateManager.instance.invoke().value.getPeriodState(todayCalendar)
			reportHomeModel.title = periodState.todayTxt
		}
	}
	
	/**
	 * Stores requestInfo under the date's medium-format string; a later call for the same date
	 * overwrites the entry.
	 */
	private fun cacheRequestInfo(calendar: Calendar = Calendar.getInstance(), requestInfo: IntelSyberoReportRequestInfo?) {
		if (requestInfoMap == null) {
			requestInfoMap = HashMap()
		}
		val dateTimeStr = DateFormatUtil.formatDateMedium(calendar)
		// A null date string or null info leaves any existing entry for that date untouched.
		if (dateTimeStr == null || requestInfo == null) {
			return
		}
		requestInfoMap?.set(dateTimeStr, requestInfo)
	}
	
	/**
	 * Returns the one-based day counted from the start of the first cycle in the list: an offset
	 * of 2 gives 3. The list must not be empty, since get(0) throws on an empty list.
	 */
	private fun calcDayOfCycle(periodCycleModelList: ArrayList<PeriodCycleModel>, today: Calendar): Int {
		val oldestFirstModel = periodCycleModelList.get(0)
		return CalendarHelper.daysBetween(oldestFirstModel.getStartCalendar(), today) + 1
	}
	
	/**
	 * Linear scan that returns the first matching position, or -1 when no item has that type.
	 */
	private fun indexOfItemType(
		todayReportModels: ArrayList<MultiItemEntity>,
		tempItemType: Int,
	): Int {
		todayReportModels.forEachIndexed { index, multiItemEntity ->
			if (multiItemEntity.getItemType() == tempItemType) {
				return index
			}
		}
		return -1
	}
	
	/**
	 * Same scan as indexOfItemType but returns the item itself, or null when none matches.
	 */
	private fun findItemByType(
		todayReportModels: ArrayList<MultiItemEntity>,
		tempItemType: Int,
	): MultiItemEntity? {
		todayReportModels.forEach { multiItemEntity ->
			if (multiItemEntity.getItemType() == tempItemType) {
				return multiItemEntity
			}
		}
		return null
	}
	
	/**
	 * Builds a single synthetic cycle that works without any user records; every phase date is
	 * placed relative to its last day.
	 */
	private fun buildDemoPeriodCycles(): ArrayList<PeriodCycleModel> {
		val periodCycleModelList = ArrayList<PeriodCycleModel>()
		// 模拟数据，一个周期
		val demoCycle = PeriodCycleModel()
		demoCycle.setStartCalendar(CalendarUtil2.createCalendar(2022, 4, 15))
		// With the default periodDuration of 5 the end falls 5 days after the start, and with
		// periodDays of 30 the last day falls 29 days after it.
		demoCycle.setEndCalendar(CalendarUtil2.addDays(demoCycle.getStartCalendar(), periodDuration)) // [周期持续天数]
		demoCycle.setLastDayCalendar(CalendarUtil2.addDays(demoCycle.getStartCalendar(), periodDays - 1)) // [周期天数]
		// The fertile window start, the ovulation day and the window end are counted back from the
		// last day using the CalendarHelper offsets.
		demoCycle.setPlStartCalendar(
			CalendarUtil2.addDays(
				demoCycle.getLastDayCalendar(),
				-(CalendarHelper.ovulationOffset + CalendarHelper.windowDays - 1)
			)
		)
		demoCycle.setPlCalendar(
			CalendarUtil2.addDays(
				demoCycle.getLastDayCalendar(),
				-(CalendarHelper.ovulationOffset - 1)
			)
		)
		demoCycle.setPlEndCalendar(
			CalendarUtil2.addDays(
				demoCycle.getLastDayCalendar(),
				-(CalendarHelper.ovulationOffset - CalendarHelper.windowMargin - 1)
			)
		)
		demoCycle.setNowCycle(true)
		demoCycle.setVirtualInEnd(false)
		periodCycleModelList.add(demoCycle)
		return periodCycleModelList
	}
	
	/**
	 * Builds a layout from the first cycle in the list and wraps it in a single hormone model; the
	 * list must not be empty.
	 */
	private fun buildTodayReportList(
		status: Int,
		isDemoData: Boolean,
		periodCycleModelList: List<PeriodCycleModel>,
		today: Calendar,
		periodCircle: Int,
		isOutPeriodCircle: Boolean,
	): ArrayList<MultiItemEntity> {
		val itemsList = ArrayList<MultiItemEntity>()
		val reportHomeModel: ReportLayoutConfig =
			buildReportHomeModel(periodCycleModelList[0], today, periodCircle, isDemoData)
		itemsList.add(createHormoneModel(false, reportHomeModel, isDemoData, status))
		return itemsList
	}
	
	/**
	 * Copies the flags and the layout onto a new hormone model; status is stored as premiumStatic.
	 */
	private fun createHormoneModel(
		isNextPeriodStart: Boolean,
		reportHomeModel: ReportLayoutConfig,
		isDemoData: Boolean,
		status: Int = STATE_TWO,
	): TodayReportHormoneModel {
		val homeModel = TodayReportHormoneModel()
		homeModel.isDemoData = isDemoData
		homeModel.isNextPeriodStart = isNextPeriodStart
		homeModel.reportHomeModel = reportHomeModel
		homeModel.premiumStatic = status
		return homeModel
	}
	
	/**
	 * Builds the chart model for the given date; demo data gets points built from the empty love
	 * values instead of stored ones.
	 */
	private fun createNorteVelModel(
		isDemoData: Boolean,
		reportHomeModel: ReportLayoutConfig,
		isNextPeriodStart: Boolean,
		tempTodayCalendar: Calendar = Calendar.getInstance(),
		status: Int = STATE_TWO,
	): TodayReportNorteVelModel {
		val norteVelModel = TodayReportNorteVelModel()
		norteVelModel.isDemoData = isDemoData
		norteVelModel.isNextPeriodStart = isNextPeriodStart
		norteVelModel.reportHomeModel = reportHomeModel
		norteVelModel.premiumStatic = status
		
		if (isDemoData) {
			norteVelModel.pointModels = LoveChartPoints.buildLoveChartPoints(
					AppContextHolder.getContext(),
					LoveChartPoints.emptyLoveValues
				)
		} else {
			// Real points come from the shared NorteVelChartController for the given date.
			val todayDataList: List<PointModel> = norteVelController.getPointsForDate(tempTodayCalendar)
			val norteVelPiontModelList = ArrayList<PointModel>()
			// Drops every point whose date falls in a pregnancy, so the chart only shows
			// non-pregnant days.
			todayDataList.forEach { model ->
				if (!CalendarController2.getInstance().currentPregnancyManager.isDateInPregnancy(model.date)) {
					norteVelPiontModelList.add(model)
				}
			}
			norteVelModel.pointModels = norteVelPiontModelList
		}
		return norteVelModel
	}
	
	/**
	 * The late flag and the layout go into the constructor, and the other flags are set on the
	 * model afterwards.
	 */
	private fun createNowCycleMessageModel(
		isPeriodLater: Boolean,
		reportHomeModel: ReportLayoutConfig,
		isNextPeriodStart: Boolean,
		isDemoData: Boolean,
		isOutPeriodCircle: Boolean,
		status: Int = STATE_TWO,
	): TodayReportNowCycleMessageModel {
		val nowCycleMessageModel =
			TodayReportNowCycleMessageModel(isPeriodLater, reportHomeModel)
		
		nowCycleMessageModel.isOutPeriodCircle = isOutPeriodCircle
		nowCycleMessageModel.isDemoData = isDemoData
		nowCycleMessageModel.isNextPeriodStart = isNextPeriodStart
		nowCycleMessageModel.premiumStatic = status
		return nowCycleMessageModel
	}
	
	/**
	 * Classifies the day against the cycle and builds its layout; the request info is built and
	 * cached only when the period is not late or is far beyond the cycle.
	 */
	private fun buildCycleReportList(
		status: Int,
		isDemoData: Boolean,
		nowPeriodCycleModel: PeriodCycleModel,
		tempTodayCalendar: Calendar,
		periodCircle: Int,
	): ArrayList<MultiItemEntity> {
		val itemsList = ArrayList<MultiItemEntity>()
		val startCalendar: Calendar = nowPeriodCycleModel.getStartCalendar()
		val endCalendar: Calendar = nowPeriodCycleModel.getEndCalendar()
		val lastDayCalendar: Calendar = nowPeriodCycleModel.getLastDayCalendar()
		var isPeriodStart = false
		var isOutPeriodCircle = false
		
		// Days from cycle start to the report date; for example, with periodCircle 30, 61 sets
		// isOutPeriodCircle, 45 sets neither flag and 30 sets isPeriodStart.
		val daysBetweenToday: Int = CalendarHelper.daysBetween(startCalendar, tempTodayCalendar)
		val daysBetweenMax: Int = daysBetweenToday
		
		if (daysBetweenMax > periodCircle) {
			if (daysBetweenMax > periodCircle * 2) {
				isOutPeriodCircle = true
			}
		} else if (daysBetweenMax == periodCircle) {
			isPeriodStart = true
		}
		
		val daysBetweenOfNowAndStartCalendar: Int =
			CalendarHelper.daysBetween(startCalendar, Calendar.getInstance())
		// Uses the current time rather than the report date: when now lies outside start to last
		// day the value -1 is compared, so isPeriodLater is false for any periodCircle of 0 or
		// more.
		val isPeriodLater: Boolean = (if (!CalendarHelper.isInclusiveRange(
				startCalendar,
				lastDayCalendar,
				Calendar.getInstance()
			)
		) -1 else daysBetweenOfNowAndStartCalendar) > periodCircle
		
		// 构造周期模型
		val reportHomeModel: ReportLayoutConfig =
			buildReportHomeModel(nowPeriodCycleModel, tempTodayCalendar, periodCircle, isDemoData)
		
		// Late days that are still within twice the cycle get no request info; the else branch
		// instead removes any cached entry for the date.
		if (!isPeriodLater || isOutPeriodCircle) {
			val reportCode =
				buildReportCode(
					reportHomeModel,
					isPeriodLater,
					isPeriodStart,
					isDemoData,
					isOutPeriodCircle
				)
			
			var requestInfo: IntelSyberoReportRequestInfo? = null
			// The manager's group flag is true only for status 1 or 4, through isStatusGroupB.
			if (syberoReportManager != null) {
				requestInfo = syberoReportManager?.createRequestInfo(
					isStatusGroupB(status),
					tempTodayCalendar,
					false,
					nowPeriodCycleModel,
					reportCode,
					periodCircle,
					daysBetweenToday
				)
				// Each date is set in its own try block, so a failure formatting one date still
				// leaves the other and the request itself usable.
				try {
					if (requestInfo != null) {
						requestInfo.period_start_date = CalendarHelper.formatDateTime(startCalendar)
					}
				} catch (e: Exception) {
				}
				try {
					if (requestInfo != null) {
						requestInfo.period_end_date = CalendarHelper.formatDateTime(endCalendar)
					}
				} catch (e: Exception) {
				}
			}
			// Caching runs even when the manager is null; cacheRequestInfo then skips the null
			// info.
			cacheRequestInfo(tempTodayCalendar, requestInfo)
		} else {
			// The removal only happens when the flower A/B test is enabled; otherwise an earlier
			// entry for that date stays cached.
			if (SyberoFlowerAbTest.isFlowerSyberoEnabled()) {
				val dateTimeStr: String? = DateFormatUtil.formatDateMedium(tempTodayCalendar)
				if (dateTimeStr != null && requestInfoMap != null) {
					if (requestInfoMap?.containsKey(dateTimeStr) ?: false) {
						requestInfoMap?.remove(dateTimeStr)
					}
				}
			}
		}
		return itemsList
	}
	
	/**
	 * Public so other report code can get the phase layout for any date; it may fall back to the
	 * cycle containing the date and returns an empty config when no cycle is found.
	 */
	@SuppressLint("ConcatenateStringAtLog")
	fun buildReportHomeModel(
		periodCycleModel: PeriodCycleModel,
		tempTodayCalendar: Calendar,
		periodCircle: Int,
		isDemoData: Boolean,
	): ReportLayoutConfig {
		val reportHomeModel = ReportLayoutConfig()
		// A positive offset from the cycle's last day means the date has passed that cycle, so the
		// cycle containing the date is looked up instead.
		val daysBetweenOfNowAndStartCalendar: Int =
			CalendarHelper.daysBetween(periodCycleModel.getLastDayCalendar(), tempTodayCalendar)
		// 已过该周期最后一天时，改用当天所在的周期
		val periodCycleModel1: PeriodCycleModel? = if (daysBetweenOfNowAndStartCalendar > 0) {
			CalendarProviderController.getInstance().findCycleOf(tempTodayCalendar)
		} else {
			periodCycleModel
		}
		// A null cycle skips everything, leaving the config's defaults in place and no text
		// filled.
		if (periodCycleModel1 != null) {
			val todayCalendar = tempTodayCalendar.clone() as Calendar
			//默认是未知的样式
			var type: Int = ReportType2.Companion.unknown
			
			// 每变化一天进度需要增加的单位
			val unitAngle: Int = ReportLayoutConfig.xLargeSize / 10
			// 扇形起点的偏移量
			val startAngle: Int = ReportLayoutConfig.smallSize + ReportLayoutConfig.mediumSize + 6 + unitAngle * 5
			// unitAngle is one tenth of xLargeSize, and startAngle adds smallSize, mediumSize, 6
			// and five units; both only matter for the ovulation scale.
			var periodStart: Calendar = periodCycleModel1.getStartCalendar()
			var periodEnd: Calendar = periodCycleModel1.getEndCalendar()
			val isVirtual: Boolean = periodCycleModel1.isVirtualPeriod()
			// For a virtual period the range is rebuilt from the day before the start; for a start
			// on the 10th and mensDays of 5, periodStart becomes the 9th and periodEnd the 5th.
			if (isVirtual) {
				periodStart = periodCycleModel1.getStartCalendar().clone() as Calendar
				periodStart.add(Calendar.DAY_OF_YEAR, -1)
				periodEnd = periodStart.clone() as Calendar
				periodEnd.add(
					Calendar.DAY_OF_YEAR,
					-(CalendarController2.getInstance().currentPeriodManager.mensDays - 1)
				)
			}
			//滑动距离的进度浮点型
			var scale = 0f
			// Each branch below assigns day exactly once, which the val requires.
			val day: Int
			if (periodCycleModel1.getPlStartCalendar() != null) {
				//包含所有
				if (CalendarHelper.isDayInRange(periodStart, periodEnd, todayCalendar)) {
					type = ReportType2.Companion.first
					// 在经期中,也就是第一阶段
					day = CalendarHelper.daysBetween(periodStart, todayCalendar) + 1
					val total: Int = CalendarHelper.daysBetween(periodStart, periodEnd)
					val startAngle2: Int = ReportLayoutConfig.smallSize
				} else if (CalendarHelper.isDayBetween(
						periodEnd,
						periodCycleModel1.getPlStartCalendar(),
						todayCalendar
					)
				) {
					// Counts from the period end without adding 1, so the day after the end gives
					// 1, unlike the one-based in-period count.
					type = ReportType2.Companion.second
					// 在经期到排卵期之前,也就是第二阶段
					day = CalendarHelper.daysBetween(periodEnd, todayCalendar)
					val total: Int = CalendarHelper.daysBetween(
						periodEnd,
						periodCycleModel1.getPlStartCalendar()
					)
					val startAngle2: Int = ReportLayoutConfig.smallSize +
									ReportLayoutConfig.smallSize +
									ReportLayoutConfig.mediumSize
				} else if (CalendarHelper.isDayInRange(
						periodCycleModel1.getPlStartCalendar(),
						periodCycleModel1.getPlEndCalendar(),
						todayCalendar
					)
				) {
					// Inside the fertile window the day is one-based from the window start, and
					// the type switches to fourth on the exact ovulation day.
					type = ReportType2.Companion.third
					// 排卵期,也就是第三阶段
					day = CalendarHelper.daysBetween(periodCycleModel1.getPlStartCalendar(), todayCalendar) + 1
					val total: Int = CalendarHelper.daysBetween(
						periodCycleModel1.getPlStartCalendar(),
						periodCycleModel1.getPlEndCalendar()
					)
					// Signed offset from the ovulation day: negative before it, 0 on it and
					// positive after it.
					val ovulationDays: Int
					if (periodCycleModel1.getPlCalendar() != null) {
						ovulationDays = CalendarHelper.daysBetween(
							periodCycleModel1.getPlCalendar(),
							todayCalendar
						)
						if (CalendarHelper.isSameDay(
								periodCycleModel1.getPlCalendar(),
								todayCalendar
							)
						) {
							type = ReportType2.Companion.fourth
						}
					} else {
						// Without a stored ovulation day, one is derived from the last day by
						// going back ovulationOffset minus 1 days.
						val startOvulationCalendar: Calendar =
							periodCycleModel1.getLastDayCalendar().clone() as Calendar
						startOvulationCalendar.add(
							Calendar.DAY_OF_YEAR,
							-CalendarHelper.ovulationOffset + 1
						)
						ovulationDays = CalendarHelper.daysBetween(startOvulationCalendar, todayCalendar)
					}
					// The only branch that sets scale; at two days before ovulation it is
					// (startAngle minus 2 unitAngle) / 360, and every other phase leaves it at 0.
					scale = (startAngle + ovulationDays * unitAngle) / 360f
				} else {
					// Any date not matched above is treated as the post-ovulation phase, with day
					// counted from the fertile window end.
					type = ReportType2.Companion.fifth
					// 排卵期到最后一天
					day = CalendarHelper.daysBetween(periodCycleModel1.getPlEndCalendar(), todayCalendar)
					val total: Int = CalendarHelper.daysBetween(
						periodCycleModel1.getPlEndCalendar(),
						periodCycleModel1.getLastDayCalendar()
					)
					val startAngle2: Int = ReportLayoutConfig.smallSize +
									ReportLayoutConfig.mediumSize +
									ReportLayoutConfig.xLargeSize +
									ReportLayoutConfig.smallSize +
									ReportLayoutConfig.mediumSize +
									ReportLayoutConfig.xLargeSize +
									ReportLayoutConfig.largeSize
				}
			} else {
				//不含有排卵期相关的信息
				if (CalendarHelper.isDayInRange(periodStart, periodEnd, todayCalendar)) {
					// Without fertile window dates, only the period itself and the stretch after
					// it up to the last day can be told apart.
					type = ReportType2.Companion.first
					// 在经期中,也就是第一阶段
					day = CalendarHelper.daysBetween(periodStart, todayCalendar) + 1
					val total: Int = CalendarHelper.daysBetween(periodStart, periodEnd)
					val startAngle2: Int = ReportLayoutConfig.smallSize
				} else if (CalendarHelper.daysBetween(periodEnd, todayCalendar) > 0 &&
					CalendarHelper.daysBetween(
						periodCycleModel1.getLastDayCalendar(),
						todayCalendar
					) <= 0
				) {
					// Applies when the date is after the period end and not after the last day;
					// day counts from the period end.
					type = ReportType2.Companion.fifth
					// 排卵期到最后一天
					day = CalendarHelper.daysBetween(periodEnd, todayCalendar)
					val total: Int = CalendarHelper.daysBetween(
						periodEnd,
						periodCycleModel1.getLastDayCalendar()
					)
					val startAngle2: Int = ReportLayoutConfig.smallSize +
									ReportLayoutConfig.mediumSize +
									ReportLayoutConfig.xLargeSize +
									ReportLayoutConfig.smallSize +
									ReportLayoutConfig.mediumSize +
									ReportLayoutConfig.xLargeSize +
									ReportLayoutConfig.largeSize
				} else {
					// Dates matching neither range get day 0, and the type stays unknown.
					day = 0
				}
			}
			
			// Logs the scale and its value in degrees.
			Logger2.error(
				logTag,
				"progress = $scale----total =  ${360 * scale}"
			)
			// Width and height both start as the phase day, and fillTodayText may then overwrite
			// them.
			reportHomeModel.type = type
			reportHomeModel.scale = scale
			reportHomeModel.width = day
			reportHomeModel.height = day
			//设置文本相关资料
			fillTodayText(periodCycleModel1, reportHomeModel, periodCircle, todayCalendar, isDemoData)
		}
		// Returned even when no cycle was found, in which case none of its fields have been set
		// here.
		return reportHomeModel
	}
	
	/**
	 * 获取埋点用的经期阶段
	 */
	fun getPeriodType(model: BaseIntelTodayReportModel, isUseInBi: Boolean = false): String {
		// Demo models used for analytics report their own periodState; all other models report the
		// layout type, which may be null.
		val periodState: Int? = if (isUseInBi && model.isDemoData) {
			model.periodState
		} else {
			model.reportHomeModel?.type
		}
		// Unknown or null phases fall back to "13", the same code as the first phase, and the
		// third and fourth phases share "15".
		var periodType = "13"
		if (periodState == ReportType2.Companion.first) {
			periodType = "13"
		} else if (periodState == ReportType2.Companion.second) {
			periodType = "14"
		} else if (periodState == ReportType2.Companion.third) {
			periodType = "15"
		} else if (periodState == ReportType2.Companion.fifth) {
			periodType = "16"
		} else if (periodState == ReportType2.Companion.fourth) {
			periodType = "15"
		}
		// The next-period-start flag overrides whatever phase code was chosen.
		return if (model.isNextPeriodStart) "18" else periodType
	}
	
	/**
	 * The SYMPTOM_ keys and PREF_NAME name stored values, and the STATE_ constants are the status
	 * values that the group checks test.
	 */
	companion object {
		const val PREF_NAME = "IntelTodayReport_Pref"
		const val SYMPTOM_DATA_KEY = "symptom_data_v2_key"
		const val SYMPTOM_TIME_KEY = "symptom_time_key"
		const val SYMPTOM_VALUE_KEY = "symptom_value_key"
		const val SYMPTOM_CREATE_TIME_KEY = "symptom_create_time_key"
		const val STATE_ONE = 1
		const val STATE_TWO = 2
		const val STATE_THREE = 3
		/**
		 * The single shared controller, created through the Holder object when the companion
		 * object is first used.
		 */
		val instance: IntelTodayReportController = Holder.holder
		/**
		 * Shared by all callers, like instance; norteVelController supplies the chart points for
		 * createNorteVelModel.
		 */
		val todayReportManager = IntelTodayReportManager()
		val norteVelController = NorteVelChartController()
	}
	
	private object Holder {
		val holder = IntelTodayReportController()
	}
	
	/**
	 * 是否有备孕报告要请求
	 */
	fun isLoadingSyberoInfo(todayReportModels: ArrayList<MultiItemEntity>?): Boolean {
		// A null list counts as nothing loading, and only the first item of type 1 is checked.
		if (todayReportModels == null) return false
		val multiItemEntity: MultiItemEntity? = findItemByType(todayReportModels, 1)
		if (multiItemEntity is TodayReportNowCycleMessageModel) {
			val nowCycleMessageModel: TodayReportNowCycleMessageModel = multiItemEntity
			// True only when that item is a cycle message model whose syberoInfo is exactly
			// "LOADING".
			if (!StringUtils.isNull(nowCycleMessageModel.syberoInfo)) {
				if (nowCycleMessageModel.syberoInfo == "LOADING") {
					return true
				}
			}
		}
		return false
	}
	
	/**
	 * True only when the cycle manager's mode is 2.
	 */
	fun isSyberoUserGroup(): Boolean {
		return CalendarController2.getInstance().cycleManager.mode == 2
	}
	
	/**
	 * Empties the per-date request cache, which forces later builds to create fresh request info.
	 */
	fun clearRequestInfoMap() {
		requestInfoMap?.clear()
	}
	
	/**
	 * Group A is status 2 or 3, and group B is status 1 or 4; the two groups never overlap.
	 */
	private fun isStatusGroupA(status: Int): Boolean {
		return status == STATE_TWO || status == STATE_THREE
	}
	
	private fun isStatusGroupB(status: Int): Boolean {
		return status == STATE_ONE || status == STATE_THREE + 1
	}
	
	/**
	 * Appends a single item of type 10 when both condition and guidance are empty; otherwise it
	 * appends a chart item and then a guidance item, in that order, even if only one of the two
	 * has content.
	 */
	fun addFullCircleItems(todayReportModel: FullCircleModel, dataList: ArrayList<MultiItemEntity>) {
		if (todayReportModel.condition.isEmpty() && todayReportModel.guidance.isEmpty()) {
			val emptyModel = BaseDailyModel()
			emptyModel.itemType = 10
			dataList.add(emptyModel)
		} else {
			val model = DailyReportChartModel()
			model.condition = todayReportModel.condition
			model.efficacy = todayReportModel.efficacy
			dataList.add(model)
			val guidanceModel = DailyReportGuidanceModel()
			guidanceModel.guidanceList = todayReportModel.guidance
			dataList.add(guidanceModel)
		}
	}
	
	fun trackFeedsView(
		action: Int,
		periodType: String,
		floor: Int,
		infoTag: String,
		isSubscribe: Boolean,
		dayBetween: Int,
	) {
		// Sends the event "/bi_feeds_view" with a fixed position of 106, and isSubscribe is sent
		// as 1 or 0.
		val map = HashMap<String, Any>()
		map["action"] = action
		map["period_type"] = periodType
		map["postion"] = 106
		map["floor"] = floor
		map["info_tag"] = infoTag
		map["is_subscribe"] = if (isSubscribe) 1 else 0
		map["days"] = dayBetween
		GaIntlController.onEvent("/bi_feeds_view", map)
	}
	
	fun trackExposure(
		fragment: Fragment?,
		view: View?,
		eventName: String,
		action: Int,
		periodType: String,
		floor: Int,
		infoTag: String,
		isSubscribe: Boolean,
		days: Int,
	) {
		// Nothing is registered unless both a fragment and a view are given.
		if (fragment != null && view != null) {
			AnalyticsAgent.trackClick(
				view,
				ExposureEntityBuilder.newBuilder()
					.setFragment(fragment)
					.setEventName(eventName + "_" + days)
					.setEnabled(true)
					.setExposureRatio(0.33f)
					.setExposureListener(object : ExposureListener {
						// Sends the feed-view event whenever the exposure completes, whatever the
						// value of exposure.
						override fun onExposureCompelete(
							exposure: Boolean,
							position: String,
							alphaEntity: BiEntity,
						) {
							trackFeedsView(action, periodType, floor, infoTag, isSubscribe, days)
						}
						
						// Returns false for every position.
						override fun onInterpectExposure(
							position: String,
							alphaEntity: BiEntity,
						): Boolean {
							return false
						}
					}).build()
			)
		}
	}
	
	/**
	 * 保证重复不被请求
	 * @param data
	 * true/false有没有请求过
	 */
	fun markExposed(data: Any?): Boolean {
		// Returns true the first time an object is seen and false for any repeat until
		// clearExposedItems, which lets callers send an event once per item; null counts as one
		// item.
		return exposedItems.add(data)
	}
	
	fun clearExposedItems() {
		exposedItems.clear()
	}
	
	/**
	 * 根据经期阶段获取第几天的文案
	 */
	fun getPeriodStateText(periodState: Int, day: Int, feature: Boolean): String? {
		// Chooses a string by view type and puts day into it with String.format; feature selects
		// the alternate string for each type.
		var text: String = ""
		// The none type and any unmatched type both get the same fallback string, which ignores
		// day.
		if (periodState.equals(TodayReportItemType.getViewTypeNone())) {
			text = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_12)
		} else if (periodState.equals(TodayReportItemType.getViewTypeTask()) || periodState.equals(TodayReportItemType.getViewTypeCycleMessage())) {
			if (!feature) {
				text = String.format(
					DynamicLangController.getPluginString(R.string.today_report_period_day),
					day
				)
			} else {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_ycwyjqdnt), day)
			}
			
		} else if (periodState.equals(TodayReportItemType.getViewTypeCycleMessageV3())) {
			if (!feature) {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_hyjlssqdnt), day)
			} else {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_ycwhyjlssqdnt), day)
			}
		} else if (periodState.equals(TodayReportItemType.getViewTypeSymptom())) {
			if (!feature) {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_yyqdnt), day)
			} else {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_ycwyyqdnt), day)
			}
			
		} else if (periodState.equals(TodayReportItemType.getViewTypeTip())) {
			if (!feature) {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_hyjlxjqdnt), day)
			} else {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_ycwhyjlxjqdnt), day)
			}
		} else if (periodState.equals(TodayReportItemType.getViewTypeEfficacy())) {
			if (!feature) {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_tcqdnt), day)
			} else {
				text = String.format(DynamicLangController.getPluginString(R.string.sybero_report_ycwtcqdnt), day)
			}
		} else if (periodState.equals(TodayReportItemType.getViewTypeGuidance())) {
			// The guidance text ignores day and depends only on whether mate mode is on.
			text = if (AccountMateManager.getInstance().isInMateMode2()) {
				DynamicLangController.getPluginString(R.string.sybero_report_chart_cyyjtcq2)
			} else {
				DynamicLangController.getPluginString(R.string.sybero_report_chart_cyyjtcq)
			}
		} else {
			text = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_12)
		}
		return text
	}
	
	/**
	 * 根据经期阶段获取提示文案
	 */
	fun getPeriodStateHint(periodState: Int, feature: Boolean): String? {
		// Same view type mapping as getPeriodStateText but without a day; task and cycle message
		// get the same string whatever feature is.
		var text: String = ""
		if (periodState.equals(TodayReportItemType.getViewTypeTask()) || periodState.equals(TodayReportItemType.getViewTypeCycleMessage())) {
			if (!feature) {
				text = DynamicLangController.getPluginString(R.string.sybero_report_jqzd)
			} else {
				text = DynamicLangController.getPluginString(R.string.sybero_report_jqzd)
			}
		} else if (periodState.equals(TodayReportItemType.getViewTypeCycleMessageV3())) {
			if (!feature) {
				text = DynamicLangController.getPluginString(R.string.sybero_report_hyjlssqsyzd)
			} else {
				text = DynamicLangController.getPluginString(R.string.sybero_report_ycwhyjlssqsyzd)
			}
		} else if (periodState.equals(TodayReportItemType.getViewTypeSymptom())) {
			if (!feature) {
				text = DynamicLangController.getPluginString(R.string.sybero_report_yyqsyzd)
			} else {
				text = DynamicLangController.getPluginString(R.string.sybero_report_ycwyyqsyzd)
			}
			
		} else if (periodState.equals(TodayReportItemType.getViewTypeTip())) {
			if (!feature) {
				text = DynamicLangController.getPluginString(R.string.sybero_report_hyjlxjqsyzd)
			} else {
				text = DynamicLangController.getPluginString(R.string.sybero_report_ycwhyjlxjqsyzd)
			}
		} else if (periodState.equals(TodayReportItemType.getViewTypeEfficacy())) {
			if (!feature) {
				text = DynamicLangController.getPluginString(R.string.sybero_report_tcqsyzd)
			} else {
				text = DynamicLangController.getPluginString(R.string.sybero_report_ycwtcqsyzd)
			}
		} else {
			// Unmatched types fall back to the symptom hint used when feature is false.
			text = DynamicLangController.getPluginString(R.string.sybero_report_yyqsyzd)
		}
		return text
	}
	
	/**
	 * Produces "code,number": for example a second-phase layout with width 4 gives "14,4", and a
	 * fifth-phase layout with height 9 gives "16,9".
	 */
	fun buildReportCode(
		reportHomeModel: ReportLayoutConfig,
		isPeriodLater: Boolean,
		isNextPeriodStart: Boolean,
		isDemoData: Boolean,
		isOutPeriodCircle: Boolean,
	): String {
		// Demo data always gets "-1,0", the same value getReportInfoForDate returns when no cycle
		// applies.
		if (isDemoData) {
			return "-1,0"
		}
		var periodState = "13"
		val phaseType: Int = reportHomeModel.type
		if (phaseType == ReportType2.Companion.first) {
			periodState = "13"
		} else if (phaseType == ReportType2.Companion.second) {
			periodState = "14"
		} else if (phaseType == ReportType2.Companion.third || phaseType == ReportType2.Companion.fourth) {
			periodState = "15"
		} else if (phaseType == ReportType2.Companion.fifth) {
			periodState = "16"
		}
		
		// Next period start wins over lateness and keeps the width, giving for example "18,0" or
		// "18,1" after fillTodayText.
		if (isNextPeriodStart) {
			periodState = "18"
		} else if (isPeriodLater) {
			if (isOutPeriodCircle) {
				periodState = "19"
				return "$periodState,0"
			} else {
				periodState = "17"
			}
		}
		// Only the fifth phase reads height, which keeps the phase day; all other codes read
		// width, which fillTodayText may have replaced.
		return if (periodState == "16") {
			"$periodState,${reportHomeModel.height}"
		} else periodState + "," + reportHomeModel.width
	}
	
	/**
	 * 获取指定日期的报告状态码
	 */
	fun getReportInfoForDate(calendar: Calendar): String {
		// Repeats the cycle selection and classification of loadTodayReport and
		// buildCycleReportList but returns only the report code for the date.
		val tomorrow = calendar.clone() as Calendar
		tomorrow.add(Calendar.DAY_OF_YEAR, 1)
		var nowPeriodCycleModel: PeriodCycleModel? = null
		
		// Same exclusion as loadTodayReport: no code is built for pregnancy or postpartum days, or
		// for today when tomorrow is postpartum.
		if (!CalendarController2.getInstance().currentPregnancyManager.isDateInPregnancy(calendar)
			&& !CalendarController2.getInstance().isPostpartumDay(calendar) &&
			!(CalendarHelper.isSameDay(calendar, CalendarController2.getInstance().calendarDataManager.today)
					&& CalendarController2.getInstance().isPostpartumDay(tomorrow))
		) {
			nowPeriodCycleModel = CalendarProviderController.getInstance().currentCycle
		}
		
		val daysBetweenMax: Int = CalendarController2.getInstance().currentPeriodManager.periodDays
		
		if (nowPeriodCycleModel != null) {
			val max: Int =
				CalendarHelper.daysBetween(nowPeriodCycleModel.getStartCalendar(), calendar)
			var tempPeriodCycleModel: PeriodCycleModel? = nowPeriodCycleModel
			if (max < 0) {
				tempPeriodCycleModel = CalendarProviderController.getInstance().findCycleOf(calendar)
			}
			if (tempPeriodCycleModel != null) {
				val daysBetweenToday: Int =
					CalendarHelper.daysBetween(
						tempPeriodCycleModel.getStartCalendar(),
						calendar
					)
				
				var isPeriodStart = false
				var isOutPeriodCircle = false
				// With an average cycle of 30, an offset of 61 marks the day as far beyond the
				// cycle and 30 marks the expected period start.
				if (daysBetweenToday > daysBetweenMax) {
					if (daysBetweenToday > 2 * daysBetweenMax) {
						isOutPeriodCircle = true
					}
				} else if (daysBetweenToday == daysBetweenMax) {
					isPeriodStart = true
				}
				
				val daysBetweenOfNowAndStartCalendar: Int =
					CalendarHelper.daysBetween(
						tempPeriodCycleModel.getStartCalendar(),
						Calendar.getInstance()
					)
				// Lateness is judged from the current time against the cycle's start to last-day
				// range, as in buildCycleReportList.
				val isPeriodLater: Boolean =
					(if (!CalendarHelper.isInclusiveRange(
							tempPeriodCycleModel.getStartCalendar(),
							tempPeriodCycleModel.getLastDayCalendar(),
							Calendar.getInstance()
						)
					) -1 else daysBetweenOfNowAndStartCalendar) > daysBetweenMax
				
				// 构造周期模型
				val reportHomeModel: ReportLayoutConfig =
					buildReportHomeModel(tempPeriodCycleModel, calendar, daysBetweenMax, false)
				// isPeriodStart is passed as the next-period-start flag, so a due day yields a
				// code beginning with "18".
				return buildReportCode(
					reportHomeModel,
					isPeriodLater,
					isPeriodStart, false, isOutPeriodCircle
				)
			}
		}
		// Reached when no cycle applies or none contains the date.
		return "-1,0"
	}
}
