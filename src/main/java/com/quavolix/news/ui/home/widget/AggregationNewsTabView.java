/*
 * Tab strip built on MagicIndicator's CommonNavigator. setTitles installs an adapter that makes a
 * line indicator and, for each string, a title that scales and changes colour, all styled from the
 * current TabStyle. The horizontal padding of each title comes from the style's lineSpans, picked
 * by tab count, and the style's formatter may shorten titles. Title taps are reported through
 * ItemSelectedCallback. The adapter reads the style field each time it builds views, so setStyle
 * affects views built afterwards.
 */
package com.quavolix.news.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.home.R;
import com.oblatia.sdk.core.ColorUtils;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.adapter.PageListener;
import app.adapter.PagerAdapterBase;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 聚合页 tab titles 容器
 */
public class AggregationNewsTabView extends MagicIndicator {

    /**
     * Colours are read from SkinManager2 once, when the class loads. lineSpans {0, 75, 48} give 0
     * dp padding for one tab, 37.5 dp per side for two tabs and 24 dp per side for three or more.
     * Titles longer than three characters are cut to three plus "...".
     */
    public static final TabStyle DEFAULT_STYLE = new TabStyle()
            .setSelectedColor(SkinManager2.getInstance().getColor(com.quavolix.intl.R.color.black_a))
            .setNormalColor(ColorUtils.withAlpha(SkinManager2.getInstance().getColor(com.quavolix.intl.R.color.black_a), 0.5f))
            .setIndicatorColor(SkinManager2.getInstance().getColor(R.color.red_b))
            .setLineSpans(new float[]{0, 75, 48})
            .setFormatter(new EllipsizeFormatter(3));

    /**
     * No lineSpans are set here, so the TabStyle default {0, 24} applies: no padding for one tab
     * and 12 dp per side for more.
     */
    public static final TabStyle LIGHT_STYLE = new TabStyle()
            .setSelectedColor(SkinManager2.getInstance().getColor(com.quavolix.intl.R.color.white_a))
            .setNormalColor(ColorUtils.withAlpha(SkinManager2.getInstance().getColor(com.quavolix.intl.R.color.white_a), 0.6f))
            .setIndicatorColor(SkinManager2.getInstance().getColor(com.quavolix.intl.R.color.white_a))
            .setFormatter(new EllipsizeFormatter(3));

    private ItemSelectedCallback itemSelectedCallback;
    /**
     * DEFAULT_STYLE is a shared static instance, so calling a setter on it changes it for every
     * tab view that uses it.
     */
    private TabStyle style = DEFAULT_STYLE;
    public AggregationNewsTabView(Context context) {
        super(context);
        initNavigator();
    }

    private void initNavigator() {
        setNavigator(new CommonNavigator(getContext()));

    }

    /**
     * Call this after changing the style or the titles list so the navigator reads the adapter
     * again.
     */
    public void refreshNavigator() {
        getNavigator().notifyDataSetChanged();
    }

    public AggregationNewsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNavigator();
    }


    /**
     * The cast holds because both constructors install a CommonNavigator. Setting a navigator of
     * another type would make it throw ClassCastException.
     */
    @Override
    public CommonNavigator getNavigator() {
        return (CommonNavigator) super.getNavigator();
    }

    /**
     * The list is captured by reference, not copied, so the adapter sees later changes to it. A
     * null list gives zero tabs.
     */
    public void setTitles(List<String> titles) {

        getNavigator().setAdapter(new PagerAdapterBase() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator createRootView(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Sizes go through toPixels, so under MODE_FIXED the default line is 24 by 3 with
                // a 1.5 corner radius, all in dp.
                indicator.setColors(style.indicatorColor);
                indicator.setLineWidth(style.toPixels(style.lineWidth));
                indicator.setLineHeight(style.toPixels(style.lineHeight));
                indicator.setRoundRadius(style.toPixels(style.roundRadius));
                indicator.setMode(2);
                // Both interpolators map 0 to 0 and 1 to 1 but differ midway. At input 0.5 the
                // start edge is at 0.425 and the end edge at 0.575 of the travel, so the line
                // stretches during a swipe and shrinks back by its end.
                indicator.setStartInterpolator(new ScaleInInterpolator());
                indicator.setEndInterpolator(new ScaleOutInterpolator());
                return indicator;
            }


            @Override
            public IPagerTitleView createItemView(Context context, int index) {
                ScalingTitleView titleView = new ScalingTitleView(context, style);
                String itemWord = titles.get(index);
                // The formatter also receives the index and the tab count; EllipsizeFormatter
                // ignores both.
                itemWord = style.formatter != null ? style.formatter.format(itemWord, index, titles.size()) : itemWord;
                titleView.setText(itemWord);
                // Uses span number getCount(), or the last span when there are more tabs than
                // spans, and halves it for each side. For example, four tabs under DEFAULT_STYLE
                // use 48 / 2 = 24 dp, truncated to whole pixels.
                int padding = (int) (getCount() <= style.lineSpans.length ?
                        style.toPixels(style.lineSpans[getCount() - 1] / 2f) :
                        style.toPixels(style.lineSpans[style.lineSpans.length - 1] / 2f));
                titleView.setSelectedColor(style.selectedColor);
                titleView.setNormalColor(style.normalColor);
                // Text is set at selectedTextSize, and ScalingTitleView then scales it between 1
                // and 1 + scaleRange.
                titleView.setTextSize(style.selectedTextSize);
                titleView.setPadding(padding, 0, padding, 0);
                // A tap only reports the index; changing the selected page is left to whoever owns
                // the callback.
                titleView.setOnClickListener(v -> onItemClicked(index, v));
                return titleView;
            }

            private void onItemClicked(int index, View v) {
                if (itemSelectedCallback != null)
                    itemSelectedCallback.onItemSelected(index);
            }
        });
    }

    public void setOnItemSelectedCallback(ItemSelectedCallback callback) {
        this.itemSelectedCallback = callback;
    }

    public void setStyle(TabStyle style) {
        this.style = style;
    }


    /**
     * With MODE_FIXED, each size passed to toPixels is taken as dp and converted with the
     * application context. With MODE_ADAPTIVE, the values are used as raw pixels. Text sizes never
     * go through toPixels.
     */
    public static class TabStyle {
        public static final int MODE_FIXED = 0, MODE_ADAPTIVE = 1;
        Context context = FrameworkApplication.getContext();
        /**
         * normalColor is derived from the default selectedColor when the style is built. A later
         * setSelectedColor does not update it, so set both.
         */
        int unitMode = MODE_FIXED, selectedColor = SkinManager2.getInstance().getColor(com.quavolix.intl.R.color.white_a), normalColor = ColorUtils.withAlpha(selectedColor, 0.6f);
        float selectedTextSize = 18, normalTextSize = 16;
        float[] lineSpans = new float[]{0, 24};
        int indicatorColor = SkinManager2.getInstance().getColor(com.quavolix.intl.R.color.white_a);
        float lineHeight = 3, lineWidth = 24, roundRadius = 1.5f;
        TitleFormatter formatter;

        float toPixels(float value) {
            return unitMode == MODE_FIXED ? DisplayUtils.dpToPx(context, value) : value;
        }

        public TabStyle setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }


        public TabStyle setLineHeight(float lineHeight) {
            this.lineHeight = lineHeight;
            return this;
        }


        public TabStyle setRoundRadius(float roundRadius) {
            this.roundRadius = roundRadius;
            return this;
        }

        public TabStyle setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public TabStyle setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public TabStyle setNormalTextSize(float normalTextSize) {
            this.normalTextSize = normalTextSize;
            return this;
        }

        public TabStyle setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public TabStyle setSelectedTextSize(float selectedTextSize) {
            this.selectedTextSize = selectedTextSize;
            return this;
        }

        public TabStyle setFormatter(TitleFormatter formatter) {
            this.formatter = formatter;
            return this;
        }

        /**
         * Spans indexed by tab count minus one; half of the span is used as the title's horizontal padding.
         */
        public TabStyle setLineSpans(float[] lineSpans) {
            this.lineSpans = lineSpans;
            return this;
        }

        public TabStyle setUnitMode(int mode) {
            this.unitMode = mode;
            return this;
        }
    }

    private class ScalingTitleView extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView {
        private float scaleRange;

        public ScalingTitleView(Context context, TabStyle style) {
            super(context);
            // This is the fraction a title grows by when fully selected. With 18 and 16 it is 2 /
            // 18 ≈ 0.111, so the scale runs from 1 to about 1.111. Equal sizes give 0, which means
            // no scaling.
            scaleRange = (style.selectedTextSize - style.normalTextSize) / style.selectedTextSize;
        }

        @Override
        public void onEnter(int index, int nextIndex, float offset, boolean leftToRight) {
            super.onEnter(index, nextIndex, offset, leftToRight);
            // Growth starts only past half the swipe: an offset of 0.75 becomes 0.5, which gives a
            // scale of about 1.056.
            offset = offset > 0.5f ? (offset - 0.5f) / 0.5f : 0f;
            float scale = 1 + scaleRange * offset;
            setScaleX(scale);
            setScaleY(scale);
        }

        @Override
        public void onLeave(int index, int nextIndex, float ratio, boolean leftToRight) {
            super.onLeave(index, nextIndex, ratio, leftToRight);
            // Shrinking happens in the first half of the swipe: a ratio of 0.25 becomes 0.5,
            // giving a scale of about 1.056. From 0.5 on, the scale stays at 1.
            ratio = ratio < 0.5f ? ratio / 0.5f : 1f;
            float scale = 1 + scaleRange * (1 - ratio);
            setScaleX(scale);
            setScaleY(scale);
        }

    }

    private class ScaleOutInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return input < 0.5f ? input * 1.15f : (input - 0.5f) * 4.25f / 5.0f + 0.575f;
        }
    }

    private class ScaleInInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return input < 0.5f ? input * 0.85f : (input - 0.5f) * 5.75f / 5.0f + 0.425f;
        }
    }

    /**
     * Cuts titles longer than maxLength characters to that many characters plus "...". With a
     * maxLength of 3, "Sports" becomes "Spo...". Null and short titles pass through unchanged.
     */
    public static class EllipsizeFormatter implements TitleFormatter {
        private int maxLength;

        public EllipsizeFormatter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public String format(String value, int index, int size) {
            return value != null && value.length() > maxLength ? value.substring(0, maxLength)+"..." : value;
        }
    }

    public interface TitleFormatter {
        /**
         * Receives the raw title, its index and the total tab count, and the result is shown as it
         * is returned.
         */
        String format(String value, int index, int size);
    }

    public interface ItemSelectedCallback {
        void onItemSelected(int index);
    }

}
