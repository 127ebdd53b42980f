/*
 * Resolves calendar colors through the skin manager and remembers each result per resource ID.
 * Every public getter passes a fixed color resource to resolveColor, which goes through
 * getCachedColor, and that calls SkinManager2 only on the first request for an ID. Entries are
 * never removed here, so later calls for the same ID return the first value loaded for as long as
 * this helper lives.
 */
package com.quavolix.calendar.view.help;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 日历颜色帮助类
 */
public class CalendarColorHelper {

    private Context context;

    /**
     * Maps a color resource ID to its resolved ARGB int and is shared by all getters, so two
     * getters naming the same resource share one entry.
     */
    private Map<Integer, Integer> colorCache;

    public CalendarColorHelper(Context context) {
        this.context = context;
        colorCache = new HashMap<>();
    }

    /**
     * 加载并缓存颜色值（使用资源ID）
     * 支持皮肤替换，同时缓存
     *
     * @param colorId 颜色资源ID
     * @return 颜色值（ARGB格式）
     */
    private int getCachedColor(@ColorRes int colorId) {
        // 缓存为空时重新创建
        if (colorCache == null) {
            // Recreated on demand, so a lookup still works if the map is null.
            colorCache = new HashMap<>();
        }

        // 检查缓存
        if (colorCache.containsKey(colorId)) {
            // containsKey separates a stored value from an absent key, so any cached int,
            // including 0, counts as a hit.
            return colorCache.get(colorId);
        }

        // 缓存未命中，加载颜色
        int color = loadSkinColor(colorId);
        colorCache.put(colorId, color);
        return color;
    }
    
    /**
     * 使用皮肤系统加载颜色
     * 支持皮肤替换
     * 
     * @param colorId 颜色资源ID
     * @return 颜色值
     */
    private int loadSkinColor(int colorId) {
        // Goes through the SkinManager2 singleton, so the cached value reflects the skin active at
        // the first lookup for that ID.
        return SkinManager2.getInstance().getColor(colorId);
    }

    /**
     * 解析颜色资源
     *
     * @param colorResId 颜色资源ID
     * @return 颜色值（ARGB格式）
     */
    private int resolveColor(@ColorRes int colorResId) {
        return getCachedColor(colorResId);
    }

    @ColorInt
    public int getAfterPregnancyColor() {
        return resolveColor(R.color.calendarview_after_pregnancy);
    }

    @ColorInt
    public int getCalculatePeriodColor() {
        return resolveColor(R.color.calendarview_calculate_period);
    }

    @ColorInt
    public int getWhiteColor() {
        return resolveColor(R.color.white_at);
    }

    @ColorInt
    public int getDangerColor() {
        return resolveColor(R.color.calendarview_danger);
    }
    
    /**
     * 获取危险色
     */
    @ColorInt
    public int getDangerColorSecondary() {
        return resolveColor(R.color.calendarview_danger);
    }
    
    /**
     * 获取经期背景色
     */
    @ColorInt
    public int getPeriodBgColor() {
        return resolveColor(R.color.calendarview_period_bg);
    }

    /**
     * 获取白色值
     */
    public int getWhiteColorPlain() {
        return resolveColor(R.color.white_at);
    }

    @ColorInt
    public int getPregnancyEarlyColor() {
        return resolveColor(R.color.calendarview_pregnancyeearly);
    }

    @ColorInt
    public int getPregnancyLateColor() {
        return resolveColor(R.color.calendarview_pregnancylate);
    }

    @ColorInt
    public int getPregnancyMiddleColor() {
        return resolveColor(R.color.calendarview_pregnancymiddle);
    }

    @ColorInt
    public int getSaveColor() {
        return resolveColor(R.color.calendarview_save);
    }
}
