/*
 * A singleton of stateless helpers that find a child view by id under a given root and restyle it.
 * It can set compound drawables, image, color and background resources through SkinManager2, and
 * it also changes margins, sizes, corner radius, text shadow, typeface style, text size and
 * visibility. Each view method returns quietly when the root is null, when the id is not found,
 * or, where a view type is needed, when the found view is not of that type. Values named in dp are
 * converted with DeviceUtils2.dpToPx against the context from AppContextHolder. setSize takes
 * pixels as given, and setWidth passes negative values through. No state is kept apart from the
 * shared instance, so calls may come in any order.
 */
package com.velmefen.seeyou.ui.activity.new_home.controller;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import app.AppContextHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.core.DeviceUtils2;

public class ViewStyler {
    /**
     * Private, so the only instance is the one Holder creates.
     */
    private ViewStyler() {
    }

    /**
     * Holder is initialized on the first call, and JVM class initialization creates INSTANCE
     * exactly once, even with concurrent callers.
     */
    public static ViewStyler getInstance() {
        return ViewStyler.Holder.INSTANCE;
    }

    private static class Holder {
        private static ViewStyler INSTANCE = new ViewStyler();
    }

    /**
     * 设置 textView 的drawable
     *
     * @param view         父类View
     * @param viewId       viewId
     * @param drawableId   drawableID
     * @param drawableSide drawable的对应位置
     * @param drawablePad  drawable的 padding 单位dp
     */
    public void setTextDrawable(@NonNull final View view, @IdRes final int viewId, final int drawableId, final int drawableSide, final int drawablePad) {
        if (view == null) {
            return;
        }
        // findViewById also matches the root view itself when it carries viewId, not only its
        // descendants.
        View textView = view.findViewById(viewId);
        if (!(textView instanceof TextView)) {
            return;
        }
        // Follows the rules of applyCompoundDrawables; for example, drawableId -1 clears the
        // drawables.
        applyCompoundDrawables((TextView) textView, drawableId, drawableSide, drawablePad);
    }

    /**
     * 设置 textView 的drawable
     *
     * @param tv           TextView
     * @param drawableId   drawableID，-1 表示清除
     * @param drawableSide drawable的对应位置：0 左、1 上、2 右、3 下
     * @param drawablePad  drawable的 padding 单位dp
     */
    public void applyCompoundDrawables(TextView tv, final int drawableId, final int drawableSide, final int drawablePad) {
        if (tv == null) {
            return;
        }

        // Stays null when drawableId is -1, so the switch below clears the chosen side.
        Drawable drawable = null;
        if (-1 != drawableId) {
            drawable = SkinManager2.getInstance().getDrawable(drawableId);
            // If the skin lookup gives nothing, the method returns before touching the view, so
            // its current drawables and padding stay as they are.
            if (drawable == null) {
                return;
            }
            // setCompoundDrawables draws with the drawable's own bounds, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so without bounds a freshly loaded drawable
            // has an empty size and shows nothing.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Every branch sets all four sides, so a drawable already on another side is removed. For
        // example, side 2 puts the icon on the right and clears left, top and bottom, while any
        // side outside 0 to 3 clears all four.
        switch (drawableSide) {
            case 0:
                tv.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                tv.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                tv.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                tv.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                tv.setCompoundDrawables(null, null, null, null);
                break;
        }
        // Zero or negative padding leaves the TextView's existing padding untouched instead of
        // resetting it; a positive value such as 4 is read as dp and converted to pixels.
        if (drawablePad > 0) {
            tv.setCompoundDrawablePadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), drawablePad));
        }
    }

    /**
     * 图片资源加载
     *
     * @param view       父类View
     * @param viewId     待设置资源的View Id
     * @param drawableId drawable id
     */
    public void setImageResource(@NonNull final View view, @IdRes final int viewId, @DrawableRes final int drawableId) {
        if (view == null) {
            return;
        }
        View imageView = view.findViewById(viewId);
        if (!(imageView instanceof ImageView)) {
            return;
        }
        // The image is set through SkinManager2 rather than ImageView.setImageResource, so the
        // drawable comes from the skin manager.
        SkinManager2.getInstance().setImageDrawable((ImageView) imageView, drawableId);
    }

    /**
     * 设置背景资源
     *
     * @param view       父类View
     * @param viewId     待设置资源的View Id
     * @param drawableId drawable id，-1 表示清除背景
     */
    public void setBackgroundRes(@NonNull final View view, @IdRes final int viewId, @DrawableRes final int drawableId) {
        if (view == null) {
            return;
        }
        View backgroundView = view.findViewById(viewId);
        if (backgroundView == null) {
            return;
        }
        // -1 removes the background outright; any other id is resolved through SkinManager2.
        if (drawableId == -1) {
            backgroundView.setBackground(null);
        } else {
            SkinManager2.getInstance().setBackground(backgroundView, drawableId);
        }

    }


    /**
     * 设置圆角度数
     *
     * @param view     父类View
     * @param viewId   待设置资源的View Id
     * @param cornerDp 圆角度数（dp）
     */
    public void setCornerRadius2(@NonNull final View view, @IdRes final int viewId, final int cornerDp) {
        if (view == null) {
            return;
        }
        View roundedView = view.findViewById(viewId);
        // Only RoundedImageView takes a radius; a plain ImageView with this id is left unchanged.
        if (!(roundedView instanceof RoundedImageView)) {
            return;
        }
        ((RoundedImageView) roundedView).setCornerRadius(DeviceUtils2.dpToPx(AppContextHolder.getContext(), cornerDp));
    }

    /**
     * 图片颜色加载
     *
     * @param view         父类View
     * @param viewId       待设置资源的View Id
     * @param colorResInfo color id
     */
    public void setImageColorRes(@NonNull final View view, @IdRes final int viewId, @ColorRes final int colorResInfo) {
        if (view == null) {
            return;
        }
        // Only an ImageView is tinted; any other view found under the id is ignored.
        View imageView = view.findViewById(viewId);
        if (!(imageView instanceof ImageView)) {
            return;
        }
        SkinManager2.getInstance().setImageColor((ImageView) imageView, colorResInfo);
    }


    /**
     * 设置外间距
     *
     * @param view       父类View
     * @param viewId     待设置资源的View Id
     * @param leftDp     左
     * @param topDp      上
     * @param rightDp    右
     * @param bottomDp   下
     */
    public void setMargins(@NonNull final View view, @IdRes int viewId, final int leftDp, final int topDp, final int rightDp, final int bottomDp) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (tempView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = tempView.getLayoutParams();
        // LayoutParams without margins make this a no-op. rightMargin and marginEnd both get
        // rightDp, because once an end margin is set, layout-direction resolution can override
        // rightMargin with it; giving both the same value keeps the right edge at rightDp. Left
        // and top use only the absolute fields.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), leftDp);
            ((ViewGroup.MarginLayoutParams) lp).topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), topDp);
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), rightDp);
            ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(DeviceUtils2.dpToPx(AppContextHolder.getContext(), rightDp));
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), bottomDp);
            // Reassigning the params makes the view request a new layout with the edited margins;
            // editing the fields alone would not.
            tempView.setLayoutParams(lp);
        }
    }

    /**
     * 设置高度
     *
     * @param view       父类View
     * @param viewId     待设置资源的View Id
     * @param heightDp   高度 dp
     */
    public void setHeight(@NonNull final View view, @IdRes int viewId, final int heightDp) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (tempView == null) {
            return;
        }
        // Precondition: the view must already have layout params, for example by being inflated
        // into a parent. height exists on every LayoutParams, so no type check is needed.
        ViewGroup.LayoutParams lp = tempView.getLayoutParams();
        // Unlike setWidth, every heightDp goes through dpToPx, so pass a dp count here rather than
        // a constant such as MATCH_PARENT.
        lp.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), heightDp);
        tempView.setLayoutParams(lp);
    }

    /**
     * 设置左边距
     *
     * @param view       父类View
     * @param viewId     待设置资源的View Id
     * @param leftDp     左
     */
    public void setLeftMargin(@NonNull final View view, @IdRes int viewId, final int leftDp) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (tempView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = tempView.getLayoutParams();
        // Only the left margin changes; the other three keep their current values.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), leftDp);
            tempView.setLayoutParams(lp);
        }
    }

    /**
     * 设置上边距
     *
     * @param view       父类View
     * @param viewId     待设置资源的View Id
     * @param topDp      上
     */
    public void setTopMargin(@NonNull final View view, @IdRes int viewId, final int topDp) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (tempView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = tempView.getLayoutParams();
        // Only the top margin changes; left, right, end and bottom keep their values.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), topDp);
            tempView.setLayoutParams(lp);
        }
    }

    /**
     * Sets the width in dp. For example, widthDp 0 becomes dpToPx(0), while -1 (MATCH_PARENT) or
     * -2 (WRAP_CONTENT) is kept as is.
     */
    public void setWidth(@NonNull final View view, @IdRes int viewId, final int widthDp) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (tempView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = tempView.getLayoutParams();
        // 负值（如 MATCH_PARENT、WRAP_CONTENT）直接使用，不做 dp 转换
        lp.width = widthDp >= 0 ? DeviceUtils2.dpToPx(AppContextHolder.getContext(), widthDp) : widthDp;
        tempView.setLayoutParams(lp);
    }

    /**
     * 重新设置控件的宽高
     *
     * @param view   父类View
     * @param viewId 待设置资源的View Id
     * @param width  宽度 px
     * @param height 高度 px
     */
    public void setSize(@NonNull final View view, @IdRes int viewId, final int width, final int height) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (tempView == null) {
            return;
        }
        // Values are pixels and are not converted, so LayoutParams constants work too; a width of
        // 300 is 300 px on every density.
        ViewGroup.LayoutParams lp = tempView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        tempView.setLayoutParams(lp);
    }

    /**
     * Acts only when the found view is itself a RelativeLayout whose params are
     * RelativeLayout.LayoutParams, that is, a RelativeLayout placed inside a RelativeLayout. true
     * adds CENTER_VERTICAL and false removes it.
     */
    public void setCenterVertical(View view, @IdRes int viewId, boolean isCenter) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (!(tempView instanceof RelativeLayout)) {
            return;
        }
        ViewGroup.LayoutParams lp = tempView.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            if (isCenter) {
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                ((RelativeLayout.LayoutParams) lp).removeRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
    }

    /**
     * 设置textview投影
     *
     * @param view    父类View
     * @param viewId  待设置资源的View Id
     * @param colorId color id
     */
    @SuppressLint("ResourcesGetColorUseError")
    public void setTextShadowColor(View view, @IdRes final int viewId, @ColorRes final int colorId) {
        if (view == null) {
            return;
        }
        View tempView = view.findViewById(viewId);
        if (!(tempView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tempView;
        // Reuses the current radius and offsets, so only the shadow color changes.
        textView.setShadowLayer(textView.getShadowRadius(), textView.getShadowDx(), textView.getShadowDy(),
                SkinManager2.getInstance().getColor(colorId));
    }

    /**
     * 设置字体样式 加粗 常规
     *
     * @param view   父类View
     * @param viewId 待设置资源的View Id
     * @param style  Typeface 样式
     */
    public void setTextStyle(View view, @IdRes final int viewId, final int style) {
        if (view == null) {
            return;
        }
        // Typeface.defaultFromStyle returns the default font family in the given style, for
        // example Typeface.BOLD, so any custom font on the view is replaced.
        View tempView = view.findViewById(viewId);
        if (!(tempView instanceof TextView)) {
            return;
        }
        ((TextView) tempView).setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * 设置文字大小
     *
     * @param view     父类View
     * @param viewId   待设置资源的View Id
     * @param textSize 文字大小
     */
    public void setTextSize2(@NonNull final View view, @IdRes final int viewId, final int textSize) {
        if (view == null) {
            return;
        }
        // TextView.setTextSize(float) reads the value as sp, so 14 means 14 scaled pixels, not dp
        // or px.
        View tempView = view.findViewById(viewId);
        if (!(tempView instanceof TextView)) {
            return;
        }
        ((TextView) tempView).setTextSize(textSize);
    }

    /**
     * visiableInfo goes straight to View.setVisibility, so it should be VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setVisibility(@NonNull final View view, @IdRes final int viewId, final int visiableInfo) {
        if (view == null) {
            return;
        }
        View visibilityView = view.findViewById(viewId);
        if (visibilityView == null) {
            return;
        }
        visibilityView.setVisibility(visiableInfo);
    }


    /**
     * Hides the view and, if it is a LottieAnimationView, cancels its animation so it stops
     * running while hidden. Any exception is caught and printed, so callers never see one.
     */
    public void hideAndStopLottie(View rootView, @IdRes int id) {
        if (rootView == null) {
            return;
        }
        try {
            View view = rootView.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // 同时处理 Lottie 动画
            if (view instanceof LottieAnimationView) {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view;
                lottieAnimationView.cancelAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
