/*
 * Builds icon-font drawables and applies icon fonts to TextViews for the calendar module under
 * "IconfontCalendar". Each getIconfont overload wraps an IconfontBuilder in a new
 * IconfontDrawable; the overloads differ only in which of colour list, size and setColor value
 * they supply. The two setters hand the TextView to the IconfontManager singleton.
 */
package com.velmefen.seeyou.protocol;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.period.base.manager.IconfontBuilder;
import com.oblatia.period.base.manager.IconfontDrawable;
import com.oblatia.period.base.manager.IconfontManager;

@Protocol("IconfontCalendar")
public class CalendarIconfontStub {
    public Drawable getIconfont(ColorStateList colorStateList, float size, String spans, int radius) {
        IconfontBuilder builder = new IconfontBuilder(colorStateList, spans, size);
        // The int named radius is passed to setColor, and the builder that call returns is the one
        // wrapped.
        return new IconfontDrawable(builder.setColor(radius));
    }

    public Drawable getIconfont(ColorStateList colorStateList, float size, String spans) {
        IconfontBuilder builder = new IconfontBuilder(colorStateList, spans, size);
        return new IconfontDrawable(builder);

    }

    public Drawable getIconfont(ColorStateList colorStateList, String spans) {
        IconfontBuilder builder = new IconfontBuilder(colorStateList, spans);
        return new IconfontDrawable(builder);
    }

    public Drawable getIconfont(String spans) {
        IconfontBuilder builder = new IconfontBuilder(spans);
        return new IconfontDrawable(builder);
    }

    public void setIconfont(TextView textview, int textColor) {
        IconfontManager.getInstance().applyIconfont(textview, textColor);
    }

    public void setIconfontByString(TextView textview) {
        IconfontManager.getInstance().applyIconfontByString(textview);
    }
}
