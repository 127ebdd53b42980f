/*
 * Builds a pregnancy timeline in which type 1 items are week headers and type 2 items are day rows
 * showing a week-and-day label, the change text, a timeline connector and a dot. The current
 * pregnancy day is read once when the adapter is built and compared with each day row to highlight
 * it, so it stays fixed until a new adapter is created. Labels use plugin strings when the current
 * language is Chinese and UnitTextFormatter otherwise.
 */
package com.oblatia.yunyu.weekchange.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.UnitTextFormatter;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.yunyu.controller.PregnancyWeekUtil;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.model.GrowthArticleItem;
import com.oblatia.yunyu.weekchange.widget.Space;

import java.util.List;

/**
 * 孕周变化按周/天展示的时间轴列表
 */
public class GrowthArticleAdapter extends BaseMultiItemQuickAdapter<GrowthArticleItem, BaseViewHolder> {

    private int currentDay;

    /**
     * Type 1 uses the week header layout and type 2 the day layout.
     */
    public GrowthArticleAdapter(List<GrowthArticleItem> list) {
        super(list);
        addItemType(1, R.layout.item_change_week);
        addItemType(2, R.layout.item_change_day);
        currentDay = PregnancyWeekUtil.INSTANCE.getPregnancyDay();
    }

    /**
     * Integer division drops the leftover days, so day 20 gives week 2. In Chinese, week 1 has its
     * own string and other weeks fill the number into a format string.
     */
    private String formatWeekTitle(int day) {
        boolean isZH = IntlManager.Companion.getInstance().getCurrentLanguage().equals(IntlLanguageType.CHINESE.getLanguage());
        int week = day / 7;
        if (week == 1) {
            return isZH ? DynamicLangController.getPluginString(R.string.yunyu_mode_1week) : 
                UnitTextFormatter.Companion.formatWeeks(week);
        }
        return isZH ? DynamicLangController.getPluginFormattedString(R.string.yun_week, week + "") : 
            UnitTextFormatter.Companion.formatWeeks(week);
    }

    /**
     * Day 15 splits into week 2 and extraDay 1. Chinese then picks yun_week_1day filled with "2",
     * and other languages join formatWeeks(2) and formatDays(1) with a space.
     */
    private String formatWeekAndDay(int day) {
        boolean isZH = IntlManager.Companion.getInstance().getCurrentLanguage().equals(IntlLanguageType.CHINESE.getLanguage());
        int week = day / 7;
        int extraDay = day % 7;
        // Whole weeks reuse the header wording, so day 14 reads the same as the week 2 header.
        if (extraDay == 0) {
            if (week == 1) {
                return isZH ? DynamicLangController.getPluginString(R.string.yunyu_mode_1week) : 
                    UnitTextFormatter.Companion.formatWeeks(week);
            }
            return isZH ? DynamicLangController.getPluginFormattedString(R.string.yun_week, week) : 
                UnitTextFormatter.Companion.formatWeeks(week);
        }
        if (isZH) {
            // Weeks 0 and 1, and a single leftover day, each have their own strings. Day 8 gives
            // yun_1week_1day, and day 3 gives yun_0week_day filled with "3".
            if (week == 0 && extraDay == 1) {
                return DynamicLangController.getPluginString(R.string.yun_0week_1day);
            }
            if (week == 0) {
                return DynamicLangController.getPluginFormattedString(R.string.yun_0week_day, extraDay + "");
            }
            if (week == 1 && extraDay == 1) {
                return DynamicLangController.getPluginString(R.string.yun_1week_1day);
            }
            if (week == 1) {
                return DynamicLangController.getPluginFormattedString(R.string.yun_1week_day, extraDay + "");
            }
            if (extraDay == 1) {
                return DynamicLangController.getPluginFormattedString(R.string.yun_week_1day, week + "");
            }
            return DynamicLangController.getPluginFormattedString(R.string.yun_week_day, week + "", extraDay + "");
        } else {
            // This branch names the week count even for week 0, so day 3 becomes formatWeeks(0)
            // followed by formatDays(3).
            UnitTextFormatter.Companion pf = UnitTextFormatter.Companion;
            return pf.formatWeeks(week) + " " + pf.formatDays(extraDay);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, GrowthArticleItem growthArticleItem) {
        // Items of any other type bind nothing.
        if (growthArticleItem.getItemType() == 1) {
            helper.setText(R.id.tv_header, formatWeekTitle(growthArticleItem.getDay()));
        } else if (growthArticleItem.getItemType() == 2) {
            helper.setText(R.id.tv_title, formatWeekAndDay(growthArticleItem.getDay()));
            helper.setText(R.id.tv_content, growthArticleItem.getChange());
            //设置线条和顶边距
            if (helper.getLayoutPosition() == 0) {
                ((Space) helper.getView(R.id.space_header)).setVisibility(View.VISIBLE);
                // The first row by layout position shows the header space and starts the timeline
                // at the dot. Both branches write every value because recycled views keep what was
                // set before.
                View viewTimeline = helper.getView(R.id.view_timeline);
                if (viewTimeline.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) viewTimeline.getLayoutParams()).topToTop = R.id.iv_oval;
                }
            } else {
                ((Space) helper.getView(R.id.space_header)).setVisibility(View.GONE);
                // Later rows hide the space and start the timeline at the container's top.
                View viewTimeline = helper.getView(R.id.view_timeline);
                if (viewTimeline.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ((ConstraintLayout.LayoutParams) viewTimeline.getLayoutParams()).topToTop = R.id.cl_container;
                }
            }

            //设置圆点和文字颜色
            if (currentDay == growthArticleItem.getDay()) {
                // Only the row whose day equals currentDay gets the darker title colour and the
                // selected dot. Every other row is reset to the normal pair.
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.black_A));
                helper.setImageResource(R.id.iv_oval, R.drawable.shape_oval_pink_sel);
            } else {
                helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.black_b));
                helper.setImageResource(R.id.iv_oval, R.drawable.shape_oval_pink_normal);
            }
        }
    }
}
