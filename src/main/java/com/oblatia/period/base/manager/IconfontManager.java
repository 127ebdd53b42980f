package com.oblatia.period.base.manager;

import android.graphics.Typeface;
import android.widget.TextView;

import app.AppContextHolder;
import com.oblatia.period.base.R;

/**
 * The app's icon font: the typeface its glyphs are drawn in, and the styling of text views that
 * show them. The font is read from the assets (iconfont.ttf) once; where it is missing the
 * default typeface is used.
 */
public class IconfontManager {

    private static final String FONT_ASSET = "iconfont.ttf";

    private Typeface typeface;

    public static IconfontManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final IconfontManager INSTANCE = new IconfontManager();
    }

    private IconfontManager() {
    }

    public synchronized Typeface getTypeface() {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), FONT_ASSET);
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /**
     * Shows the view's text in the icon font, in textColor.
     */
    public void applyIconfont(TextView textView, int textColor) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(getTypeface());
        textView.setTextColor(textColor);
    }

    /**
     * The text of the calendar tab's icon in the bottom bar, drawn in the icon font; the selected
     * tab has its own glyph.
     */
    public String getTabText(boolean selected) {
        return AppContextHolder.getContext().getString(selected
                ? R.string.iconfont_tab_calendar_selected : R.string.iconfont_tab_calendar);
    }

    /**
     * Shows the view's text in the icon font, keeping its colour.
     */
    public void applyIconfontByString(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(getTypeface());
    }
}
