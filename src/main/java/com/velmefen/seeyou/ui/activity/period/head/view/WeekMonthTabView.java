/*
 * Pager tab title with a week line and a month date line that animates as the pager scrolls.
 * onEnter grows the tab from 0.75 to full size, fades both texts' horizontal gradients toward
 * solid white and fades in the month label's background; onLeave reverses each step. The scroll
 * direction picks which gradient end starts from transparent and which from half-transparent
 * white. The PageListener callbacks are empty, so all animation comes from onEnter and onLeave.
 */
package com.velmefen.seeyou.ui.activity.period.head.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.ViewFactory;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import app.adapter.PageListener;
import color.ColorEvaluator;

// 可用于周月首页的自定义Tab布局
public class WeekMonthTabView extends CommonPagerTitleView implements CommonPagerTitleView.OnPagerTitleChangeListener, PageListener {

    private TextView weekTextView;
    private TextView monthTextView;

    /**
     * Scale of a fully unselected tab; onEnter moves from this value to 1, onLeave from 1 to this
     * value.
     */
    private float scaleFactor = 0.75f;
    /**
     * Set from the index in onLeave and cleared at once, so it only forces a left-to-right
     * gradient when leaving index 0.
     */
    private boolean atFirstPage = true;

    public WeekMonthTabView(Context context, int tabWidth) {
        super(context);
        LayoutInflater layoutInflater = ViewFactory.from(context).getLayoutInflater();
        // Inflated without a parent, then attached through setContentView.
        View view = layoutInflater.inflate(R.layout.home_head_v3_tab_item, null);
        setContentView(view);

        weekTextView = findViewById(R.id.tab_item_week_tv);
        // Only the week line gets the fixed tab width; the month line keeps its layout width.
        weekTextView.setWidth(tabWidth);

        monthTextView = findViewById(R.id.tab_item_month_tv);
    }

    private int getNormalColor() {
        // Half-transparent white (alpha 0x80), the unselected text color.
        return Color.parseColor("#80ffffff");
    }

    private int getSelectColor() {
        return Color.parseColor("#ffffffff");
    }

    /**
     * Fully transparent white, the starting color for one gradient end.
     */
    private int getTranslateColor() {
        return Color.parseColor("#00ffffff");
    }

    @Override
    public void onEnter(int index, int leftCellWidth, float enterPercent, boolean leftToRight) {
        // 由缩小放大，到原样
        try {
            // Linear from scaleFactor at 0 to 1 at 1, e.g. enterPercent 0.5 gives 0.75 + 0.25 ×
            // 0.5 = 0.875.
            setScaleX(scaleFactor + (1.0f - scaleFactor) * enterPercent);
            setScaleY(scaleFactor + (1.0f - scaleFactor) * enterPercent);

            ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor());

            int color1;
            int color2;

            if (leftToRight) {
                // 左端由半透白变成白色，右端由透明变成白色
                color1 = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor());
                color2 = ColorEvaluator.evaluate(enterPercent, getTranslateColor(), getSelectColor());

            } else {
                // 左端由透明变成白色，右端由半透白变成白色
                color1 = ColorEvaluator.evaluate(enterPercent, getTranslateColor(), getSelectColor());
                color2 = ColorEvaluator.evaluate(enterPercent, getNormalColor(), getSelectColor());
            }

            // Gradient runs from color1 at the left edge to color2 at the measured width; REPEAT
            // tiles it past that width.
            LinearGradient weekGradient = new LinearGradient(0, 0, weekTextView.getMeasuredWidth(), 0, color1, color2, Shader.TileMode.REPEAT);
            weekTextView.getPaint().setShader(weekGradient);
            weekTextView.invalidate();

            LinearGradient monthGradient = new LinearGradient(0, 0, monthTextView.getMeasuredWidth(), 0, color1, color2, Shader.TileMode.REPEAT);
            monthTextView.getPaint().setShader(monthGradient);
            monthTextView.invalidate();

            // Month background goes from transparent to alpha 0x4d white; backgrounds that are not
            // a GradientDrawable are left as they are.
            int monthBackgroundColor = ColorEvaluator.evaluate(enterPercent, Color.parseColor("#00ffffff"), Color.parseColor("#4dffffff"));
            Drawable backgroundDrawable = monthTextView.getBackground();
            if (backgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) backgroundDrawable).setColor(monthBackgroundColor);
            }

        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed frame leaves the previous look and the
            // scroll continues.
            e.printStackTrace();
        }
    }

    @Override
    public void onLeave(int index, int leftCellWidth, float leavePercent, boolean leftToRight) {
        // 由原样缩小
        atFirstPage = index == 0;
        try {
            // Leaving the first page always uses the left-to-right gradient, whatever direction
            // was passed in.
            if (atFirstPage) {
                atFirstPage = false;
                leftToRight = true;
            }

            // Linear from 1 at 0 to scaleFactor at 1, e.g. leavePercent 0.5 gives 1 − 0.25 × 0.5 =
            // 0.875.
            setScaleX(1.0f + (scaleFactor - 1.0f) * leavePercent);
            setScaleY(1.0f + (scaleFactor - 1.0f) * leavePercent);

            ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor());

            int color1;
            int color2;

            if (leftToRight) {
                // 左端由白色变成透明，右端由白色变成半透白
                color1 = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getTranslateColor());
                color2 = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor());

            } else {
                // 左端由白色变成半透白，右端由白色变成透明
                color1 = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getNormalColor());
                color2 = ColorEvaluator.evaluate(leavePercent, getSelectColor(), getTranslateColor());
            }

            LinearGradient weekGradient = new LinearGradient(0, 0, weekTextView.getMeasuredWidth(), 0, color1, color2, Shader.TileMode.REPEAT);
            weekTextView.getPaint().setShader(weekGradient);
            weekTextView.invalidate();

            LinearGradient monthGradient = new LinearGradient(0, 0, monthTextView.getMeasuredWidth(), 0, color1, color2, Shader.TileMode.REPEAT);
            monthTextView.getPaint().setShader(monthGradient);
            monthTextView.invalidate();

            // Month background fades back from alpha 0x4d white to transparent, mirroring onEnter.
            int monthBackgroundColor = ColorEvaluator.evaluate(leavePercent, Color.parseColor("#4dffffff"), Color.parseColor("#00ffffff"));
            Drawable backgroundDrawable = monthTextView.getBackground();
            if (backgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) backgroundDrawable).setColor(monthBackgroundColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title goes to the week line; setDateText below writes the month line.
     */
    public void setTitleText(String text) {
        weekTextView.setText(text);
    }

    public void setDateText(String dateText) {
        monthTextView.setText(dateText);
    }

    /**
     * Size is in sp and only changes the week line.
     */
    public void setTitleTextSize(float textSizeSP) {
        weekTextView.setTextSize(textSizeSP);
    }

    // The tab reacts through onEnter and onLeave above; the page callbacks need nothing more.
    @Override
    public void onPageScrolled(int position, int positionOffsetPixels, float positionOffsetPoints, boolean fromUser) {
    }

    @Override
    public void onPageSelected(int position, int level) {
    }

    @Override
    public void onPageScrollStateChanged(int state, int level) {
    }

    @Override
    public void onPageOffsetUpdated(int viewWidth, int pageOverlap, float dropProgress, boolean skipFirstPage) {
    }
}
