/*
 * View helpers for list screens: count and text badges on TextViews, a load-more list footer,
 * image containers sized from an image's own width and height, and long text that collapses to six
 * lines. The count-badge methods share one ladder: hidden at zero or below, a 16 dp circle for
 * 1–9, and a wider 16 dp-high oval above that. Most of them can end in playBounceAnimation. The
 * footer methods share the footerView, progressBar, footerText and bottomSpace fields of the
 * object from getInstance, so a footer must be created before showBottomSpace can work, and
 * resetFooterViews drops all four. The image loaders ask ImageSizeUtils for dimensions, scale them
 * to a target width with 50 px minimums, and hand the size to ImageLoader. handleTextExpand
 * measures text and attaches an ExpandToggleListener that flips it between 6 lines and full text.
 */
package com.oblatia.app.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.ValueAnimator;

import app.AppContextHolder;
import app.data.IntPair;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The class declares no constructor, so direct construction is possible. The footer and badge
 * state is only shared between callers that go through getInstance.
 */
@SuppressLint({"InflateParams", "UseSparseArrays"})
public class ViewUtilController {

    // These are the labels written to the toggle view. ExpandToggleListener tells expanded from
    // collapsed by comparing the toggle's text with these two strings, so they must differ; if
    // they were equal, only the expand branch could ever run. Both are resolved once, when the
    // class loads.
    private static final String expandText = DynamicLangController.getPluginString(R.string.UIKit_ViewUtilController_string_1);
    private static final String collapseText = DynamicLangController.getPluginString(R.string.UIKit_ViewUtilController_string_2);
    // getInstance creates this lazily. Callers that use it share the fields below.
    private static ViewUtilController instance;
    // createFooterView, inflateFooterView and setFooterState fill in these views. Each call
    // overwrites them with views taken from whichever footer it was given.
    private ProgressBar progressBar;
    private TextView footerText;
    private View footerView;
    // Only hideBottomSpace assigns this, so showBottomSpace depends on a prior createFooterView.
    private View bottomSpace;
    private static final String TAG = "ViewUtilController";
    // This is the collapsed line limit in handleTextExpand; ExpandToggleListener writes the
    // literal 6 for the same state.
    private static final int COLLAPSED_MAX_LINES = 6;
    // Case label in loadImageByType for the image shown at a fixed width-to-height ratio of 1.53.
    private static final int STYLE_DEFAULT = 1;
    private static final int STYLE_OVAL = 1;
    private static final int SINGLE_DIGIT_LIMIT = 10;
    // showVerifiedBadge builds this on its first call and reuses it afterwards; hideBadge hides
    // it.
    private BadgeImageView badgeView;

    // States handled by setFooterState. NORMAL blanks the label, and LOADING is the only state
    // that shows the progress bar.
    public enum ListViewFooterState {
        NORMAL,
        LOADING,
        COMPLETE,
        ERROR
    }

    // Fades the badge in while it scales from 0 to 1.05 about its centre, then scales back to 1.0
    // starting 150 ms in. AnimationSet(true) makes the three children share one interpolator. The
    // set's setDuration(300) is applied to every child when the set initializes, which replaces
    // the 150 ms given to scaleUp. Exceptions are printed and swallowed.
    private void playBounceAnimation(TextView badge) {
        try {
            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300);

            Animation scaleUp = new ScaleAnimation(0.0f, 1.05f, 0.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleUp.setDuration(150);

            Animation scaleDown = new ScaleAnimation(1.05f, 1.0f, 1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleDown.setStartOffset(150);

            Animation combined = new AnimationSet(true);
            ((AnimationSet) combined).addAnimation(fadeIn);
            ((AnimationSet) combined).addAnimation(scaleUp);
            ((AnimationSet) combined).addAnimation(scaleDown);
            combined.setDuration(300);
            badge.startAnimation(combined);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // setCompoundDrawables draws each drawable at the bounds it already has, so each non-null
    // drawable is first bounded to its intrinsic width and height; null slots stay empty. The
    // padding is reset to 0 and all four slots are cleared before the new set is applied. A null
    // textView throws inside the try and nothing changes.
    public static void setCompoundDrawablesWithBounds(TextView textView, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        try {
            textView.setCompoundDrawablePadding(0);
            textView.setCompoundDrawables(null, null, null, null);
            if (left != null) {
                left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
            }
            if (top != null) {
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
            }
            if (right != null) {
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, bottom.getIntrinsicWidth(), bottom.getIntrinsicHeight());
            }
            textView.setCompoundDrawables(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Package-private accessors through which ExpandToggleListener reads the two toggle labels.
    static String getExpandText() {
        return expandText;
    }

    static String getCollapseText() {
        return collapseText;
    }

    // Lazy initialization without synchronization: two threads calling at once could each create
    // an instance, while calls from a single thread always get the same object.
    public static ViewUtilController getInstance() {
        if (instance == null) {
            instance = new ViewUtilController();
        }
        return instance;
    }

    // Needs footerView to be set already; createFooterView calls this right after inflating. A
    // null footerView, or a layout without R.id.viewBottomSpace, throws NullPointerException,
    // which is printed, and bottomSpace may be left null.
    private void hideBottomSpace() {
        try {
            bottomSpace = footerView.findViewById(R.id.viewBottomSpace);
            bottomSpace.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A long image is one more than three times as tall as it is wide. A null array, one with
    // fewer than two entries, or a non-positive side gives false before any division. Example:
    // {300, 1000} gives 3.33, which is true; {300, 900} gives exactly 3.0, which is false.
    public static boolean isLongImage(int[] widthHeight) {
        if (widthHeight == null || widthHeight.length <= 1 || widthHeight[0] <= 0 || widthHeight[1] <= 0)
            return false;
        return ((float) widthHeight[1]) * 1.0f / widthHeight[0] > 3.0f;
    }

    // True while the view's bottom edge (its screen top plus its measured height) lies below the
    // top of the window's visible frame plus a 50 dp band. Example: with a frame top of 72 px and
    // the band at 150 px, a view at y = 100 that is 40 px tall gives 100 − 222 + 40 = −82, so
    // false; at y = 200 it gives 18, so true. Any exception, such as a null activity, returns
    // false.
    public static boolean isViewInWindow(View currentView, Activity activity) {
        try {
            Rect windowRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
            int statusBarHeight = windowRect.top;

            int[] viewLocation = new int[2];
            currentView.getLocationOnScreen(viewLocation);
            int viewTop = viewLocation[1];
            int viewVisibility = currentView.getMeasuredHeight();

            int statusBarOffset = DeviceUtils2.dpToPx(activity.getApplicationContext(), 50.0f);
            return ((viewTop - (statusBarHeight + statusBarOffset)) + viewVisibility) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Scales an image of sizeInfo[0] × sizeInfo[1] px into a box containerWidth px wide; context
    // and tag are not read. sizeInfo must hold at least two entries, and imgWidth of 0 with
    // fixWidth, or a 0 side on the scaling paths, throws ArithmeticException to the caller.
    // Integer division truncates every scaled side.
    public LinearLayout.LayoutParams calculateImageParams(Context context, String tag, int containerWidth, int[] sizeInfo, boolean fixWidth) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        int imgWidth = sizeInfo[0];
        int imgHeight = sizeInfo[1];
        // Without fixWidth, an image that fits stays at its native size (400×300 in 720 stays
        // 400×300). Otherwise the longer side is set to containerWidth: 1440×960 becomes 720×480,
        // and 1080×1920 becomes 405×720. With fixWidth the width is always containerWidth, even
        // when that enlarges the image: 400×300 becomes 720×540.
        if (!fixWidth) {
            if (imgWidth <= containerWidth && imgHeight <= containerWidth) {
                layoutParams.width = imgWidth;
                layoutParams.height = imgHeight;
            } else if (imgWidth >= imgHeight) {
                layoutParams.width = containerWidth;
                layoutParams.height = (imgHeight * containerWidth) / imgWidth;
            } else {
                layoutParams.height = containerWidth;
                layoutParams.width = (imgWidth * containerWidth) / imgHeight;
            }
        } else {
            layoutParams.width = containerWidth;
            layoutParams.height = (imgHeight * containerWidth) / imgWidth;
        }
        // Each branch above keeps the width at or below containerWidth, so this applies only when
        // containerWidth itself exceeds 2500. The height is then raised to three quarters of
        // containerWidth.
        if (layoutParams.width > 2500 && layoutParams.height < (containerWidth * 3) / 4) {
            layoutParams.height = (containerWidth * 3) / 4;
        }
        if (layoutParams.width < 50) {
            layoutParams.width = 50;
        }
        // A source taller than 2500 px is widened to at least three quarters of the container.
        // Example: 1000×6000 in 720 first scales to 120×720, and 120 < 540 makes it 540×720, so
        // the aspect ratio is no longer kept.
        if (imgHeight > 2500 && layoutParams.width < (containerWidth * 3) / 4) {
            layoutParams.width = (containerWidth * 3) / 4;
        }
        // Each side has a floor of 50 px, so 3000×200 in 720 scales to 720×48 and ends as 720×50.
        if (layoutParams.height < 50) {
            layoutParams.height = 50;
        }
        return layoutParams;
    }

    // Makes a 10 dp square dot with no text; a backgroundResId of 0 or below selects the default
    // small-dot drawable. The size is written into the view's existing LayoutParams object and
    // only takes effect through requestLayout. A view without LayoutParams throws, and the
    // exception is printed.
    public void setSmallRedDot(Context context, TextView textView, int backgroundResId) {
        try {
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = DeviceUtils2.dpToPx(context, 10.0f);
            params.height = DeviceUtils2.dpToPx(context, 10.0f);
            textView.setText("");
            if (backgroundResId > 0) {
                SkinManager2.getInstance().setSkinBackground(textView, backgroundResId);
            } else {
                SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_small_red_dot_bg);
            }
            textView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Unlike setSmallRedDot this has no try block, so a missing LayoutParams throws to the caller.
    // setNumberBadge, setBadgeWithStyle, setRelativeBadge, setRelativeBadgeMargins and
    // setMarginBadge reach it for counts 1–9 inside their own try blocks.
    public void setBigRedDot(Context context, TextView textView, int backgroundResId) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = DeviceUtils2.dpToPx(context, 16.0f);
        params.height = DeviceUtils2.dpToPx(context, 16.0f);
        if (backgroundResId > 0) {
            SkinManager2.getInstance().setSkinBackground(textView, backgroundResId);
        } else {
            SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_big_red_dot_bg);
        }
        textView.setVisibility(View.VISIBLE);
        textView.requestLayout();
    }

    // Same 16 dp dot, but a supplied GradientDrawable is set directly instead of going through
    // SkinManager2; null falls back to the default big-dot drawable.
    public void setBigRedDotWithBackground(Context context, TextView textView, GradientDrawable gradientDrawable) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.width = DeviceUtils2.dpToPx(context, 16.0f);
        params.height = DeviceUtils2.dpToPx(context, 16.0f);
        if (gradientDrawable != null) {
            textView.setBackground(gradientDrawable);
        } else {
            SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_big_red_dot_bg);
        }
        textView.setVisibility(View.VISIBLE);
        textView.requestLayout();
    }

    // Ladder capped at 999: 0 or below hides the view; 7 gives a 16 dp circle showing "7"; 245
    // gives a 28 dp × 16 dp oval showing "245"; 1500 gives a 32 dp oval showing "999+". Gravity 17
    // is Gravity.CENTER.
    public void setNumberBadge(Context context, TextView textView, int number) {
        try {
            if (number <= 0) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(17);
            if (number < 10) {
                // Passing 0 makes setBigRedDot use its default drawable.
                setBigRedDot(context, textView, 0);
                textView.setText(String.valueOf(number));
                return;
            }
            SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (number < 1000) {
                textView.setText(String.valueOf(number));
                params.width = DeviceUtils2.dpToPx(context, 28.0f);
            } else {
                textView.setText("999+");
                params.width = DeviceUtils2.dpToPx(context, 32.0f);
            }
            params.height = DeviceUtils2.dpToPx(context, 16.0f);
            textView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same as setBadgeWithStyle without the bounce animation.
    public void setBadge(Context context, TextView textView, int number, int smallRedDotResId, int ovalRedDotResId) {
        setBadgeWithStyle(context, textView, number, smallRedDotResId, ovalRedDotResId, false);
    }

    // Like setNumberBadge but capped at 99, with custom drawables where the resource ids are
    // positive. 5 gives a 16 dp circle; 42 gives a 26 dp-wide oval; 150 gives a 28 dp oval showing
    // "99+". Every visible outcome can end in playBounceAnimation, and the hidden case never
    // animates.
    public void setBadgeWithStyle(Context context, TextView textView, int number, int smallRedDotResId, int ovalRedDotResId, boolean enableAnimation) {
        try {
            if (number <= 0) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(17);
            // The single-digit path returns early, so the oval sizing below never runs for it.
            if (number < 10) {
                setBigRedDot(context, textView, smallRedDotResId);
                textView.setText(String.valueOf(number));
                if (enableAnimation) {
                    playBounceAnimation(textView);
                    return;
                }
                return;
            }
            if (ovalRedDotResId > 0) {
                SkinManager2.getInstance().setSkinBackground(textView, ovalRedDotResId);
            } else {
                SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
            }
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (number < 100) {
                textView.setText(String.valueOf(number));
                layoutParams.width = DeviceUtils2.dpToPx(context, 26.0f);
            } else {
                textView.setText("99+");
                layoutParams.width = DeviceUtils2.dpToPx(context, 28.0f);
            }
            layoutParams.height = DeviceUtils2.dpToPx(context, 16.0f);
            textView.requestLayout();
            if (enableAnimation) {
                playBounceAnimation(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The cast runs before the count check, so a view whose parent is not a RelativeLayout throws
    // ClassCastException even for 0. The exception is printed and the view is left unchanged. The
    // left margin grows more negative as the badge widens (−12, −15 and −19 dp for the 16, 24 and
    // 28 dp sizes), moving its start leftwards. The same value is copied into the start margin.
    public void setRelativeBadge(Context context, TextView textView, int number, int smallRedDotResId, int ovalRedDotResId, boolean enableAnimation) {
        try {
            RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            if (number <= 0) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(17);
            if (number < 10) {
                // Both leftMargin and the start margin are set so that the left and right-to-left
                // layouts get the same offset.
                badgeLayoutParams.leftMargin = DeviceUtils2.dpToPx(context, -12.0f);
                badgeLayoutParams.setMarginStart(badgeLayoutParams.leftMargin);
                setBigRedDot(context, textView, smallRedDotResId);
                textView.setText(String.valueOf(number));
                if (enableAnimation) {
                    playBounceAnimation(textView);
                    return;
                }
                return;
            }
            if (ovalRedDotResId > 0) {
                SkinManager2.getInstance().setSkinBackground(textView, ovalRedDotResId);
            } else {
                SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
            }
            if (number < 100) {
                badgeLayoutParams.leftMargin = DeviceUtils2.dpToPx(context, -15.0f);
                badgeLayoutParams.setMarginStart(badgeLayoutParams.leftMargin);
                textView.setText(String.valueOf(number));
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 24.0f);
            } else {
                badgeLayoutParams.leftMargin = DeviceUtils2.dpToPx(context, -19.0f);
                badgeLayoutParams.setMarginStart(badgeLayoutParams.leftMargin);
                textView.setText("99+");
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 28.0f);
            }
            badgeLayoutParams.height = DeviceUtils2.dpToPx(context, 16.0f);
            textView.requestLayout();
            if (enableAnimation) {
                playBounceAnimation(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same ladder and margins as setRelativeBadge, but the circle and oval backgrounds come from
    // the given GradientDrawables; either one may be null and then falls back to its default
    // drawable.
    public void setRelativeBadgeWithBackground(Context context, TextView textView, int number, GradientDrawable smallDrawable, GradientDrawable ovalDrawable, boolean enableAnimation) {
        try {
            RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            if (number <= 0) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(17);
            if (number < 10) {
                badgeLayoutParams.leftMargin = DeviceUtils2.dpToPx(context, -12.0f);
                badgeLayoutParams.setMarginStart(badgeLayoutParams.leftMargin);
                setBigRedDotWithBackground(context, textView, smallDrawable);
                textView.setText(String.valueOf(number));
                if (enableAnimation) {
                    playBounceAnimation(textView);
                    return;
                }
                return;
            }
            if (ovalDrawable != null) {
                textView.setBackground(ovalDrawable);
            } else {
                SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
            }
            if (number < 100) {
                badgeLayoutParams.leftMargin = DeviceUtils2.dpToPx(context, -15.0f);
                badgeLayoutParams.setMarginStart(badgeLayoutParams.leftMargin);
                textView.setText(String.valueOf(number));
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 24.0f);
            } else {
                badgeLayoutParams.leftMargin = DeviceUtils2.dpToPx(context, -19.0f);
                badgeLayoutParams.setMarginStart(badgeLayoutParams.leftMargin);
                textView.setText("99+");
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 28.0f);
            }
            badgeLayoutParams.height = DeviceUtils2.dpToPx(context, 16.0f);
            textView.requestLayout();
            if (enableAnimation) {
                playBounceAnimation(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Same ladder as setRelativeBadge, with caller-supplied margins for the 1–9, 10–99 and
    // 100-plus sizes. These are written as raw pixel values, whereas setMarginBadge converts its
    // margins from dp.
    public void setRelativeBadgeMargins(Context context, TextView textView, int number, int smallRedDotResId, int ovalRedDotResId, boolean enableAnimation, int marginSmall, int marginMedium, int marginLarge) {
        try {
            RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            if (number <= 0) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(17);
            if (number < 10) {
                // Only leftMargin is set here; the start margin is left as it was.
                badgeLayoutParams.leftMargin = marginSmall;
                setBigRedDot(context, textView, smallRedDotResId);
                textView.setText(String.valueOf(number));
                if (enableAnimation) {
                    playBounceAnimation(textView);
                    return;
                }
                return;
            }
            if (ovalRedDotResId > 0) {
                SkinManager2.getInstance().setSkinBackground(textView, ovalRedDotResId);
            } else {
                SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
            }
            if (number < 100) {
                badgeLayoutParams.leftMargin = marginMedium;
                textView.setText(String.valueOf(number));
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 24.0f);
            } else {
                badgeLayoutParams.leftMargin = marginLarge;
                textView.setText("99+");
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 28.0f);
            }
            badgeLayoutParams.height = DeviceUtils2.dpToPx(context, 16.0f);
            textView.requestLayout();
            if (enableAnimation) {
                playBounceAnimation(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drawable-based variant of setRelativeBadgeMargins: raw-pixel left margins, and
    // GradientDrawable backgrounds that fall back to defaults when null.
    public void setRelativeBadgeWithBackgroundMargins(Context context, TextView textView, int number, GradientDrawable smallDrawable, GradientDrawable ovalDrawable, boolean enableAnimation, int marginSmall, int marginMedium, int marginLarge) {
        try {
            RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            if (number <= 0) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(17);
            if (number < 10) {
                badgeLayoutParams.leftMargin = marginSmall;
                setBigRedDotWithBackground(context, textView, smallDrawable);
                textView.setText(String.valueOf(number));
                if (enableAnimation) {
                    playBounceAnimation(textView);
                    return;
                }
                return;
            }
            if (ovalDrawable != null) {
                textView.setBackground(ovalDrawable);
            } else {
                SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
            }
            if (number < 100) {
                badgeLayoutParams.leftMargin = marginMedium;
                textView.setText(String.valueOf(number));
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 24.0f);
            } else {
                badgeLayoutParams.leftMargin = marginLarge;
                textView.setText("99+");
                badgeLayoutParams.width = DeviceUtils2.dpToPx(context, 28.0f);
            }
            badgeLayoutParams.height = DeviceUtils2.dpToPx(context, 16.0f);
            textView.requestLayout();
            if (enableAnimation) {
                playBounceAnimation(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Works with any parent whose LayoutParams extend MarginLayoutParams. The three margins are
    // taken as dp and converted, and they set only the start margin; for example, marginSmall =
    // −12 becomes dpToPx(−12). The cast comes before the count check, so a parent with plain
    // LayoutParams fails even for 0.
    public void setMarginBadge(Context context, TextView textView, int number, int smallRedDotResId, int ovalRedDotResId, boolean enableAnimation, int marginSmall, int marginMedium, int marginLarge) {
        try {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            if (number <= 0) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setGravity(17);
            if (number < 10) {
                marginLayoutParams.setMarginStart(DeviceUtils2.dpToPx(context, marginSmall));
                // setBigRedDot reads no instance fields, so calling it on the singleton rather
                // than on this gives the same result.
                getInstance().setBigRedDot(context, textView, smallRedDotResId);
                textView.setText(String.valueOf(number));
                if (enableAnimation) {
                    playBounceAnimation(textView);
                }
            } else {
                if (ovalRedDotResId > 0) {
                    SkinManager2.getInstance().setSkinBackground(textView, ovalRedDotResId);
                } else {
                    SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
                }
                if (number < 100) {
                    marginLayoutParams.setMarginStart(DeviceUtils2.dpToPx(context, marginMedium));
                    textView.setText(String.valueOf(number));
                    marginLayoutParams.width = DeviceUtils2.dpToPx(context, 24.0f);
                } else {
                    marginLayoutParams.setMarginStart(DeviceUtils2.dpToPx(context, marginLarge));
                    textView.setText("99+");
                    marginLayoutParams.width = DeviceUtils2.dpToPx(context, 28.0f);
                }
                marginLayoutParams.height = DeviceUtils2.dpToPx(context, 16.0f);
                textView.requestLayout();
                if (enableAnimation) {
                    playBounceAnimation(textView);
                }
            }
            // Passing the edited params back requests a new layout from the parent in both
            // branches; the single-digit path relies on this and on setBigRedDot's requestLayout.
            textView.setLayoutParams(marginLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Hidden when StringUtils.isEmptyOrNull reports the text empty. The width is WRAP_CONTENT (-2)
    // so the oval grows with the text. The 16 dp height and 5 dp side padding keep the text inside
    // the rounded ends.
    public void setTextBadge(Context context, TextView textView, String text, int backgroundResId, boolean enableAnimation) {
        try {
            if (StringUtils.isEmptyOrNull(text)) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            // A backgroundResId of 0 or below selects the default oval drawable.
            if (backgroundResId > 0) {
                SkinManager2.getInstance().setSkinBackground(textView, backgroundResId);
            } else {
                SkinManager2.getInstance().setSkinBackground(textView, R.drawable.apk_oval_red_dot_bg);
            }
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            textView.setText(text);
            params.width = -2;
            params.height = DeviceUtils2.dpToPx(context, 16.0f);
            int horizontalPadding = DeviceUtils2.dpToPx(context, 5.0f);
            textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            textView.setGravity(17);
            textView.requestLayout();
            if (enableAnimation) {
                playBounceAnimation(textView);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // bottomSpace is assigned only by hideBottomSpace. After inflateFooterView alone, or after
    // resetFooterViews, it is null, and the NullPointerException is printed without showing
    // anything.
    public void showBottomSpace() {
        try {
            bottomSpace.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Acts on the shared badgeView from showVerifiedBadge. Nothing happens before that badge
    // exists or while it is not shown.
    public void hideBadge(ImageView badgeImageView) {
        if (badgeView != null && badgeView.isShown()) {
            badgeView.hide();
        }
    }

    // A null footer is ignored. The label and progress bar are looked up fresh and stored into the
    // shared fields, and the footer and label are made visible whatever the state. For LOADING,
    // COMPLETE and ERROR, text that StringUtils.isEmpty treats as empty is replaced by a localized
    // default, while NORMAL always blanks the label. A null state matches no branch, so it only
    // makes the views visible.
    public void setFooterState(View mFooterViews, ListViewFooterState state, String text) {
        if (mFooterViews == null) {
            return;
        }
        try {
            footerText = (TextView) mFooterViews.findViewById(R.id.load_more);
            progressBar = (ProgressBar) mFooterViews.findViewById(R.id.pull_to_refresh_progress);
            mFooterViews.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            if (state == ListViewFooterState.NORMAL) {
                footerText.setText("");
                progressBar.setVisibility(View.INVISIBLE);
            } else if (state == ListViewFooterState.LOADING) {
                if (StringUtils.isEmpty(text)) {
                    footerText.setText(DynamicLangController.getPluginString(R.string.UIKit_ViewUtilController_string_3));
                } else {
                    footerText.setText(text);
                }
                progressBar.setVisibility(View.VISIBLE);
            } else if (state == ListViewFooterState.COMPLETE) {
                if (StringUtils.isEmpty(text)) {
                    footerText.setText(DynamicLangController.getPluginString(R.string.UIKit_ViewUtilController_string_4));
                } else {
                    footerText.setText(text);
                }
                progressBar.setVisibility(View.INVISIBLE);
            } else if (state == ListViewFooterState.ERROR) {
                if (StringUtils.isEmpty(text)) {
                    footerText.setText(DynamicLangController.getPluginString(R.string.UIKit_ViewUtilController_string_5));
                } else {
                    footerText.setText(text);
                }
                progressBar.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns null for input that StringUtils.isEmpty treats as empty. "a_b_c" gives
    // {"a","b","c"}, and because String.split drops trailing empty strings, "a_b_" gives
    // {"a","b"}.
    public String[] splitByUnderscore(String str) {
        if (!StringUtils.isEmpty(str)) {
            return str.split("_");
        }
        return null;
    }

    // The badge is built with the application context and attached to the ImageView passed on the
    // first call. Later calls only show that same badge, so a different imageView passed later
    // does not receive it.
    public void showVerifiedBadge(Context context, ImageView imageView) {
        if (badgeView == null) {
            badgeView = new BadgeImageView(context.getApplicationContext(), imageView);
            badgeView.setBadgePosition(4);
            badgeView.setImageResource(R.drawable.apk_personal_v);
        }
        badgeView.show();
    }

    // Afterwards hideBottomSpace and showBottomSpace fail quietly, printing the exception, until
    // createFooterView runs again.
    public void resetFooterViews() {
        footerView = null;
        progressBar = null;
        footerText = null;
        bottomSpace = null;
    }

    // Loads the URL into imageView at targetWidth × targetHeight, with R.color.black_f as both
    // placeholder and background holder. options and imageOptions refer to the same object.
    // Listeners are set only when non-null, so passing null leaves any listener already on the
    // view in place.
    public void loadImage(Context context, LoaderImageView imageView, String imageUrl, int placeholderHeight,
                          int targetWidth, int targetHeight, View.OnClickListener clickListener,
                          View.OnLongClickListener longClickListener) {
        ImageOptions options = new ImageOptions();
        ImageOptions imageOptions = options;
        imageOptions.placeholderRes = R.color.black_f;
        imageOptions.bgHolder = R.color.black_f;
        imageOptions.width = targetWidth;
        imageOptions.height = targetHeight;
        ImageLoader.getInstance().loadImageWithUrl(context, imageView, imageUrl, options, null);

        if (clickListener != null) {
            imageView.setOnClickListener(clickListener);
        }
        if (longClickListener != null) {
            imageView.setOnLongClickListener(longClickListener);
        }
    }

    // Inflates the footer with no parent, caches its progress bar and label, then hides its bottom
    // space. This is the only path that fills bottomSpace, so it is the only one after which
    // showBottomSpace works. It has no try block, so an inflation failure throws to the caller.
    @Deprecated
    public View createFooterView(LayoutInflater layoutInflater) {
        footerView = layoutInflater.inflate(R.layout.listfooter_more, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more);
        hideBottomSpace();
        return footerView;
    }

    // Leaves the bottom space untouched and bottomSpace unassigned. If inflation throws,
    // footerView keeps its previous value, or null, and that is what is returned.
    public View inflateFooterView(LayoutInflater layoutInflater, int layoutResId) {
        try {
            footerView = layoutInflater.inflate(layoutResId, null);
            progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
            footerText = (TextView) footerView.findViewById(R.id.load_more);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return footerView;
    }

    // Shows the local placeholder drawable at the minimum height ImageSizeUtils derives from it,
    // then asks the loader for the file. imageView is not passed to loadImageFile, so the result
    // goes only to loadCallback. An empty URL hides the view.
    public void loadPlaceholderImage(Context context, ImageView imageView, String url, AbstractImageLoader.LoadCallback loadCallback) {
        try {
            if (StringUtils.isEmpty(url)) {
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.setMinimumHeight(ImageSizeUtils.getPlaceholderHeight(context.getApplicationContext(), R.drawable.apk_quavolix_four));
            imageView.setImageResource(R.drawable.apk_quavolix_four);
            ImageOptions options = new ImageOptions();
            options.placeholderRes = 0;
            options.failureResId = 0;
            ImageLoader.getInstance().loadImageFile(context, url, options, loadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rebuilds linearLayout around a single new LoaderImageView sized by the same rules as
    // calculateImageParams, then loads the URL into it with the given placeholder and passes
    // loadCallback to loadImageIntoView. An empty URL returns without hiding the layout or
    // clearing its old children, unlike loadLinearImageSimple.
    public void loadLinearImage(Context context, LinearLayout linearLayout, String url, int width, int placeholderRes, boolean fitWidth, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, AbstractImageLoader.LoadCallback loadCallback) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            // Clearing first keeps exactly one image view in the layout across repeated calls.
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);
            LoaderImageView imageView = new LoaderImageView(context);
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(-1, -1);

            int[] imageSize = null;
            // URLs on these two hosts are measured with parseImageSize. A null result falls
            // back to the generic lookup below.
            if (!url.contains("dn-chunyu.qbox.me") && !url.contains("www.chunyuyisheng.com/")) {
                imageSize = ImageSizeUtils.getImageSize(url);
            } else {
                imageSize = ImageSizeUtils.parseImageSize(url);
            }

            // If the host-specific parse returns null, the generic lookup is tried as well.
            if (imageSize == null) {
                imageSize = ImageSizeUtils.getImageSize(url);
            }

            // With no usable size, the image keeps MATCH_PARENT (−1) on both sides plus the
            // placeholder's minimum height, and ImageOptions receives −1 for width and height.
            if (imageSize != null && imageSize.length == 2) {
                Logger2.debugLegacy("获取图片宽高为：" + imageSize[0] + "<-->" + imageSize[1] + "   defaultImageWidht: " + width);
                int actualWidth = imageSize[0];
                int actualHeight = imageSize[1];

                if (!fitWidth) {
                    if (actualWidth <= width && actualHeight <= width) {
                        imageLayoutParams.width = actualWidth;
                        imageLayoutParams.height = actualHeight;
                    } else if (actualWidth >= actualHeight) {
                        imageLayoutParams.width = width;
                        imageLayoutParams.height = (actualHeight * width) / actualWidth;
                    } else {
                        imageLayoutParams.height = width;
                        imageLayoutParams.width = (actualWidth * width) / actualHeight;
                    }
                } else {
                    imageLayoutParams.width = width;
                    imageLayoutParams.height = (actualHeight * width) / actualWidth;
                }

                if (imageLayoutParams.width > 2500 && imageLayoutParams.height < (width * 3) / 4) {
                    imageLayoutParams.height = (width * 3) / 4;
                }
                if (imageLayoutParams.width < 50) {
                    imageLayoutParams.width = 50;
                }
                if (actualHeight > 2500 && imageLayoutParams.width < (width * 3) / 4) {
                    imageLayoutParams.width = (width * 3) / 4;
                }
                if (imageLayoutParams.height < 50) {
                    imageLayoutParams.height = 50;
                }
            } else {
                imageView.setMinimumHeight(ImageSizeUtils.getPlaceholderHeight(context.getApplicationContext(), R.drawable.apk_quavolix_four));
            }

            linearLayout.addView(imageView, imageLayoutParams);

            ImageOptions options = new ImageOptions();
            options.width = imageLayoutParams.width;
            options.height = imageLayoutParams.height;
            // Both the circle flag and an 8 px corner radius are passed; ImageLoader decides how
            // they combine.
            options.roundAsCircle = true;
            options.cornerRadius = 8;
            options.placeholderRes = placeholderRes;

            ImageLoader.getInstance().loadImageIntoView(context, imageView, url, options, loadCallback);

            if (clickListener != null) {
                imageView.setOnClickListener(clickListener);
            }
            if (longClickListener != null) {
                imageView.setOnLongClickListener(longClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Delegates to loadLinearImage with R.color.black_f as the placeholder.
    public void loadLinearImageDefault(Context context, LinearLayout linearLayout, String url, int width, boolean fitWidth, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, AbstractImageLoader.LoadCallback loadCallback) {
        loadLinearImage(context, linearLayout, url, width, R.color.black_f, fitWidth, clickListener, longClickListener, loadCallback);
    }

    // Records the top and height of the listView's children 0 through count − 1, under keys 0
    // through count − 1. startIndex only shifts the loop bounds and does not pick the children:
    // with startIndex 10 and count 3, children 0, 1 and 2 are read. A child index beyond the
    // visible children yields null, which is recorded as 0 and 0. A count of 0 or below returns an
    // empty map.
    public HashMap<Integer, IntPair> collectChildPositions(int startIndex, int count, ListView listView) {
        HashMap<Integer, IntPair> positions = new HashMap<Integer, IntPair>();
        try {
            positions.clear();
            for (int i = startIndex; i < startIndex + count; i++) {
                int localIndex = i - startIndex;
                View child = listView.getChildAt(localIndex);
                int top = child != null ? child.getTop() : 0;
                int height = child != null ? child.getHeight() : 0;
                IntPair range = new IntPair();
                range.start = top;
                // end holds the child's height, not its bottom edge, so a consumer computes the
                // bottom as start + end.
                range.end = height;
                Logger2.debug(TAG, "HomeActivity计算出索引为：" + localIndex + "-->top:" + top + "-->height:" + height);
                positions.put(localIndex, range);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return positions;
    }

    // Same sizing as loadLinearImageSimple, and it also puts a long-picture badge on images that
    // isLongImage accepts. It uses only the generic size lookup and has no callback.
    public void loadLinearImageWithLongBadge(Context context, LinearLayout linearLayout, String url, int width, boolean fitWidth, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        try {
            if (StringUtils.isEmpty(url)) {
                linearLayout.setVisibility(View.GONE);
                return;
            }
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);
            LoaderImageView imageView = new LoaderImageView(context);
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(-1, -1);

            int[] imageSize = ImageSizeUtils.getImageSize(url);
            if (imageSize != null && imageSize.length == 2) {
                Logger2.debugLegacy("获取图片宽高为：" + imageSize[0] + "<-->" + imageSize[1] + "   defaultImageWidht: " + width);
                int actualWidth = imageSize[0];
                int actualHeight = imageSize[1];

                if (!fitWidth) {
                    if (actualWidth <= width && actualHeight <= width) {
                        imageLayoutParams.width = actualWidth;
                        imageLayoutParams.height = actualHeight;
                    } else if (actualWidth >= actualHeight) {
                        imageLayoutParams.width = width;
                        imageLayoutParams.height = (actualHeight * width) / actualWidth;
                    } else {
                        imageLayoutParams.height = width;
                        imageLayoutParams.width = (actualWidth * width) / actualHeight;
                    }
                } else {
                    imageLayoutParams.width = width;
                    imageLayoutParams.height = (actualHeight * width) / actualWidth;
                }

                if (imageLayoutParams.width > 2500 && imageLayoutParams.height < (width * 3) / 4) {
                    imageLayoutParams.height = (width * 3) / 4;
                }
                if (imageLayoutParams.width < 50) {
                    imageLayoutParams.width = 50;
                }
                if (actualHeight > 2500 && imageLayoutParams.width < (width * 3) / 4) {
                    imageLayoutParams.width = (width * 3) / 4;
                }
                if (imageLayoutParams.height < 50) {
                    imageLayoutParams.height = 50;
                }
            } else {
                imageView.setMinimumHeight(ImageSizeUtils.getPlaceholderHeight(context.getApplicationContext(), R.drawable.apk_quavolix_four));
            }

            linearLayout.addView(imageView, imageLayoutParams);

            if (!StringUtils.isEmpty(url)) {
                ImageOptions options = new ImageOptions();
                options.width = imageLayoutParams.width;
                options.height = imageLayoutParams.height;
                options.placeholderRes = R.color.black_f;
                ImageLoader.getInstance().loadImageWithUrl(context, imageView, url, options, null);
            }

            // A new BadgeImageView is built on each call and attached to the freshly created image
            // view, so badges from earlier calls disappear with the views that removeAllViews
            // removed.
            if (imageSize != null && imageSize.length > 1 && isLongImage(imageSize)) {
                BadgeImageView badgeImageView = new BadgeImageView(context, imageView);
                badgeImageView.setBadgePosition(4);
                badgeImageView.setImageResource(R.drawable.apk_longpic);
                badgeImageView.show();
            }

            if (clickListener != null) {
                imageView.setOnClickListener(clickListener);
            }
            if (longClickListener != null) {
                imageView.setOnLongClickListener(longClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Type 1 (STYLE_DEFAULT) shows the image at a fixed 1.53 ratio and ignores fitWidth. Type 5
    // loads with rounded corners. Types 2, 3 and 4 and every other value take the plain measured
    // path.
    public void loadImageByType(Context context, LoaderImageView imageView, int imageType, String url, int width, boolean fitWidth, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        switch (imageType) {

            case STYLE_DEFAULT:
                try {
                    if (StringUtils.isEmpty(url)) {
                        imageView.setVisibility(View.GONE);
                        return;
                    }
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                    layoutParams.width = width;
                    // Example: width 720 gives 720 / 1.53 = 470.58, which truncates to 470.
                    layoutParams.height = (int) (width / 1.53d);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setVisibility(View.VISIBLE);
                    loadImage(context, imageView, url, 0, layoutParams.width, layoutParams.height, clickListener, longClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                loadImageWithLayout(context, imageView, url, width, fitWidth, clickListener, longClickListener, false);
                break;

            case 3:
            case 4:
                loadImageWithLayout(context, imageView, url, width, fitWidth, clickListener, longClickListener, false);
                break;

            case 5:
                loadImageWithLayout(context, imageView, url, width, fitWidth, clickListener, longClickListener, true);
                break;

            default:
                loadImageWithLayout(context, imageView, url, width, fitWidth, clickListener, longClickListener, false);
                break;
        }
    }

    // Sizes imageView through calculateImageParams when ImageSizeUtils returns exactly two values.
    // Otherwise it keeps MATCH_PARENT on both sides and sets a placeholder minimum height.
    // Exceptions, including a division by zero from a 0 side, are printed and swallowed.
    public void loadImageWithLayout(Context context, LoaderImageView imageView, String url, int width, boolean fitWidth, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, boolean useRoundCorners) {
        int placeholderHeight = 0;
        try {
            if (StringUtils.isEmpty(url)) {
                imageView.setVisibility(View.GONE);
                return;
            }
            int[] imageSize = ImageSizeUtils.getImageSize(url);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            // This check keeps calculateImageParams from receiving a null or wrongly sized array.
            if (imageSize == null || imageSize.length != 2) {
                imageView.setMinimumHeight(ImageSizeUtils.getPlaceholderHeight(context.getApplicationContext(), R.drawable.apk_quavolix_four));
            } else {
                placeholderHeight = imageSize[1];
                layoutParams = calculateImageParams(context, url, width, imageSize, fitWidth);
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setVisibility(View.VISIBLE);

            // The rounded path returns before loadImage, so clickListener and longClickListener
            // are not attached to the view on this path.
            if (useRoundCorners) {
                int cornerRadius = DeviceUtils2.dpToPx(context, 2.0f);
                ImageOptions options = new ImageOptions();
                options.width = layoutParams.width;
                options.height = layoutParams.height;
                options.roundAsCircle = true;
                options.cornerRadius = cornerRadius;
                options.placeholderRes = R.color.black_f;
                ImageLoader.getInstance().loadImageIntoView(context, imageView, url, options, null);
                return;
            }
            loadImage(context, imageView, url, placeholderHeight, layoutParams.width, layoutParams.height, clickListener, longClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Like loadLinearImage, but an empty URL hides the layout, sizes come only from getImageSize,
    // no corner options are set, and no load callback is passed.
    public void loadLinearImageSimple(Context context, LinearLayout linearLayout, String url, int width, boolean fitWidth, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        try {
            if (StringUtils.isEmpty(url)) {
                linearLayout.setVisibility(View.GONE);
                return;
            }
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.VISIBLE);
            LoaderImageView imageView = new LoaderImageView(context);
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(-1, -1);

            int[] imageSize = ImageSizeUtils.getImageSize(url);
            if (imageSize != null && imageSize.length == 2) {
                Logger2.debugLegacy("获取图片宽高为：" + imageSize[0] + "<-->" + imageSize[1] + "   defaultImageWidht: " + width);
                int actualWidth = imageSize[0];
                int actualHeight = imageSize[1];

                if (!fitWidth) {
                    if (actualWidth <= width && actualHeight <= width) {
                        imageLayoutParams.width = actualWidth;
                        imageLayoutParams.height = actualHeight;
                    } else if (actualWidth >= actualHeight) {
                        imageLayoutParams.width = width;
                        imageLayoutParams.height = (actualHeight * width) / actualWidth;
                    } else {
                        imageLayoutParams.height = width;
                        imageLayoutParams.width = (actualWidth * width) / actualHeight;
                    }
                } else {
                    imageLayoutParams.width = width;
                    imageLayoutParams.height = (actualHeight * width) / actualWidth;
                }

                if (imageLayoutParams.width > 2500 && imageLayoutParams.height < (width * 3) / 4) {
                    imageLayoutParams.height = (width * 3) / 4;
                }
                if (imageLayoutParams.width < 50) {
                    imageLayoutParams.width = 50;
                }
                if (actualHeight > 2500 && imageLayoutParams.width < (width * 3) / 4) {
                    imageLayoutParams.width = (width * 3) / 4;
                }
                if (imageLayoutParams.height < 50) {
                    imageLayoutParams.height = 50;
                }
            } else {
                imageView.setMinimumHeight(ImageSizeUtils.getPlaceholderHeight(context.getApplicationContext(), R.drawable.apk_quavolix_four));
            }

            linearLayout.addView(imageView, imageLayoutParams);

            ImageOptions options = new ImageOptions();
            options.width = imageLayoutParams.width;
            options.height = imageLayoutParams.height;
            options.placeholderRes = R.color.black_f;
            ImageLoader.getInstance().loadImageWithUrl(context, imageView, url, options, null);

            if (clickListener != null) {
                imageView.setOnClickListener(clickListener);
            }
            if (longClickListener != null) {
                imageView.setOnLongClickListener(longClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decides whether the toggle is needed by laying the text out at maxWidth with textView's
    // paint; it never calls setText on textView. Above 6 lines the toggle is shown, and isExpanded
    // chooses between 6 lines with an END ellipsis and the full text. At 6 lines or fewer the
    // toggle is hidden but still receives the click listener. A null text, or a negative maxWidth
    // rejected by the Layout constructor, ends in the catch and attaches no listener.
    public void handleTextExpand(TextView textView, TextView expandToggle, String text, boolean isExpanded, int maxWidth, ResultListener listener) {
        try {
            // A spacing multiplier of 1, zero extra spacing and no font padding give the plain
            // line count that a TextView with default spacing would produce.
            StaticLayout layout = new StaticLayout(text, textView.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            int totalLines = layout.getLineCount();
            Logger2.debugLegacy("handleTextView:2147483647;all lines:" + totalLines);
            // Example: 9 measured lines with isExpanded false show 6 lines, an ellipsis and the
            // expand label; a click then reaches ExpandToggleListener, which sees the expand label
            // and shows the full text.
            if (totalLines > COLLAPSED_MAX_LINES) {
                if (!isExpanded) {
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    textView.setMaxLines(COLLAPSED_MAX_LINES);
                    expandToggle.setVisibility(View.VISIBLE);
                    expandToggle.setText(expandText);
                } else {
                    expandToggle.setVisibility(View.VISIBLE);
                    textView.setMaxLines(Integer.MAX_VALUE);
                    expandToggle.setText(collapseText);
                    textView.setEllipsize(null);
                }
            } else {
                expandToggle.setVisibility(View.GONE);
                textView.setMaxLines(Integer.MAX_VALUE);
                textView.setEllipsize(null);
            }
            // Each call installs a new listener and replaces the previous one, so the
            // ResultListener from the most recent call is the one notified.
            expandToggle.setOnClickListener(new ExpandToggleListener(this, expandToggle, textView, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shrinks the view's LayoutParams height to 0 over 300 ms, then hides it. The start value is
    // the height stored in LayoutParams, so the view needs a fixed pixel height for the animation
    // to start from its visible size. A parent other than RelativeLayout is treated as
    // LinearLayout, and any other params type fails the cast inside the try, so nothing animates.
    public void animateCollapse(View targetView) {
        try {
            ValueAnimator heightAnimator;
            if (targetView.getParent() instanceof RelativeLayout) {
                heightAnimator = ValueAnimator.ofInt(((RelativeLayout.LayoutParams) targetView.getLayoutParams()).height, 0);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    // The params object is captured once when the listener is built. Each frame
                    // writes into it and passes it back through setLayoutParams.
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int animatedHeight = (Integer) animation.getAnimatedValue();
                            layoutParams.height = animatedHeight;
                            targetView.setLayoutParams(layoutParams);
                            targetView.requestLayout();
                            // The final animated value equals the end value 0, so the view becomes
                            // GONE and the listener unregisters itself.
                            if (animatedHeight == 0) {
                                targetView.setVisibility(View.GONE);
                                heightAnimator.removeUpdateListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                heightAnimator = ValueAnimator.ofInt(((LinearLayout.LayoutParams) targetView.getLayoutParams()).height, 0);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        try {
                            int animatedHeight = (Integer) animation.getAnimatedValue();
                            layoutParams.height = animatedHeight;
                            targetView.setLayoutParams(layoutParams);
                            targetView.requestLayout();
                            if (animatedHeight == 0) {
                                targetView.setVisibility(View.GONE);
                                heightAnimator.removeUpdateListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            heightAnimator.setDuration(300);
            heightAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A null view is ignored.
    public void hideView(View targetView) {
        if (targetView != null) {
            targetView.setVisibility(View.GONE);
        }
    }

    // Counts lines as BufferedReader.readLine splits them: "a\nb" and "a\nb\n" both give 2, "\n"
    // gives 1 and "" gives 0. An IOException gives −1. A null text throws NullPointerException out
    // of this method, because only the IOException types are caught.
    public int countLines(String text) {
        BufferedReader reader = null;
        try {
            // getBytes and InputStreamReader both use the platform default charset, so the round
            // trip keeps every line break.
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(text.getBytes())));
            int lineCount = 0;
            while (reader.readLine() != null) {
                lineCount++;
            }
            reader.close();
            return lineCount;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e2) {
            e2.printStackTrace();
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    // Passing maxWidth 0 makes adjustTextWidths derive the available width from parentView.
    public void setupExpandText(TextView textView, TextView expandToggle, View parentView) {
        adjustTextWidths(textView, expandToggle, parentView, 0);
    }

    // Fits the text and the toggle side by side in one row. Null views return at once.
    public void adjustTextWidths(final TextView textView, final TextView expandToggle, final View parentView, final int maxWidth) {
        if (textView == null || expandToggle == null || parentView == null) {
            return;
        }
        try {
            // Posting defers the measurement until the text view's message queue runs it,
            // typically after layout, so parentView.getWidth() returns a laid-out width instead of
            // 0.
            textView.post(new Runnable() {

                @Override
                public void run() {
                    // measureText gives the single-line width of the whole string, so this
                    // compares the text as if it were unwrapped.
                    int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
                    int toggleWidth = (int) expandToggle.getPaint().measureText(expandToggle.getText().toString());
                    int totalAvailableWidth = parentView.getWidth();
                    if (maxWidth > 0) {
                        totalAvailableWidth = maxWidth;
                    } else {
                        // Without maxWidth, 8 + 24 + 14 = 46 dp are taken off the parent's width.
                        // If 46 dp comes to 138 px, a 1080 px parent leaves 942 px.
                        totalAvailableWidth = (totalAvailableWidth - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8.0f))
                                - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24.0f)
                                - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 14.0f);
                    }
                    // When both widths do not fit, the text gets two thirds of the space and the
                    // toggle one third: 942 / 3 = 314, so the text is 628 px and the toggle 314
                    // px. A 700 px text with a 200 px toggle (900 ≤ 942) keeps both views at their
                    // natural width.
                    if (textWidth + toggleWidth > totalAvailableWidth) {
                        ViewGroup.LayoutParams textParams = textView.getLayoutParams();
                        int textPortion = totalAvailableWidth / 3;
                        textParams.width = textPortion * 2;
                        textView.requestLayout();
                        ViewGroup.LayoutParams toggleParams = expandToggle.getLayoutParams();
                        toggleParams.width = textPortion;
                        expandToggle.requestLayout();
                    } else {
                        ViewGroup.LayoutParams textParams = textView.getLayoutParams();
                        // −2 is WRAP_CONTENT, which undoes a split applied by an earlier run.
                        textParams.width = -2;
                        textView.requestLayout();
                        ViewGroup.LayoutParams toggleParams = expandToggle.getLayoutParams();
                        toggleParams.width = -2;
                        expandToggle.requestLayout();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
