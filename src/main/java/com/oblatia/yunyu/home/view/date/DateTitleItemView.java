/*
 * Pager title item for a date strip, inflated with a title, a date label and a container. As the
 * pager scrolls, onLeave and onEnter scale the whole view between 0.75 and 1 and restyle three
 * things from the percent: a horizontal gradient shader on the title text, the date text color and
 * the date background color. Each color comes from ColorEvaluator, given the percent and a pair of
 * whites at different alphas. The static selectedIndex links the items: onLeave and
 * setCurrentIndex write it, and onEnter reads it at the end of a scroll to choose which side of
 * the title fades. onEdgeReached sets only the title gradient.
 */
package com.oblatia.yunyu.home.view.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.home.R;

import color.ColorEvaluator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DateTitleItemView extends CommonPagerTitleView implements CommonPagerTitleView.OnPagerTitleChangeListener, EdgeListener {
    private TextView titleView;
    private TextView dateView;
    private View containerView;
    /**
     * Lower bound of the scale; a title is drawn between 75% and full size.
     */
    private float minScale = 0.75f;

    /**
     * Static, so it is shared by every instance: the last onLeave or setCurrentIndex from any item
     * is what onEnter of any item compares against.
     */
    private static int selectedIndex = 0;

    public DateTitleItemView(Context context) {
        super(context);
        setContentView(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_dratevio_home_title, this,
                false));
        titleView = (TextView) findViewById(R.id.tv_custom_view);
        containerView = findViewById(R.id.rv_container);
        dateView = (TextView) findViewById(R.id.tv_date);
    }


    /**
     * Opaque white for the selected state; the normal color is white at 0x80 alpha (about 50%),
     * and the translate color is fully transparent white, used for the faded end of the gradient.
     */
    private int getSelectColor() {
        return Color.parseColor("#ffffffff");
    }

    private int getNormalColor() {
        return Color.parseColor("#80ffffff");
    }

    private int getTranslateColor() {
        return Color.parseColor("#00ffffff");
    }

    @Override
    public void onLeave(int leavePosition, int totalCount, float leavePercent, boolean leftToRight) {
        selectedIndex = leavePosition;
        // Scale is 0.75 at leavePercent 0 and grows to 1.0 at 1; at 0.5 it is 0.75 + 0.25 × 0.5 =
        // 0.875.
        setScaleX(minScale + (1 - minScale) * leavePercent);
        setScaleY(minScale + (1 - minScale) * leavePercent);
        int dateColor = ColorEvaluator.evaluate(leavePercent, getNormalColor(), getSelectColor());
        int startColor, endColor;
        // The direction decides which end of the title starts from transparent; by percent 1 both
        // ends reach the selected color, so the text is solid.
        if (leftToRight) {
            startColor = ColorEvaluator.evaluate(leavePercent, getNormalColor(), getSelectColor());
            endColor = ColorEvaluator.evaluate(leavePercent, getTranslateColor(), getSelectColor());
        } else {
            startColor = ColorEvaluator.evaluate(leavePercent, getTranslateColor(), getSelectColor());
            endColor = ColorEvaluator.evaluate(leavePercent, getNormalColor(), getSelectColor());
        }
        // The gradient spans the title's measured width, which is 0 before the first layout.
        LinearGradient linearGradient = new LinearGradient(0, 0, titleView.getMeasuredWidth(), 0,
                startColor, endColor, Shader.TileMode.REPEAT);
        titleView.getPaint().setShader(linearGradient);
        titleView.invalidate();

        dateView.setTextColor(dateColor);

        // The date background goes from transparent to white at 0x4d alpha (about 30%) as
        // leavePercent rises.
        int bgColor = ColorEvaluator.evaluate(leavePercent,Color.parseColor("#00ffffff"),
                Color.parseColor("#4dffffff"));
        // The cast requires the date view's background to be a GradientDrawable; any other
        // drawable throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) dateView.getBackground();
        gradientDrawable.setColor(bgColor);
    }

    @Override
    public void onEnter(int enterPosition, int totalCount, float enterPercent, boolean leftToRight) {
        // The reverse of onLeave: scale is 1.0 at enterPercent 0 and shrinks to 0.75 at 1.
        setScaleX(1.0F + (minScale - 1.0F) * enterPercent);
        setScaleY(1.0F + (minScale - 1.0F) * enterPercent);
        int dateColor = ColorEvaluator.evaluate(enterPercent, getSelectColor(), getNormalColor());
        int startColor, endColor;
        // While the scroll is in progress, the faded side follows the scroll direction.
        if (enterPercent != 1) {
            if (leftToRight) {
                startColor = ColorEvaluator.evaluate(enterPercent, getSelectColor(), getTranslateColor());
                endColor = ColorEvaluator.evaluate(enterPercent, getSelectColor(), getNormalColor());
            } else {
                startColor = ColorEvaluator.evaluate(enterPercent, getSelectColor(), getNormalColor());
                endColor = ColorEvaluator.evaluate(enterPercent, getSelectColor(), getTranslateColor());
            }
            // Arabic layouts run right to left, so the gradient is reversed
            if (IntlManager.Companion.getLanguage(getContext()).equals(IntlLanguageType.ARAB.getLanguage())) {
                int t = startColor;
                startColor = endColor;
                endColor = t;
            }
        } else {
            // At exactly 1 the faded side instead depends on where this item sits relative to
            // selectedIndex: items before it fade on the left, and later items fade on the right.
            if (enterPosition < selectedIndex) {
                startColor = getTranslateColor();
                endColor = getNormalColor();
            } else {
                startColor = getNormalColor();
                endColor = getTranslateColor();
            }
            if (IntlManager.Companion.getLanguage(getContext()).equals(IntlLanguageType.ARAB.getLanguage())) {
                int t = startColor;
                startColor = endColor;
                endColor = t;
            }
        }
        LinearGradient linearGradient = new LinearGradient(0, 0, titleView.getMeasuredWidth(), 0,
                startColor, endColor, Shader.TileMode.REPEAT);
        titleView.getPaint().setShader(linearGradient);
        titleView.invalidate();
        dateView.setTextColor(dateColor);

        int bgColor = ColorEvaluator.evaluate(enterPercent,Color.parseColor("#4dffffff"),
                Color.parseColor("#00ffffff"));
        GradientDrawable gradientDrawable = (GradientDrawable) dateView.getBackground();
        gradientDrawable.setColor(bgColor);
    }

    @Override
    public void onEdgeReached(boolean leftToRight) {
        // Sets the title to its resting faded gradient without changing scale or the date label;
        // leftToRight true fades the left end.
        int startColor, endColor;
        if (leftToRight) {
            startColor = getTranslateColor();
            endColor = getNormalColor();
        } else {
            startColor = getNormalColor();
            endColor = getTranslateColor();
        }

        LinearGradient linearGradient = new LinearGradient(0, 0, titleView.getMeasuredWidth(), 0,
                startColor, endColor, Shader.TileMode.REPEAT);
        titleView.getPaint().setShader(linearGradient);
        titleView.invalidate();
    }

    public void setTitleTextSize(float textSize) {
        titleView.setTextSize(textSize);
    }

    public void setDateText(String date) {
        dateView.setText(date);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /**
     * Replaces any top and bottom padding on the container with 0.
     */
    public void setPaddingHor(int padding) {
        containerView.setPadding(padding, 0, padding, 0);
    }

    public void setCurrentIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Measured height, so it is 0 until the container has been laid out.
     */
    public int getContainerHeight() {
        return containerView.getMeasuredHeight();
    }


}
