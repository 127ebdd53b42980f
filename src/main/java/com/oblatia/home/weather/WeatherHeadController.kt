/*
 * Loads, caches and refreshes the weather and location shown in the home header, with one subclass
 * per display mode picked through the companion. A call to requestLocationAndWeather moves to a
 * TaskManager worker and reads the cached WeatherLocationModel. When forced or past the refresh
 * interval, it has the subclass fetch and parse weather, saves the updated model and posts
 * HomeWeatherEvent on the EventBus. GPS-based results are then reported to the server once per
 * distinct cid and city name. Both subclasses use one store name and stay apart by their cache
 * keys, while the show methods render a model or bean into given TextViews.
 */
package com.oblatia.home.weather

import android.view.View
import android.widget.TextView
import analytics.exposure.ExposureListener
import app.AppContextHolder
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.velmefen.seeyou.ui.activity.new_home.helper.weather.model.HomeWeatherEvent
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.quavolix.calendar.controller.CalendarDataProvider
import com.oblatia.home.R
import com.oblatia.home.weather.model.NetWeatherBean
import com.oblatia.home.weather.model.WeatherLocationModel
import com.oblatia.home.weather.model.WeatherReportLocation
import com.oblatia.home.weather.net.WeatherHttpController
import com.oblatia.home.weather.route.call.CallApp
import com.oblatia.home.weather.utils.WeatherViewHelper
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.task.TaskManager
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.framework.common.AppPackageChecker
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.summer.ProtocolInterpreter
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import org.greenrobot.eventbus.EventBus

/**
 * 顶部天气 header 控制基类
 */
sealed class WeatherHeadController {
    /**
     * 刷新间隔时间
     * 15分钟
     */
    private val REFRESH_INTERVAL_MILLIS = 15 * 60 * 1000

    /**
     * 最近一次的线上请求天气
     */
    private var lastRequestTime: Long = 0

    /**
     * The same store name is used by every subclass; model and report entries are kept apart only
     * by the keys each subclass returns.
     */
    private val SHARE_STORE_NAME: String = "SHARE_HOMEHEADWEATHERCONTROLLER"
    private val shareStore = MmkvStore(AppContextHolder.getContext(), SHARE_STORE_NAME, false)


    /**
     * Key of the last reported location; readReportLocation, saveReportLocation and
     * clearUserLocationCache append the latest timestamp from UserController, giving each such
     * timestamp its own entry.
     */
    protected abstract fun getReportCacheKey(): String

    /**
     * Key under which readLocationModel and saveLocationModel keep the whole WeatherLocationModel
     * as a JSON string.
     */
    protected abstract fun getModelCacheKey(): String

    protected abstract fun isWeatherHeadVisible(isUseAb: Boolean): Boolean

    /**
     * 是否可以显示天气头卡
     */
    fun isEnabled(): Boolean {
        return false
    }

    /**
     * Performs the blocking network call for fetchWeather; coord is "latitude:longitude" or an
     * empty string, and the base class always passes "15" as day. An exception thrown here is
     * swallowed by fetchWeather, which then posts no event.
     */
    protected abstract fun fetchWeatherResult(
        cid: String?,
        city: String?,
        coord: String?,
        day: String?
    ): HttpResult<*>?

    /**
     * 解析天气
     */
    protected abstract fun parseWeather(
        json: String,
        weatherLocationModel: WeatherLocationModel,
        position: Int
    ): NetWeatherBean?

    /**
     * 曝光统计
     */
    abstract fun trackExposure(
        view: View?,
        fragment: Fragment?
    )

    /**
     * 缓存中有对应位置的天气时返回 2，否则返回 1
     */
    fun getDisplayType(position: Int): Int {
        // Only the cached weatherList is checked, not the single weather field, and an expired
        // model has its list cleared on read, so it also yields 1. Example: position 3 with a
        // two-entry list makes getOrNull return null, giving 1; any exception while reading also
        // gives 1.
        var displayType: Int
        try {
            val locationModel = readLocationModel()
            val weather: NetWeatherBean? = locationModel?.weatherList?.getOrNull(position)
            if (weather != null) {
                displayType = 2
            } else {
                displayType = 1
            }
        } catch (e: Exception) {
            displayType = 1
        }
        return displayType
    }

    /**
     * 首页当天天气展示
     */
    abstract fun showTemperature(tvTemp: TextView?, tvTempDesc: TextView?, weather: NetWeatherBean?)

    /**
     * Writes a location label into the TextView and sets its left drawable through
     * WeatherViewHelper; a null model shows the 选择城市 placeholder with drawable -1.
     */
    abstract fun showLocation(
        textView: TextView?,
        weatherLocationModel: WeatherLocationModel?
    )


    /**
     * Returns the cached model with its weather dropped once older than EXPIRE_MILLIS, keeping the
     * location fields. Example: a model saved 25 hours ago comes back with weather and weatherList
     * null, so callers still have the city but no temperature. A blank entry gives null; a parse
     * failure also blanks the entry through clearLocationCache so the bad JSON is not read again.
     */
    fun readLocationModel(): WeatherLocationModel? {
        try {
            val str = shareStore.getString(getModelCacheKey(), "")

            var weatherLocationModel : WeatherLocationModel?

            if(!str.isNullOrBlank()){
                weatherLocationModel = JSON.parseObject<WeatherLocationModel>(str, WeatherLocationModel::class.java)
            } else {
                return null
            }

            // weatherRequestTime is set in fetchWeather only after a successful response, so a
            // failed refresh does not extend the 24-hour life of the cached weather.
            if((System.currentTimeMillis() - weatherLocationModel.weatherRequestTime) > EXPIRE_MILLIS){
                weatherLocationModel.weather = null
                weatherLocationModel.weatherList = null
            }
            return  weatherLocationModel
        }catch (e: Exception){
            clearLocationCache()
            return null
        }

    }


    /**
     * =========================子线程=====================================
     */

    /**
     * 天气请求，耗时操作，注意不要在主线程中运行
     */
    @WorkerThread
    private fun fetchWeather(weatherLocationModel: WeatherLocationModel?, position: Int) {
        // lastRequestTime is stamped before the null and network checks, so even a call with no
        // model or no network holds back unforced refreshes for the next 15 minutes.
        lastRequestTime = System.currentTimeMillis()
        if (weatherLocationModel == null) return

        // 无网时候不进行区分 gps 还是手动输入
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            // An exception while building the parameters or in fetchWeatherResult makes this try
            // expression yield Unit, which fails the HttpResult check below, so nothing is saved
            // and no HomeWeatherEvent is posted.
            val result: Any? = try {
                val cid = weatherLocationModel.cid

                // The GPS district is preferred; the manual district is used only when the GPS one
                // is null or empty.
                var city = weatherLocationModel.gpsDistrict
                if ((city == null || city.isEmpty())) {
                    city = weatherLocationModel.manualDistrict
                }

                var latitude_longtitute = ""

                // Coordinates are sent only when latitude and longitude are both non-empty, e.g.
                // "31.2" and "121.4" give "31.2:121.4"; with either missing the coord stays "".
                if (weatherLocationModel.gpsLatitude != null && !weatherLocationModel.gpsLatitude!!.isEmpty()) {
                    if (weatherLocationModel.gpsLongitude != null && !weatherLocationModel.gpsLongitude!!.isEmpty()) {
                        latitude_longtitute = weatherLocationModel.gpsLatitude + ":" + weatherLocationModel.gpsLongitude
                    }
                }

                fetchWeatherResult(cid, city, latitude_longtitute, "15")
            } catch (throwable: Exception) {
                Unit
            }

            if (result is HttpResult<*>) {
                try {
                    val event: BaseNetEvent = BaseNetEvent(result, -1)
                    // Only a successful response with a non-null data string updates and saves the
                    // model; the event below is still posted after a failed response so listeners
                    // can redraw from the cache.
                    if (event.isSuccess) {
                        val dataString = event.dataString
                        if (dataString != null) {
                            // 数据更新到 model 中
                            var weatherBean = parseWeather(dataString, weatherLocationModel, position)

                            weatherLocationModel.weatherRequestTime = System.currentTimeMillis()
                            saveLocationModel(weatherLocationModel)
                            // Only GPS locations are reported; a null bean yields an empty cid and
                            // name, which reportLocation rejects.
                            if (weatherLocationModel.isGps) {
                                // 上报 location
                                var cid : String = weatherBean?.cid ?: ""
                                var cityName : String = weatherBean?.city_name ?: ""
                                reportLocation(WeatherReportLocation(cid, cityName));
                            }
                        }
                    }

                    // An exception from parsing, saving or reporting jumps past this post, so in
                    // that case listeners get no event.
                    EventBus.getDefault().post(HomeWeatherEvent())
                } catch (throwable: Exception) {
                }
            }
        } else {
            // With no network the fetch is skipped but the event is still posted, letting the UI
            // refresh from whatever the cache holds.
            EventBus.getDefault().post(HomeWeatherEvent())
        }
    }

    private fun emptyReportLocation(): WeatherReportLocation{
        return WeatherReportLocation("", "")
    }

    /**
     * Reads the last successfully reported location under the timestamped report key; a blank
     * entry or a parse failure returns an empty pair, and a parse failure also blanks the stored
     * entry.
     */
    private fun readReportLocation(): WeatherReportLocation{
        try {
            val str = shareStore.getString(getReportCacheKey() + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), "")

            var lastReportLocation : WeatherReportLocation = if(!str.isNullOrBlank()){
                JSON.parseObject<WeatherReportLocation>(str, WeatherReportLocation::class.java)
            }else{
                emptyReportLocation()
            }

            return lastReportLocation
        }catch (e: Exception){
            e.printStackTrace()
            clearUserLocationCache()
            return emptyReportLocation()
        }
    }

    /**
     * 上报定位
     * @param requestLocal
     */
    @WorkerThread
    private fun reportLocation(requestLocal: WeatherReportLocation) {
        // 当前不一致 & 有 id & 有城市名字
        val lastLocal = readReportLocation()
        // Reporting the same cid and city as last time, compared with equals, sends nothing.
        if (lastLocal == null || lastLocal == requestLocal) {
            return
        }
        if (requestLocal.cid.isEmpty() || requestLocal.city.isEmpty()) {
            return
        }


        // Runs on the calling worker thread; the location is stored only after the server reports
        // success, so a failed report is attempted again after a later successful GPS fetch.
        val result: HttpResult<*>? = WeatherHttpController.getInstance().requestReportLocation(requestLocal.cid, requestLocal.city)
        if(result != null){
            try {
                val event: BaseNetEvent = BaseNetEvent(result, -1)
                if (event.isSuccess) {
                    saveReportLocation(requestLocal)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    private fun saveReportLocation(lastLocal: WeatherReportLocation?) {
        if (lastLocal == null) return
        try {
            val str = JSON.toJSONString(lastLocal)
            if (str != null) {
                shareStore.putString(getReportCacheKey() + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), str)
            }
        }catch (e: Exception){
            e.printStackTrace()
            clearUserLocationCache()
        }
    }

    /**
     * Writing an empty string rather than removing the key makes readReportLocation treat the
     * entry as blank and return an empty pair.
     */
    private fun clearUserLocationCache() {
        shareStore.putString(getReportCacheKey() + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), "")
    }

    /**
     * Serializes the whole model under the subclass's model key; a null model is ignored and a
     * serialization failure blanks the stored entry.
     */
    fun saveLocationModel(locationModel: WeatherLocationModel?) {
        if (locationModel == null) return
        try {
            val str = JSON.toJSONString(locationModel)
            if (str != null) {
                shareStore.putString(getModelCacheKey(), str)
            }
        }catch (e: Exception){
            clearLocationCache()
        }
    }

    private val EXPIRE_MILLIS = 24*60*60*1000

    private fun clearLocationCache() {
        shareStore.putString(getModelCacheKey(), "")
    }

    /**
     * 后台线程读取天气缓存
     */
    @JvmOverloads
    @MainThread
    fun requestLocationAndWeather(position: Int = 0, isForce: Boolean = false) {
        // The work runs as a TaskManager task named "requestLocationAndWeather", so the main
        // thread only submits it; exceptions inside are printed and dropped.
        TaskManager.getInstance().submitRunnable("requestLocationAndWeather") {
            try {
                // The model is read off the main thread; the weather is fetched when forced or
                // when the last request is older than the refresh interval.
                val model = readLocationModel()
                // lastRequestTime starts at 0, so the first call always fetches. Example: a
                // non-forced call 10 minutes after the last request is skipped, one after 16
                // minutes fetches. The timestamp belongs to each controller instance, so the two
                // modes throttle separately.
                if (isForce || System.currentTimeMillis() - lastRequestTime > REFRESH_INTERVAL_MILLIS) {
                    fetchWeather(model, position)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * In the Jingqi app the controller follows the cycle manager: mode one gives the pregnancy
         * controller, mode zero or any other state gives the normal one. Every other app always
         * gets the pregnancy controller.
         */
        fun getInstance(): WeatherHeadController{
            if(AppPackageChecker.isJingqiApp()){
                if(CalendarDataProvider.getInstance().cycleManager.isModeZero()){
                    return getNormalController()
                } else if (CalendarDataProvider.getInstance().cycleManager.isModeOne()){
                    return getPregnancyController()
                } else{
                    return getNormalController()
                }
            } else {
                return getPregnancyController()
            }
        }

        /**
         * Same selection as getInstance but by an explicit mode number: 1 gives pregnancy, while 0
         * and any other value give normal.
         */
        fun getForMode(mode: Int): WeatherHeadController {
            if (AppPackageChecker.isJingqiApp()) {
                return when (mode) {
                    0 -> getNormalController()
                    1 -> getPregnancyController()
                    else -> getNormalController()
                }
            } else {
                return getPregnancyController()
            }
        }

        /**
         * Each subclass is created lazily once and reused, so its lastRequestTime and store are
         * shared by all callers of that mode.
         */
        private val normalWeatherLazy by lazy {
            NormalWeatherController()
        }

        private val pregnancyWeatherLazy by lazy {
            PregnancyWeatherController()
        }

        private fun getNormalController(): NormalWeatherController {
            return normalWeatherLazy
        }
        
        private fun getPregnancyController(): PregnancyWeatherController {
            return pregnancyWeatherLazy
        }
    }

    class NormalWeatherController() : WeatherHeadController() {
        private val modelCacheName = "WeatherLocationModel"
        private val reportCacheKey = "KEY_REPORT_WEATHER_LOCATION_CACHE"

        override fun getReportCacheKey(): String {
            return reportCacheKey
        }

        override fun getModelCacheKey(): String {
            return modelCacheName
        }

        /**
         * True only when isUseAb is set and CallApp's isShowWeatherHead returns false.
         */
        override fun isWeatherHeadVisible(isUseAb: Boolean): Boolean {
            return isUseAb && !ProtocolInterpreter.getDefault().create(CallApp::class.java).isShowWeatherHead()
        }

        /**
         * Expects a single JSON object; position is ignored and weatherList is left unchanged.
         */
        override fun parseWeather(
            json: String,
            weatherLocationModel: WeatherLocationModel,
            position: Int
        ): NetWeatherBean? {
            var weatherBean: NetWeatherBean? =
                JSON.parseObject(json, NetWeatherBean::class.java)
            weatherLocationModel.weather = weatherBean
            return weatherBean
        }

        override fun fetchWeatherResult(
            cid: String?,
            city: String?,
            coord: String?,
            day: String?
        ): HttpResult<*>? {
            // day is not passed on; this request uses only cid, city and coord.
            var result: HttpResult<*>? =
                WeatherHttpController.getInstance().requestHome(cid, city, coord)
            return result
        }

        override fun showLocation(
            hhwTvLocation: TextView?,
            weatherLocationModel: WeatherLocationModel?
        ) {
            if (weatherLocationModel == null) {
                hhwTvLocation?.setText("选择城市")
                WeatherViewHelper.getInstance().setLeftDrawable(hhwTvLocation, -1, 0, 0)
            } else {
                if (hhwTvLocation != null) {
                    var location = "选择城市" ;

                    // The label is the GPS district plus the GPS street after a space when the
                    // street is not blank, e.g. district "A" and street "B" give "A B"; without a
                    // GPS district it falls back to the manual district, then to the placeholder.
                    if(weatherLocationModel.gpsDistrict.isNullOrEmpty()){
                        if(!weatherLocationModel.manualDistrict.isNullOrEmpty()){
                            location = weatherLocationModel.manualDistrict!!;
                        }
                    } else {
                        location = weatherLocationModel.gpsDistrict + (if (weatherLocationModel.gpsStreet.isNullOrBlank()) "" else " " + weatherLocationModel.gpsStreet);
                    }

                    hhwTvLocation.setText(location);

                    // The location icon is shown only for GPS models; other models get -1, as the
                    // placeholder does.
                    if (weatherLocationModel.isGps) {
                        WeatherViewHelper.getInstance().setLeftDrawable(hhwTvLocation, R.drawable.icon_dingwei, 0, 0)
                    } else {
                        WeatherViewHelper.getInstance().setLeftDrawable(hhwTvLocation, -1, 0, 0)
                    }
                }
            }

        }


        override fun trackExposure(
            hhwLlWeatherDefaultContent: View?,
            fragment: Fragment?
        ) {
            try {
                // Registers a once-only exposure that needs the view fully visible (ratio 1.0)
                // under the event name shown; on completion it notifies CallApp. Any exception
                // while setting it up is printed and ignored.
                AnalyticsAgent.trackViewDeprecated(
                    hhwLlWeatherDefaultContent, ExposureEntityBuilder.newBuilder()
                        .setFragment(fragment)
                        .setEventName("HomeHeadWeatherViewModel_79")
                        .setOnlyOnce(true)
                        .setExposureRatio(1.0f)
                        .setExposureListener(object : ExposureListener {
                            override fun onInterpectExposure(
                                s: String,
                                quavolixBiEntity: BiEntity
                            ): Boolean {
                                return false
                            }

                            override fun onExposureCompelete(
                                b: Boolean,
                                s: String,
                                quavolixBiEntity: BiEntity
                            ) {
                                ProtocolInterpreter.getDefault().create(CallApp::class.java)
                                    .periodWeatheronExposureCompelete()
                            }
                        }).build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        override fun showTemperature(
            tvTemp: TextView?,
            tvTempDesc: TextView?,
            weather: NetWeatherBean?
        ) {
            // A missing or empty temperature shows "--" and 未知; the description is made VISIBLE
            // only in the other branch, so this branch leaves its visibility as it was.
            if(weather?.temperature.isNullOrEmpty()){
                tvTemp?.setText("--")
                tvTempDesc?.setText("未知")
            }else{
                tvTempDesc?.setVisibility(View.VISIBLE)
                tvTemp?.setText(weather?.temperature ?:"--")
                tvTempDesc?.setText(if (weather?.text.isNullOrEmpty()) "未知"  else weather?.text)
            }
        }
    }

    class PregnancyWeatherController() : WeatherHeadController() {

        private val pregnancyModelCacheName = "WeatherLocationModel_Pregnancy"
        private val pregnancyReportCacheKey = "KEY_REPORT_WEATHER_LOCATION_CACHE_Pregnancy"

        override fun getReportCacheKey(): String {
            return pregnancyReportCacheKey
        }

        override fun getModelCacheKey(): String {
            return pregnancyModelCacheName
        }

        /**
         * The weather head is never reported visible in this mode.
         */
        override fun isWeatherHeadVisible(isUseAb: Boolean): Boolean {
            return false
        }

        /**
         * Expects a JSON array of daily beans; the whole list is cached in weatherList and the
         * entry at position becomes weather, which is null when position is past the end, e.g.
         * position 5 with a three-day list.
         */
        override fun parseWeather(
            json: String,
            weatherLocationModel: WeatherLocationModel,
            position: Int
        ): NetWeatherBean? {
            var weathers: MutableList<NetWeatherBean>? =
                JSON.parseArray(json, NetWeatherBean::class.java)
            val weather: NetWeatherBean? = weathers?.getOrNull(position)
            weatherLocationModel.weatherList = weathers
            weatherLocationModel.weather = weather

            return weather
        }

        override fun fetchWeatherResult(
            cid: String?,
            city: String?,
            coord: String?,
            day: String?
        ): HttpResult<*>? {
            // Unlike the normal controller, day is forwarded, here to the list request.
            var result : HttpResult<*>? = WeatherHttpController.getInstance().requestHomeList(cid, city, coord, day)
            return result
        }

        override fun showLocation(
            hhwTvLocation: TextView?,
            weatherLocationModel: WeatherLocationModel?
        ) {
            if (weatherLocationModel == null) {
                hhwTvLocation?.setText("选择城市")
                WeatherViewHelper.getInstance().setLeftDrawable(hhwTvLocation, -1, 0, 0)
            } else {
                if (hhwTvLocation != null) {
                    // The label is the GPS city, a space, then the GPS district or else the manual
                    // district. Example: city "A" with no district gives "A "; with neither, the
                    // label is a single space, which is blank, so the placeholder is shown. The
                    // city always comes from GPS even when the district is manual.
                    var gpsCity = ""
                    if(!weatherLocationModel.gpsCity.isNullOrEmpty()){
                        gpsCity = weatherLocationModel.gpsCity!!
                    }

                    var district = ""
                    if(weatherLocationModel.gpsDistrict.isNullOrEmpty()){
                        if(!weatherLocationModel.manualDistrict.isNullOrEmpty()){
                            district = weatherLocationModel.manualDistrict!!
                        }
                    } else {
                        district = weatherLocationModel.gpsDistrict!!
                    }

                    var location = ( gpsCity + " " + district) ;
                    hhwTvLocation.setText(if (location.isNullOrBlank()) "选择城市"   else location);

                    WeatherViewHelper.getInstance().setLeftDrawable(hhwTvLocation, -1, 0, 0)
                }
            }
        }

        /**
         * No exposure is tracked in this mode.
         */
        override fun trackExposure(
            hhwLlWeatherDefaultContent: View?,
            fragment: Fragment?
        ) {

        }

        override fun showTemperature(
            tvTemp: TextView?,
            tvTempDesc: TextView?,
            weather: NetWeatherBean?
        ) {
            // Same rule as the normal controller, but the fallbacks are a long dash "—" and 天气未知.
            if(weather?.temperature.isNullOrEmpty()){
                tvTemp?.setText("—")
                tvTempDesc?.setText("天气未知")
            }else{
                tvTempDesc?.setVisibility(View.VISIBLE)
                tvTemp?.setText(weather?.temperature ?:"—")
                tvTempDesc?.setText(if (weather?.text.isNullOrEmpty()) "天气未知"  else weather?.text)
            }
        }
    }
}
