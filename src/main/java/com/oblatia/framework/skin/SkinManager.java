/*
 * Routes every colour, drawable and view-setting call to the single SkinManager2 instance. Its
 * background variants all set a drawable background, and its text variants set a colour state
 * list. It keeps a set of page names and a list of view-creation listeners of its own, which only
 * grow. applySkin only reports back, the unzip handler calls do nothing, and
 * prepareFlutterSkinImages always answers false.
 */
package com.oblatia.framework.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Skin packages and the pages they skip. Colours and drawables come from SkinManager2. This build
 * holds no downloaded skin package, so a skin can't be applied yet: applySkin answers that its
 * content must be downloaded first.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    /**
     * A HashSet, so adding the same page name twice keeps one entry.
     */
    private final Set<String> whitelist = new HashSet<>();
    /**
     * An ArrayList, so the same listener added twice is held twice.
     */
    private final List<ViewCreateListener> viewCreateListeners = new ArrayList<>();

    public interface SkinCallback {
        void onCall(boolean isSuccess, boolean isNeedDownSkinContent);
    }

    public interface ViewCreateListener {
        void onViewCreated(String name, View view, AttributeSet attrs);
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public static ViewFactory from(Context context) {
        return ViewFactory.from(context);
    }

    /**
     * @param pageName simple class name of a page that keeps the default look
     */
    public void addWhitelist(String pageName) {
        whitelist.add(pageName);
    }

    public void addViewCreateListener(ViewCreateListener listener) {
        viewCreateListeners.add(listener);
    }

    public void applySkin(Object skinModel, Activity activity, SkinCallback callback) {
        if (callback != null) {
            // Reports isSuccess false with isNeedDownSkinContent true. With a null callback the
            // call does nothing, and skinModel and activity are never read.
            callback.onCall(false, true);
        }
    }

    /**
     * @return whether the skin's images for the Flutter pages are ready
     */
    public boolean prepareFlutterSkinImages() {
        return false;
    }

    public void startUnzipHandler() {
    }

    public void stopUnzipHandler() {
    }

    public int getColor(int resId) {
        return SkinManager2.getInstance().getColor(resId);
    }

    public Drawable getDrawable(int resId) {
        return SkinManager2.getInstance().getDrawable(resId);
    }

    public void setDrawable(View view, int resId) {
        SkinManager2.getInstance().setDrawable(view, resId);
    }

    public void setBackground(View view, int resId) {
        // Like the other background variants, this goes through setDrawable. So resId may be a
        // drawable or a colour, and a null view or a zero id is ignored.
        SkinManager2.getInstance().setDrawable(view, resId);
    }

    public void setBackgroundResource(View view, int resId) {
        SkinManager2.getInstance().setDrawable(view, resId);
    }

    public void setDrawableBackground(View view, int resId) {
        SkinManager2.getInstance().setDrawable(view, resId);
    }

    public void applyBackgroundRes(Activity activity, View view, int resId) {
        // The activity is not used.
        SkinManager2.getInstance().setDrawable(view, resId);
    }

    public void setTextColor(TextView view, int colorResId) {
        SkinManager2.getInstance().setTextColor(view, colorResId);
    }

    public void setTextColorRes(TextView view, int colorResId) {
        SkinManager2.getInstance().setTextColor(view, colorResId);
    }

    public void applyTextColor(TextView view, int colorResId) {
        SkinManager2.getInstance().setTextColor(view, colorResId);
    }

    public void setImageDrawable(ImageView view, int resId) {
        SkinManager2.getInstance().setImageDrawable(view, resId);
    }

    public void setImageResource(ImageView view, int resId) {
        SkinManager2.getInstance().setImageDrawable(view, resId);
    }
}
