/*
 * Maps period-state codes to drawables and colours for the widget. The three circle-icon getters
 * look only at the state codes. The background, calendar icon, font colour and highlight colour
 * all go through resolveModel, which reduces the codes to one of three style templates. Because
 * those four getters share that resolution, the same inputs always give them the same template.
 */
package com.oblatia.appwidget.util

import com.velmefen.seeyou.R

object PeriodIconResolver {

    private const val MODEL_ONE = 1

    private const val MODEL_TWO = 2

    private const val MODEL_THREE = 3


    /**
     * 根据状态计算小组件的样式模板
     *
     * @param identifyModel 只有为 2 时才允许使用模板 2
     * @param periodNewState
     * @param periodState
     * @return 1、2 或 3
     */
    private fun resolveModel(identifyModel: Int, periodNewState: Int, periodState: Int): Int {
        // Example: periodNewState 2 with periodState 11 gives template 2, and any other
        // periodState gives 1. Codes 7, 8 and 9 give template 3, and every code not listed gives
        // 1.
        var model = when (periodNewState) {
            // 排卵期、黄体期
            2, 4 ->
                if (periodState == 11) {
                    MODEL_TWO
                } else {
                    MODEL_ONE
                }

            // 排卵日
            3 -> MODEL_TWO

            7, 8, 9 -> MODEL_THREE

            else -> MODEL_ONE
        }

        // Only template 2 is gated. With identifyModel 1, state 3 drops to template 1, while
        // template 3 is kept whatever identifyModel is.
        if (model == MODEL_TWO && identifyModel != MODEL_TWO) {
            model = MODEL_ONE
        }
        return model
    }

     fun getCircleIcon(periodNewState: Int): Int {
        val icon: Int
        // Only codes 1 to 6 have their own icon; 7, 8, 9 and every other value fall back to
        // img_circle_weizhi.
        icon = when (periodNewState) {
            // 经期
            1 -> R.drawable.img_circle_jingqi

            // 排卵期
            2 -> R.drawable.img_circle_luanpaoqi

            // 排卵日
            3 -> R.drawable.img_circle_pailuanri

            // 黄体期
            4 -> R.drawable.img_circle_huangtiqi

            // 预测经期
            5 -> R.drawable.iimg_circle_yucejingqi

            // 延迟期
            6 -> R.drawable.img_circle_yanchiqi
            else -> R.drawable.img_circle_weizhi
        }
        return icon
    }

    /**
     * 与 [getCircleIcon] 相同，另将 7、8、9 分别映射为经期、排卵期、排卵日图标
     */
    fun getPredictedCircleIcon(periodNewState: Int): Int {
        val icon: Int
        // Codes outside 1 to 9 fall back to img_circle_weizhi.
        icon = when (periodNewState) {
            // 经期
            1, 7 -> R.drawable.img_circle_jingqi

            // 排卵期
            2, 8 -> R.drawable.img_circle_luanpaoqi

            // 排卵日
            3, 9 -> R.drawable.img_circle_pailuanri

            // 黄体期
            4 -> R.drawable.img_circle_huangtiqi

            // 预测经期
            5 -> R.drawable.iimg_circle_yucejingqi

            // 延迟期
            6 -> R.drawable.img_circle_yanchiqi
            else -> R.drawable.img_circle_weizhi
        }
        return icon
    }

    /**
     * bycircle 样式的圆形图标，periodState 为 11 时排卵期、黄体期改用排卵日前后图标
     */
    fun getByCircleIcon(periodNewState: Int, periodState: Int): Int {
        val icon: Int
        // Example: state 4 with periodState 11 gives img_bycircle_pailuanri_hou, otherwise
        // img_bycircle_huangtiqi. Unlike the template getters, identifyModel plays no part, and
        // codes 7 to 9 fall to img_bycircle_weizhi.
        icon = when (periodNewState) {
            // 经期
            1 -> R.drawable.img_bycircle_jingqi
            // 排卵期
            2 -> {
                if (periodState == 11) {
                    R.drawable.img_bycircle_pailuanri_qian
                } else R.drawable.img_bycircle_luanpaoqi
            }
            // 排卵日
            3 -> R.drawable.img_bycircle_pailuanri
            // 黄体期
            4 -> {
                if (periodState == 11) {
                    R.drawable.img_bycircle_pailuanri_hou
                } else R.drawable.img_bycircle_huangtiqi
            }
            // 预测经期
            5 -> R.drawable.img_bycircle_yucejingqi
            // 延迟期
            6 -> R.drawable.img_bycircle_yanchiqi
            else -> R.drawable.img_bycircle_weizhi
        }
        return icon
    }

    /**
     * 背景图
     */
    fun getBackgroundRes(identifyModel: Int, periodNewState: Int, periodState: Int): Int {
        val model = resolveModel(identifyModel, periodNewState, periodState)
        // Template 3 has no background of its own and shares the pink one with template 1.
        return if (model == MODEL_TWO) R.drawable.img_bg_purple else R.drawable.img_bg_pink
    }

    fun getCalendarIcon(identifyModel: Int, periodNewState: Int, periodState: Int): Int {
        // Example: identifyModel 2 with state 3 resolves to template 2 and img_rili_purple, while
        // identifyModel 1 with the same state gives img_rili_pink.
        return when (resolveModel(identifyModel, periodNewState, periodState)) {
            MODEL_TWO -> R.drawable.img_rili_purple
            MODEL_THREE -> R.drawable.img_rili_babypink
            else -> R.drawable.img_rili_pink
        }
    }

    /**
     * 日历底部字体颜色
     */
    fun getFontColor(identifyModel: Int, periodNewState: Int, periodState: Int): Int {
        return when (resolveModel(identifyModel, periodNewState, periodState)) {
            MODEL_TWO -> com.quavolix.intl.R.color.color_vip_ovulatory_font
            MODEL_THREE -> com.quavolix.intl.R.color.color_vip_mother_font
           else -> com.quavolix.intl.R.color.color_vip_period_font
        }
    }

    /**
     * 日历--高亮文字
     */
    fun getHighlightColor(identifyModel: Int, periodNewState: Int, periodState: Int): Int {
        // The default branch takes red_a from the home module, whereas the other two templates use
        // intl vip colours.
        return when (resolveModel(identifyModel, periodNewState, periodState)) {
            MODEL_TWO -> com.quavolix.intl.R.color.color_vip_ovulatory_highlight_font
            MODEL_THREE -> com.quavolix.intl.R.color.color_vip_mother_highlight_font
            else -> com.oblatia.home.R.color.red_a
        }
    }
    var cachedModel = 0
}
