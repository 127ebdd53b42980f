/*
 * Tab title view for a pager indicator with a week line and a month line. As a tab enters or
 * leaves selection, onEnter and onLeave rescale the whole view between 0.75 and 1, paint the week
 * text with a horizontal gradient whose ends fade between half, fully transparent and opaque
 * white, and fade the month text colour and its background fill. Both follow the fraction passed
 * in, so the look tracks the scroll continuously; the setters change only text and size.
 */
package com.quavolix.calendar.todayreport.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;

import color.ColorEvaluator;

public class ReportTabItemView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView implements net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView.OnPagerTitleChangeListener {
    private TextView weekText;
    private TextView monthText;
    /**
     * Scale of a fully unselected tab: three quarters of full size.
     */
    private float minScale = 0.75f;
    private boolean atFirstPage = true;

    public ReportTabItemView(Context context, int tabItemWidth) {
        super(context);
        View itemView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.today_report_v2_tab_item, null);
        setContentView(itemView);
        weekText = (TextView) findViewById(R.id.tab_item_week_tv);
        // The gradients in onEnter and onLeave span the week text's measured width, which this
        // fixed width sets.
        weekText.setWidth(tabItemWidth);
        monthText = (TextView) findViewById(R.id.tab_item_month_tv);
    }

    private int getNormalColor() {
        return Color.parseColor("#80ffffff");
    }

    private int getSelectColor() {
        return Color.parseColor("#ffffff");
    }

    private int getTranslateColor() {
        return Color.parseColor("#00ffffff");
    }




    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 进入
        this.setScaleX(minScale + (1f - minScale) * enterPercent);
        this.setScaleY(minScale + (1f - minScale) * enterPercent);
        int endColor = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor()); // 颜色过渡
        int midLinecolor=0;
        int lineColor=0;
        // Left to right, the left end of the gradient starts half white and the right end
        // transparent; otherwise the reverse. Both ends reach opaque white at 1.
        if (leftToRight) {
            midLinecolor = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor());
            lineColor = ColorEvaluator.evaluate(enterPercent, getTranslateColor(), getSelectColor());
        } else {
            midLinecolor = ColorEvaluator.evaluate(enterPercent, getTranslateColor(), getSelectColor());
            lineColor = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor());
        }
        // Changing the paint's shader does not redraw by itself, so invalidate is needed for each
        // step to show.
        LinearGradient mLinearGradient = new LinearGradient(0, 0, weekText.getMeasuredWidth(), 0, midLinecolor, lineColor, Shader.TileMode.REPEAT);
        weekText.getPaint().setShader(mLinearGradient);
        weekText.invalidate();
        monthText.setTextColor(endColor);
        int startMonthBgColor = Color.parseColor("#00ffffff");
        int endMonthBgColor = Color.parseColor("#4dffffff");
        int monthEcolor=ColorEvaluator.evaluate(enterPercent, startMonthBgColor, endMonthBgColor);
        // The month text background must be a GradientDrawable or this cast throws
        // ClassCastException; its fill fades from transparent to 0x4d alpha white.
        GradientDrawable bgDrawable = (GradientDrawable) monthText.getBackground();
        bgDrawable.setColor(monthEcolor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {// 离开
        // Leaving index 0 is always treated as left to right, whatever direction was passed in.
        atFirstPage = index == 0;
        if (atFirstPage) {
            atFirstPage = false;
            leftToRight = true;
        }
        // Mirror of onEnter: at leavePercent 0.5 the scale is 1 - 0.25 × 0.5 = 0.875.
        this.setScaleX(1f+(minScale - 1f) * leavePercent);
        this.setScaleY(1f+(minScale - 1f) * leavePercent);


        int endColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor());

        int midLinecolor=0;
        int lineColor=0;
        // Left to right, the left end fades to transparent and the right end to half white;
        // otherwise the left fades to half white and the right to transparent.
        if (leftToRight) {
            midLinecolor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getTranslateColor());
            lineColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor());
        } else {
            midLinecolor = ColorEvaluator.evaluate(leavePercent,getSelectColor(), getNormalColor());
            lineColor = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getTranslateColor());
        }

        LinearGradient mLinearGradient = new LinearGradient(0, 0, weekText.getMeasuredWidth(), 0, midLinecolor, lineColor, Shader.TileMode.REPEAT);
        weekText.getPaint().setShader(mLinearGradient);
        weekText.invalidate();

        monthText.setTextColor(endColor);
        int startMonthBgColor = Color.parseColor("#4dffffff");
        int endMonthBgColor = Color.parseColor("#00ffffff");
        int monthEcolor=ColorEvaluator.evaluate(leavePercent, startMonthBgColor, endMonthBgColor);
        // Same GradientDrawable requirement as onEnter; the fill fades back from 0x4d alpha to
        // transparent.
        GradientDrawable bgDrawable = (GradientDrawable) monthText.getBackground();
        bgDrawable.setColor(monthEcolor);

    }

    public void setDateText(String text){
        this.monthText.setText(text);
    }

    public void setTitleText(String text){
        this.weekText.setText(text);
    }

    public void setTitleTextSize(float size){
        this.weekText.setTextSize(size);
    }

}
