/*
 * Decides whether the shop entry of the bottom bar is shown and, when it is, styles it for the
 * selected or unselected page, optionally with remote icons. The decision comes from the shop_mall
 * group of the quavolix_app_setting config-center JSON: status must be true and the device country
 * must match country_list. A custom_icon entry whose own country_list matches supplies the icon
 * URLs. doLoadConfig stores its result in config, and a sale-test switch can then force isShow on.
 * onPageSelected reads that config and does nothing while isShow is false. The style helpers show
 * either a bundled drawable or the remote URL loaded through ImageLoader.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.io.FileStorage
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.CountryUtils
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader.LoadCallback
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import org.json.JSONArray

/**
 * 电商 Tab 管理器
 * - 国家/配置开关与动态图标的加载
 * - 选中/非选中样式切换
 */
class EcoTabManager : SeeyouBottomUIBase() {

    // region Properties
    private val logTag: String = "SeeyouBottomUIEcoManager"

    /** 根容器 */
    private var container: ViewGroup? = null

    /** 电商入口图标 */
    private var iconView: ImageView? = null

    /** 电商入口标题文本 */
    private var nameView: TextView? = null

    /** 电商配置缓存（显隐/图标/文案） */
    private var config: EcoConfig? = null

    /** 宿主 Activity */
    private var activity: Activity? = null

    /**
     * Bundled drawables, shown when no remote URL is configured and used as the fallback when a
     * remote load fails.
     */
    private val defaultIconRes: Int = R.drawable.apk_all_bottomb2c
    private val selectedIconRes: Int = R.drawable.apk_all_bottomb2c_up
    // endregion

    // region Private Helpers
    /** 加载电商配置（含国家命中校验与动态图标） */
    private fun loadConfig(): EcoConfig {
        // doLoadConfig returns the same object it keeps in config, so the isShow override made in
        // finally shows up in the returned value. The exception fallback is a new, hidden object
        // that is never stored and never receives the override. The next call reads the config
        // center again unless config was already set before the failure.
        return try {
            doLoadConfig()
        } catch (e: Exception) {
            e.printStackTrace()
            EcoConfig()
        } finally {
            applyTestSaleCountry()
        }
    }

    private fun doLoadConfig(): EcoConfig {
        // Once config is set, the config center is no longer read and every caller gets the same
        // instance.
        if (config != null) return config!!
        val cache = ConfigCenterImpl.getInstance()?.getGroupJson(
            AppContextHolder.getContext(), "quavolix_app_setting", "shop_mall"
        )
        // No group JSON yields a hidden config, and it is cached so the lookup is not repeated.
        if (cache == null) {
            config = EcoConfig()
            return config!!
        }
        val status = cache.optBoolean("status")
        if (!status) {
            Logger2.info(logTag, " 没开启tab")
            config = EcoConfig()
            return config!!
        }
        val countryList: JSONArray = cache.optJSONArray("country_list")
        val country = CountryUtils.getCountry2()
        Logger2.info(logTag, " 本地country:{$country} country_list:{$countryList.toString()}")
        // A country miss is cached as hidden. Custom icons are only looked at after a country hit.
        if (!isCountryMatched(countryList)) {
            Logger2.info(logTag, " 没命中国家")
            config = EcoConfig()
            return config!!
        }
        Logger2.info(logTag, " 命中国家")
        // From here the entry is shown. The custom icons below only fill in the URLs.
        config = EcoConfig(isShow = true)
        val customIcon = cache.optJSONArray("custom_icon")
        if (customIcon != null) {
            val len = customIcon.length()
            // Every custom_icon entry is checked in order, and each matching one overwrites both
            // URLs, so with two matching entries the later one wins. org.json optString returns an
            // empty string rather than null for a missing key, so a matching entry without icon
            // sets the URL to empty.
            for (i in 0 until len) {
                val childJson = customIcon.optJSONObject(i)
                if (childJson != null) {
                    val customCountryList: JSONArray = childJson.optJSONArray("country_list")
                    if (isCountryMatched(customCountryList)) {
                        childJson.optString("icon")?.let {
                            config?.icon = it
                            Logger2.info(logTag, "icon:{$it}")
                        }
                        childJson.optString("selected_icon")?.let {
                            config?.iconSelected = it
                            Logger2.info(logTag, "iconSelected:{$it}")
                        }
                    }
                }
            }
        }
        return config!!
    }

    /** 配置开启且本地存有 test_sale_country 时强制展示入口 */
    private fun applyTestSaleCountry() {
        // Needs both the sale-test flag from ConfigManager and a non-empty stored
        // test_sale_country. It only flips isShow on the cached config and leaves the icons as
        // they were loaded.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isSaleTestEnabled &&
            !StringUtils.isEmpty(
                FileStorage.getString(
                    "test_sale_country", AppContextHolder.getContext()
                )
            )
        ) {
            config?.isShow = true
        }
    }

    /** 判定当前国家是否命中配置 */
    private fun isCountryMatched(countryList: JSONArray?): Boolean {
        // A missing or empty list never matches.
        if (countryList == null || countryList.length() == 0) return false
        val country = CountryUtils.getCountry2()
        val len = countryList.length()
        for (i in 0 until len) {
            val serverCountry = countryList.getString(i)
            // The check is containment of the local country inside each server entry, not
            // equality. With country "TW", the entry "TW" matches, and so does any longer entry
            // containing it. The first hit returns true.
            if (serverCountry.contains(country)) {
                Logger2.info(logTag, " 命中国家")
                return true
            }
        }
        return false
    }

    /** 未选中态：应用标题、文字色与默认图标 */
    private fun applyUnselectedStyle() {
        nameView?.text = DynamicLangController.getPluginString(R.string.app_SeeyouBottomUIManager_string_3)
        nameView?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_c))
        // Title and colour are applied even when there is no icon view. Only the icon part needs
        // iconView.
        if (iconView == null) return

        // The unselected look uses icon, while the selected look uses iconSelected. Repeated calls
        // reuse the cached config.
        val iconUrl = loadConfig().run { icon }
        if (StringUtils.isEmpty(iconUrl)) {
            iconView?.setImageResource(defaultIconRes)
        } else {
            // The first two values from ScreenSizeHelper are used as width and height. They are
            // written both to the view's layout params and to the load options, so the request
            // asks for the size the view will have.
            val size = ScreenSizeHelper.getInstance().getSizes(AppContextHolder.getContext())
            val imageW = size[0]
            val imageH = size[1]
            val layoutParams = iconView?.layoutParams
            layoutParams?.width = imageW
            layoutParams?.height = imageH
            iconView?.layoutParams = layoutParams

            val options = ImageOptions()
            options.width = imageW
            options.height = imageH
            options.placeholderResId = defaultIconRes
            options.errorResId = defaultIconRes
            options.scaleType = ImageView.ScaleType.CENTER_CROP

            // A URL that is not cached yet shows the bundled icon at once while it loads. A cached
            // URL keeps the current image until the callback replaces it.
            if (!ImageLoader.isCached(iconUrl)) {
                iconView?.setImageResource(defaultIconRes)
            }

            ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), iconUrl!!, options, object : LoadCallback {
                override fun onFail(url: String?, vararg extras: Any?) {
                    Logger2.info(logTag, "==>onFail")
                    // A failed load falls back to the bundled unselected icon.
                    iconView?.setImageResource(defaultIconRes)
                }

                override fun onSuccess(bm: ImageView?, bitmap: Bitmap?, url: String?, vararg extras: Any?) {
                    try {
                        Logger2.info(logTag, "==>onSuccess url:$url")
                        iconView?.setImageBitmap(bitmap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onProgress(total: Int, progress: Int) {}
                override fun onExtend(vararg extras: Any?) {}
            })
        }
    }

    /** 选中态：应用标题、文字色与选中图标 */
    private fun applySelectedStyle() {
        nameView?.text = DynamicLangController.getPluginString(R.string.app_SeeyouBottomUIManager_string_3)
        nameView?.setTextColor(SkinManager2.getInstance().getColor(R.color.colour_b))
        if (iconView == null) return

        val iconUrl = loadConfig().run { iconSelected }
        if (StringUtils.isEmpty(iconUrl)) {
            iconView?.setImageResource(selectedIconRes)
        } else {
            val size = ScreenSizeHelper.getInstance().getSizes(AppContextHolder.getContext())
            val imageW = size[0]
            val imageH = size[1]
            val layoutParams = iconView?.layoutParams
            layoutParams?.width = imageW
            layoutParams?.height = imageH
            iconView?.layoutParams = layoutParams

            // No placeholder, no error resource and no cache check are set here. The current image
            // therefore stays until one of the callbacks replaces it.
            val options = ImageOptions()
            options.width = imageW
            options.height = imageH
            options.scaleType = ImageView.ScaleType.CENTER_CROP

            ImageLoader.getInstance().loadImageFile(
                AppContextHolder.getContext(),
                iconUrl!!,
                options,
                object : LoadCallback {
                    override fun onFail(url: String?, vararg extras: Any?) {
                        Logger2.error(logTag, "==>onFail")
                        // A failed load falls back to the bundled selected icon.
                        iconView?.setImageResource(selectedIconRes)
                    }

                    override fun onSuccess(bm: ImageView?, bitmap: Bitmap?, url: String?, vararg extras: Any?) {
                        try {
                            Logger2.info(logTag, "==>onSuccess")
                            // A null bitmap is ignored, so the image already shown stays in place.
                            if (bitmap != null) {
                                iconView?.setImageBitmap(bitmap)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onProgress(total: Int, progress: Int) {}
                    override fun onExtend(vararg extras: Any?) {}
                }
            )
        }
    }
    // endregion

    // region Public APIs
    /** 返回日志 TAG */
    fun getLogTag(): String = logTag

    /**
     * 视图绑定入口（空实现）
     * @param activity 宿主 Activity（可空）
     * @param viewRoot 底部 Bar 根容器
     */
    fun initView(activity: Activity?, viewRoot: ViewGroup) {
    }

    fun onPageReset(position: Int) {}

    /** 页面选中回调，根据命中条件动态切换图标与文字 */
    fun onPageSelected(position: Int) {
        // A hidden config skips styling entirely: neither helper runs, so the entry keeps whatever
        // it last showed. With isShow true, position 3 loads iconSelected and any other position
        // loads icon.
        val config = loadConfig()
        if (config.isShow) {
            when (position) {
                3 -> applySelectedStyle()
                else -> applyUnselectedStyle()
            }
        }
    }

    fun onDetach() {}
    // endregion

    // region Inner
    open class EcoConfig(
        /** 入口图标 URL（未选中态） */
        var icon: String? = null,
        /** 入口图标 URL（选中态） */
        var iconSelected: String? = null,
        /** 入口标题文案（当前未使用） */
        var title: String? = null,
        /** 是否在当前国家/配置下展示入口 */
        var isShow: Boolean = false
    )
    // endregion
}
