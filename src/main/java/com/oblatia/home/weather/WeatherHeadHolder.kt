/*
 * Drives a weather header inside a fragment's root view. selectPosition binds the child views
 * once, sets up the click handlers on the first initialization, and on every call reloads the
 * weather entry at the chosen index. Loads go through TaskGroupHelper: data is read in onExcute
 * and the views are updated in onFinish, and both phases use the bound view fields. shouldHideHead
 * gates every entry point, using either the A/B flag from CallApp or the local headEnabled switch.
 * clearState drops every view and resets the flags, so the next selectPosition binds everything
 * again.
 */
package com.oblatia.home.weather

import android.animation.ValueAnimator
import com.quavolix.calendar.controller.CalendarController2
import android.graphics.Bitmap
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.velmefen.seeyou.ui.view.Fix270LottieAnimationView
import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.reduce.addfood.listener.AddFoodImageListener
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.dilutions.Router
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.skin.SkinManager
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.utils.ToastUtils
import com.oblatia.home.R
import com.oblatia.home.weather.model.NetWeatherAnim
import com.oblatia.home.weather.model.WeatherLocationModel
import com.oblatia.home.weather.route.call.CallApp
import com.oblatia.home.weather.utils.WeatherViewHelper
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DeviceUtils
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Calendar

/**
 * 天气头部状态持有者。
 *
 * <p>所有副作用（天气数据、Lottie、点击跳转、曝光）均在内部持有，
 * 调用方通过 [selectPosition] 驱动。
 */
class WeatherHeadHolder(
    private var fragment: Fragment?,
    private var weatherRootView: View?,
    private var isUseAb: Boolean
) {

    /**
     * Local visibility switch, read only when isUseAb is false; the head starts out shown.
     */
    private var headEnabled = true
    /**
     * Index into the model's weatherList; an index outside the list leaves the model's current
     * weather as it is in loadWeatherData.
     */
    private var weatherIndex = 0
    /**
     * initialized and viewsBound are set by initPage and bindViews respectively, and clearState
     * clears both together.
     */
    private var initialized = false
    private var viewsBound = false

    /**
     * These fields stay null until bindViews runs, and each stays null if its id is missing or the
     * cast fails, which is why every use is a safe call.
     */
    private var rightRootView: View? = null
    private var bannerBgView: ImageView? = null
    private var periodNameView: TextView? = null
    private var tempView: TextView? = null
    private var tempDescView: TextView? = null
    private var locationView: TextView? = null
    private var weatherIconView: Fix270LottieAnimationView? = null

    /**
     * 选中指定天气位置并触发完整初始化。
     *
     * @param position 天气位置索引，0 为默认位置
     */
    @MainThread
    @JvmOverloads
    fun selectPosition(position: Int = 0) {
        // Returns before any state changes, so a hidden head keeps its previous index.
        if (shouldHideHead()) return
        weatherIndex = position
        // Views are looked up once per bind cycle; later calls reuse the cached references.
        if (!viewsBound) {
            bindViews()
        }
        // The first call sets the click listeners and loads; later calls only reload the data.
        if (!initialized) {
            initPage()
        } else {
            loadWeatherData()
        }
    }

    /**
     * 通过反射将 Lottie 默认的失败监听器替换为自定义监听器。
     */
    private fun setLottieAnimationViewFailureListener() {
        // With no bound icon view there is nothing to write into.
        val lottieAnimationView = weatherIconView ?: return
        try {
            // getDeclaredField throws when the name is absent; the empty catch below swallows that
            // and leaves the view unchanged.
            val field = LottieAnimationView::class.java.getDeclaredField("u")
            val failureListener = LottieFailureListener()
            writeFieldIgnoringFinal(field, failureListener, lottieAnimationView)
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Lottie 加载失败监听器，用于在测试环境 toast 提示。
     */
    internal class LottieFailureListener : LottieListener<Throwable> {

        /**
         * Prints and toasts only in test mode and ignores the failure otherwise; a null result
         * puts "null" into the toast text.
         */
        override fun onResult(result: Throwable?) {
            if (ConfigManager.getInstance(app.AppContextHolder.getContext()).isTestMode()) {
                result?.printStackTrace()
                ToastUtils.showToast(app.AppContextHolder.getContext(), "反射，获取动画失败！${result?.message}")
            }

        }
    }

    /**
     * 安全地将值写入（可能是 final 的）反射字段，用于将默认 Lottie 失败监听器替换为自定义监听器。
     *
     * @param field  目标字段
     * @param newValue 要写入的值
     * @param target   持有该字段的对象实例
     */
    private fun writeFieldIgnoringFinal(field: Field?, newValue: Any?, target: Any?) {
        // Clears the FINAL bit in the Field object's own accessFlags before setting the value, so
        // that a final field can be written; any exception is printed and swallowed.
        try {
            if (field == null) return
            field.isAccessible = true
            val accessFlagsField = Field::class.java.getDeclaredField("accessFlags")
            accessFlagsField.isAccessible = true
            // Example: private final modifiers are 0x12; masking with the inverse of FINAL (0x10)
            // leaves 0x02, which is private only.
            accessFlagsField.setInt(field, field.modifiers and Modifier.FINAL.inv())
            field.set(target, newValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the flag before wiring the clicks and loading, so later selectPosition calls take the
     * reload-only path.
     */
    private fun initPage() {
        if (shouldHideHead()) return
        initialized = true
        assignRootViewEvent()
        loadWeatherData()
    }

    private fun updatePeriodLabel() {
        // Works out the label in onExcute and applies it in onFinish; an empty string means no
        // label.
        TaskGroupHelper.submit(app.AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any {
                val periodMode = CalendarController.getInstance().periodManager.isPeriodMode
                var newText = ""
                // The view check here only skips the calendar queries when there is no label view
                // to fill.
                if (periodMode && periodNameView != null) {
                    // Status code 1 or 3 gives the first label; code 2 gives the second label only
                    // when a period record exists for today; any other code leaves the text empty.
                    when (CalendarController2.getInstance().getStatusCode(Calendar.getInstance())) {
                        1, 3 -> newText = "易孕期"
                        2 -> if (CalendarController.getInstance().periodManager.getPeriodRecord(Calendar.getInstance()) != null) {
                            newText = "月经期"
                        }
                    }
                }
                return newText
            }

            override fun onFinish(result: Any?) {
                // A non-string or empty result falls through to hiding the label.
                if (result is String && result.isNotEmpty()) {
                    periodNameView?.setText(result)
                    // Each known label makes the view visible and sets its own drawable through
                    // WeatherViewHelper; any other text hides it.
                    when (result) {
                        "月经期" -> {
                            periodNameView?.visibility = View.VISIBLE
                            WeatherViewHelper.getInstance().showIcon(periodNameView, R.drawable.icon_topbg_jingqi, 0, 2)
                        }
                        "易孕期" -> {
                            periodNameView?.visibility = View.VISIBLE
                            WeatherViewHelper.getInstance().showIcon(periodNameView, R.drawable.icon_topbg_yiyun, 0, 2)
                        }
                        else -> periodNameView?.visibility = View.GONE
                    }
                    return
                }
                periodNameView?.visibility = View.GONE
            }
        })
    }

    private fun loadWeatherData() {
        // The period label and the weather are loaded as two separate submitted tasks.
        updatePeriodLabel()
        TaskGroupHelper.submit(app.AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                val weatherViewModel: WeatherLocationModel? = WeatherHeadController.getInstance()
                    .readLocationModel()
                // Example: index 2 with a two-entry list gives null, so the model keeps the
                // weather it already had.
                val weatherEntity = weatherViewModel?.weatherList?.getOrNull(weatherIndex)
                if (weatherEntity != null) {
                    weatherViewModel?.weather = weatherEntity
                }
                return weatherViewModel
            }

            override fun onFinish(result: Any?) {
                // The safe cast turns a missing result into null, which is passed to the
                // controller and to applyWeatherModel, where it takes the default-background
                // branch.
                val weatherViewModel = result as? WeatherLocationModel
                WeatherHeadController.getInstance().showLocation(locationView, weatherViewModel)
                WeatherHeadController.getInstance().showTemperature(tempView, tempDescView, weatherViewModel?.weather)
                applyWeatherModel(weatherViewModel)
            }
        })
    }

    private fun applyWeatherModel(weatherViewModel: WeatherLocationModel?) {
        // With an animation present, the icon and the background are handled separately: an empty
        // file hides the Lottie view, and a missing image resets the background.
        if (weatherViewModel?.weather?.animation != null) {
            val anim = weatherViewModel.weather?.animation ?: return
            if (anim.file.isNullOrEmpty()) {
                hideLottieAnimation()
            } else {
                playAnimation(anim)
            }
            // A missing image path or an unbound banner view restores the skin's default
            // background and stops here.
            if (anim.img.isNullOrEmpty() || bannerBgView == null) {
                getRefreshedBannerBg()
                return
            }
            val imageOptions = ImageOptions()
            ImageLoader.getInstance().loadImageFile(
                app.AppContextHolder.getContext(), anim.img,
                imageOptions,
                object : AddFoodImageListener() {
                    override fun handleSuccess(
                        imageView: ImageView?,
                        bitmap: Bitmap?,
                        url: String?
                    ) {
                        // A null bitmap leaves the current background in place.
                        try {
                            val bitmapCopy = bitmap
                            if (bitmapCopy != null) {
                                bannerBgView?.setImageBitmap(bitmapCopy)
                            }
                        } catch (e: java.lang.Exception) {

                        }
                    }

                    // A failed image load falls back to the skin's default background.
                    override fun handleFailure(url: String?) {
                        getRefreshedBannerBg()
                        return
                    }


                }
            )
        } else {
            // No animation at all: default background and a hidden icon.
            getRefreshedBannerBg()
            hideLottieAnimation()
        }
    }

    private fun hideLottieAnimation() {
        weatherIconView?.cancelAnimation()
        weatherIconView?.visibility = View.GONE
    }

    /**
     * Applies the skin manager's default weather background to the banner; does nothing when the
     * banner view is unbound.
     */
    private fun getRefreshedBannerBg(): ImageView? = bannerBgView?.also {
        SkinManager.getInstance().setDrawable(
            it,
            R.drawable.oblatia_top_theme_weather_bg,
        )
    }

    private fun assignRootViewEvent() {
        // A missing click target view silently skips its listener.
        findView(R.id.hhw_v_click_left)?.setOnClickListener {
            onLeftClick(it)
        }
        findView(R.id.hhw_v_click_right)?.setOnClickListener {
            onRightClick(it)
        }
    }


    /**
     * The left tap opens the suggestion screen and then posts the period-info entry event.
     */
    private fun onLeftClick(view: View) {
        ProtocolInterpreter.getDefault()
            .create(CallApp::class.java)
            .startSuggestAct()
        ProtocolInterpreter.getDefault().create(CallApp::class.java).postHomeModuleEntry_PERIOD_INFO()
    }

    private fun onRightClick(view: View) {
        // The right tap opens the weather tool route with its fixed encoded params, then posts the
        // weather entry event.
        Router.getInstance().open(
            "oblatia:///tool/weather?params=eyJ0b29sc19pZCI6NTcsImFwcGxldF9pZCI6MTUsInNob3J0Y3V0SWNvbiI6Imh0dHBzOi8vc2Muc2VleW91eWltYS5jb20vcWFfYWN0aXZpdHkvZGF0YS81Y2RiY2QyMGE1NGM5XzM5Nl8zOTYucG5nIn0="
        )
        ProtocolInterpreter.getDefault().create(CallApp::class.java).postHomeModuleEntry_PERIOD_WEATHER()
    }

    private fun bindViews() {
        if (shouldHideHead()) return
        viewsBound = true
        rightRootView = findView(R.id.hhw_rl_right_root)
        bannerBgView = findView(R.id.ivBannerBg) as? ImageView
        periodNameView = findView(R.id.hhw_tv_periodname) as? TextView
        tempView = findView(R.id.hhw_rl_tv_temp) as? TextView
        tempDescView = findView(R.id.hhw_rl_tv_temp_desc) as? TextView
        locationView = findView(R.id.hhw_tv_location) as? TextView
        weatherIconView = findView(R.id.hhw_lav_weather_icon) as? Fix270LottieAnimationView
        // Exposure is tracked at bind time, so after clearState the next selectPosition reports it
        // again.
        WeatherHeadController.getInstance().trackExposure(rightRootView, fragment)
    }

    private fun findView(@IdRes id: Int): View? {
        // After clearState the root is null, so every lookup returns null.
        return weatherRootView?.findViewById(id)
    }

    private fun shouldHideHead(): Boolean {
        // When isUseAb is true the remote flag decides and headEnabled is ignored; the head is
        // hidden when the chosen flag is false.
        return !if (isUseAb) {
            ProtocolInterpreter.getDefault().create(CallApp::class.java).isShowWeatherHead
        } else {
            headEnabled
        }
    }

    private fun adjustTranslation() {
        val staticLayout1 = StaticLayout(locationView?.text, locationView?.getPaint(), locationView?.maxWidth ?: DeviceUtils.dpToPx(app.AppContextHolder.getContext(), 120f),
            Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
        if (staticLayout1?.lineCount ?: 0 > 1) {
            val threeLineTranslationY = StaticLayout(
                "xxx", locationView?.getPaint(),
                locationView?.maxWidth ?: DeviceUtils.dpToPx(app.AppContextHolder.getContext(), 120f),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true
            ).height.toFloat()
            rightRootView?.translationY = threeLineTranslationY
        } else {
            rightRootView?.translationY = 0f
        }
    }

    /**
     * 播放/更新天气动画。
     *
     * 若已加载相同 URL 的动画，未在播放时继续播放；
     * 否则重置并重新加载动画资源。
     */
    private fun playAnimation(weatherAnim: NetWeatherAnim) {
        try {

            // When the icon view is null, cacheUrl reads as null, so a non-empty file still
            // triggers a reload that is a no-op through the safe calls.
            val shouldReload = !(weatherIconView?.cacheUrl == weatherAnim.file)

            // A new URL makes the view visible, sets it to loop from the start indefinitely, loads
            // the animation and plays it.
            if (shouldReload) {
                weatherIconView?.visibility = View.VISIBLE
                weatherIconView?.repeatMode = ValueAnimator.RESTART
                weatherIconView?.repeatCount = ValueAnimator.INFINITE
                weatherIconView?.setAnimationFromUrl(weatherAnim.file)
                weatherIconView?.playAnimation()
            } else if (weatherIconView?.isAnimating() == false) {
                weatherIconView?.visibility = View.VISIBLE
                weatherIconView?.playAnimation()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清理所有状态。
     */
    @MainThread
    fun clearState() {
        // headEnabled and isUseAb survive the clear; only the views, the index and the bind flags
        // are reset.
        fragment = null
        weatherRootView = null
        viewsBound = false
        initialized = false
        weatherIndex = 0
        rightRootView = null
        bannerBgView = null
        periodNameView = null
        tempView = null
        tempDescView = null
        locationView = null
        weatherIconView = null
    }

    fun setHeadEnabled(headEnabled: Boolean) {
        // Takes effect on the next selectPosition or refreshWeather; nothing is redrawn here.
        this.headEnabled = headEnabled
    }

    fun setUseAbTest(useAbTest: Boolean) {
        this.isUseAb = useAbTest
    }

    fun getHeadEnabled(): Boolean {
        return headEnabled
    }

    fun getUseAbTest(): Boolean {
        return isUseAb
    }

    fun reset() {
        // Same as clearState.
        clearState()
    }

    fun refreshWeather() {
        if (shouldHideHead()) return
        // Only asks the controller to fetch the location and weather; this method updates no views
        // itself.
        WeatherHeadController.getInstance().requestLocationAndWeather()
    }
}
