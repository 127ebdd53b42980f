/*
 * A centred, single-line tab title that ellipsizes long text at the end. It passes each paging
 * callback on to an optional PagerTitleChangeListener and reports where its text sits for
 * indicators that are drawn relative to it. The content bounds are worked out from font metrics
 * and the measured text width each time they are asked for.
 */
package com.velmefen.seeyou.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import app.adapter.PageContentView;
import com.oblatia.sdk.core.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class PagerTitleView extends TextView implements PageContentView {
    protected int selectedColor;
    protected int normalColor;
    private PagerTitleChangeListener pagerTitleChangeListener;
    public PagerTitleView(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // 12dp of horizontal padding on each side, for example 36px at density 3; there is no
        // vertical padding.
        int padding = DensityUtils.dip2px(context, 12F);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onPageScrolled(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The listener is optional; with none set the callback does nothing.
        if (pagerTitleChangeListener != null) {
            pagerTitleChangeListener.onEnter(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onPageSelected(int index, int totalCount) {
        // Both color fields start at 0, which is fully transparent, until their setters are
        // called.
        setTextColor(normalColor);
        if (pagerTitleChangeListener != null) {
            pagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onPageScrollStateChanged(int index, int totalCount) {
        setTextColor(selectedColor);
        if (pagerTitleChangeListener != null) {
            pagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onPageOffsetUpdated(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (pagerTitleChangeListener != null) {
            pagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public int getContentBottom() {
        // Uses the full font height from top to bottom, not the tight glyph bounds, so the value
        // is the same for any text.
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = (fontMetrics.bottom - fontMetrics.top);
        // Vertical bounds are local to the view, not offset by getTop. For example, height 48 and
        // text height 20 give top 14 and bottom 34.
        return (int) (getHeight() / 2 + textHeight / 2);
    }

    @Override
    public int getContentLeft() {
        Rect contentRect = new Rect();
        // Measures the tight ink bounds of the current text on every call, so the result follows
        // text changes.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), contentRect);
        int textWidth = contentRect.width();
        // Horizontal bounds include getLeft, so they are in the parent's coordinates. For example,
        // left 100, width 80 and text width 40 give 120 and 160.
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect contentRect = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), contentRect);
        int textWidth = contentRect.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = (fontMetrics.bottom - fontMetrics.top);
        return (int) (getHeight() / 2 - textHeight / 2);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public PagerTitleChangeListener getOnPagerTitleChangeListener() {
        return pagerTitleChangeListener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setOnPagerTitleChangeListener(PagerTitleChangeListener listener) {
        this.pagerTitleChangeListener = listener;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public interface PagerTitleChangeListener {
        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
    }
}
