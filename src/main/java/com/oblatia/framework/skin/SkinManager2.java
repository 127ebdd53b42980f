/*
 * Resolves every lookup through the application context from AppContextHolder with no theme, so
 * results are the app's plain resources. The many setters are aliases that fall into four paths.
 * setDrawable sets backgrounds, setBackgroundColor sets solid colours, setTextColor sets text and
 * setImageDrawable sets images. setViewResource picks between image and background by view type.
 * Skin state is a current name, an enabled flag and the name last seen by checkSkinChange, all on
 * the one instance.
 */
package com.oblatia.framework.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;

/**
 * Reads colours and drawables for the current skin and sets them on views. With no skin applied the
 * app's own resources are the skin. Each setter takes a view and a resource id and ignores a null
 * view or a zero id.
 */
public class SkinManager2 {
    private static final SkinManager2 INSTANCE = new SkinManager2();

    /**
     * Null stands for the default look; reset sets it back to null, and isSkinApplied tests it.
     */
    private String mCurrentSkin;
    /**
     * Starts true and is only read, through isEnabled, in this class.
     */
    private boolean mEnabled = true;
    /**
     * The skin name seen by the last checkSkinChange call, null before the first call.
     */
    private String mCheckedSkin;

    public static SkinManager2 getInstance() {
        return INSTANCE;
    }

    private Context context() {
        // Every resource lookup below goes through this context, so it must be available before
        // the first lookup.
        return AppContextHolder.getContext();
    }

    /**
     * Whether the applied skin changed since the last check; the current one becomes the checked one.
     */
    public static boolean checkSkinChange() {
        // Example: both names null gives false. A current "dark" against a checked null gives true
        // and stores "dark", so the next call gives false until the skin changes again. Each call
        // updates the checked name, so two callers checking in turn see one change only once
        // between them.
        String current = INSTANCE.mCurrentSkin;
        boolean changed = current == null ? INSTANCE.mCheckedSkin != null : !current.equals(INSTANCE.mCheckedSkin);
        INSTANCE.mCheckedSkin = current;
        return changed;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * @return the applied skin's name, null for the default look
     */
    public String getCurrentSkin() {
        return mCurrentSkin;
    }

    public boolean isSkinApplied() {
        return mCurrentSkin != null;
    }

    /**
     * Back to the default look.
     */
    public void reset(Context context) {
        // The context is not used.
        mCurrentSkin = null;
    }

    public int getColor(int resId) {
        // The null theme leaves theme attributes unresolved. Resources throws NotFoundException
        // for an unknown id, and unlike the setters this method has no zero check.
        return context().getResources().getColor(resId, null);
    }

    public int getSkinColor(int resId) {
        return getColor(resId);
    }

    public int getThemeColor(int resId) {
        return getColor(resId);
    }

    public int getAdapterColor(int resId) {
        return getColor(resId);
    }

    /**
     * Keeps state-dependent colours, such as pressed or disabled, that the single int from
     * getColor would lose.
     */
    public ColorStateList getColorStateList(int resId) {
        return context().getResources().getColorStateList(resId, null);
    }

    /**
     * @param resId a drawable or a colour (which gives a ColorDrawable)
     */
    public Drawable getDrawable(int resId) {
        return context().getResources().getDrawable(resId, null);
    }

    public Drawable getAdapterDrawable(int resId) {
        return getDrawable(resId);
    }

    /**
     * The result depends only on resId; context and skinName are not read.
     */
    public Drawable getSkinDrawable(Context context, String skinName, int resId) {
        return getDrawable(resId);
    }

    // ---- backgrounds

    public void setDrawable(View view, int resId) {
        // Replaces the whole background. A null view or a zero id leaves the view untouched rather
        // than clearing it.
        if (view != null && resId != 0) {
            view.setBackground(getDrawable(resId));
        }
    }

    public void setBackground(View view, int resId) {
        setDrawable(view, resId);
    }

    public void applyBackground(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setBackgroundDrawable(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setBackgroundResource(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setBackgroundSkin(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setDrawableBackground(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setSkinBackground(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setViewBackground(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setViewBackgroundRes(View view, int resId) {
        setDrawable(view, resId);
    }

    public void setViewSkin(View view, int resId) {
        setDrawable(view, resId);
    }

    public void applySkin(View view, int resId) {
        setDrawable(view, resId);
    }

    public void applyDrawableRes(View view, int resId) {
        setDrawable(view, resId);
    }

    /**
     * An ImageView takes resId as its image, any other view as its background.
     */
    public void setViewResource(View view, int resId) {
        // A null view is not an ImageView, so it goes to setDrawable, which ignores it.
        if (view instanceof ImageView) {
            setImageDrawable((ImageView) view, resId);
        } else {
            setDrawable(view, resId);
        }
    }

    public void setBackgroundColor(View view, int colorResId) {
        // Sets one resolved colour, so a state list in the resource collapses to its default
        // colour.
        if (view != null && colorResId != 0) {
            view.setBackgroundColor(getColor(colorResId));
        }
    }

    public void setBackgroundColorRes(View view, int colorResId) {
        setBackgroundColor(view, colorResId);
    }

    public void setViewBackgroundColor(View view, int colorResId) {
        setBackgroundColor(view, colorResId);
    }

    public void applyBackgroundColor(View view, int colorResId) {
        setBackgroundColor(view, colorResId);
    }

    public void applyColor(View view, int colorResId) {
        setBackgroundColor(view, colorResId);
    }

    // ---- text colours

    public void setTextColor(TextView view, int colorResId) {
        // Sets the full state list, so the text follows the pressed or disabled colours defined in
        // the resource.
        if (view != null && colorResId != 0) {
            view.setTextColor(getColorStateList(colorResId));
        }
    }

    public void setTextColorRes(TextView view, int colorResId) {
        setTextColor(view, colorResId);
    }

    public void setTextColorResource(TextView view, int colorResId) {
        setTextColor(view, colorResId);
    }

    public void setSkinTextColor(TextView view, int colorResId) {
        setTextColor(view, colorResId);
    }

    public void applyTextColor(TextView view, int colorResId) {
        setTextColor(view, colorResId);
    }

    public void setTextColorSkin(TextView view, int colorResId) {
        setTextColor(view, colorResId);
    }

    // ---- images

    public void setImageDrawable(ImageView view, int resId) {
        if (view != null && resId != 0) {
            view.setImageDrawable(getDrawable(resId));
        }
    }

    public void setImageDrawableRes(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setImageRes(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setImageResource(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setSkinImageResource(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setSkinImageRes(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    public void applyImageSkin(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    public void setImageSkin(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    public void loadImage(ImageView view, int resId) {
        setImageDrawable(view, resId);
    }

    /**
     * @param colorResId a colour, shown as the whole image
     */
    public void setImageColor(ImageView view, int colorResId) {
        // The colour id goes through getDrawable, which gives a ColorDrawable that the ImageView
        // draws over its whole image area. A zero id changes nothing.
        setImageDrawable(view, colorResId);
    }
}
