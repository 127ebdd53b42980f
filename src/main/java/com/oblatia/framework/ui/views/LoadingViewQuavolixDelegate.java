/*
 * Builds and drives a full-screen placeholder inside a host LinearLayout. The placeholder shows a
 * loading animation, an empty or error picture with a hint, and up to two buttons. showLoading
 * must run first, since it creates every child view and stores it in a field that later methods
 * use. lookupStatus is the central switch: it records the status, posts a statistics event and
 * shows or hides the children for each known code. A click on the retry text runs the host's
 * listeners and, unless a listener set a new status, falls back to the loading state; hide and
 * clearState tear the view down.
 */
package com.oblatia.framework.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.pagview.QuavolixPagView;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * Several interface methods act on fields chosen by the code rather than by the method name:
 * setMessageResId sets the background color, setRetryListener stores the status listener, and
 * setStatus, setButtonText and setMessageVisible set text colors.
 */
public class LoadingViewQuavolixDelegate implements LoadingViewDelegate {
    private static final String TAG = "LoadingViewQuavolixDelegate";
    /**
     * Values accepted by setIconResource: 1 selects the 160 dp image box and 2 the 120 dp box.
     */
    public static final int IMAGE_MODE_LARGE = 1;
    public static final int IMAGE_MODE_SMALL = 2;
    private static final int LARGE_IMAGE_SIZE_DP = 160;
    private static final int SMALL_IMAGE_SIZE_DP = 120;
    private Context context;
    private LinearLayout rootLayout;
    private QuavolixPagView pagView;
    private TextView loadingText, hintText, noNetButton;
    private Button actionButton;
    /**
     * Kept from the constructor and read only at the end of showLoading.
     */
    private AttributeSet attrs;

    /**
     * Set by setEventListener and run on a retry click after clickListener.
     */
    private LoadingView.LoadingViewEventListener retryListener;
    /**
     * Set by setRetryListener. It receives performShow and performHide, plus the onLoadingStatus
     * code for each handled status.
     */
    private LoadingView.LoadingStatusListener statusListener = null;

    /**
     * Set by setActionListener and notified of show and hide just before statusListener.
     */
    @Deprecated
    private LoadingView.LoadingViewActionListener visibilityCallback = null;
    private View.OnClickListener clickListener;

    private LoaderImageView loadingImage;
    /**
     * Image box size in pixels; updateImageLayout applies it only when both sides are positive.
     */
    private int imageMode = IMAGE_MODE_LARGE;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * The last value passed to lookupStatus, including codes the switch does not handle.
     */
    private int status;
    private int backgroundColor = NO_BACKGROUND_COLOR;
    private boolean ignoreMeasure = false;
    /**
     * Every lookupStatus call sets this to true, and it is cleared just before a click listener
     * runs, so after the listener returns it shows whether the listener chose a new status.
     */
    private boolean pending;
    /**
     * -1 read as ARGB is opaque white, so a bgColor attribute or setMessageResId value of opaque
     * white also falls back to the skin color black_f.
     */
    private static final int NO_BACKGROUND_COLOR = -1;

    /**
     * Only stores references; no child view exists until showLoading runs.
     */
    public LoadingViewQuavolixDelegate(LinearLayout rootLayout, Context context, AttributeSet attrs) {
        this.context = context;
        this.attrs = attrs;
        this.rootLayout = rootLayout;
    }

    /**
     * The current backgroundColor is the default, so a color set through setMessageResId before
     * showLoading survives when the attribute is absent. showLoading paints the background before
     * calling this, so an attribute color first appears on the next onMeasure.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView,
                0, 0);
        try {
            backgroundColor = a.getInteger(R.styleable.LoadingView_bgColor, backgroundColor);
            ignoreMeasure = a.getBoolean(R.styleable.LoadingView_ignoreMeasure, false);
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            a.recycle();
        }
    }

    /**
     * Runs on every measure pass. It repaints the background and then, unless ignoreMeasure is
     * set, widens the root when its parent offers only an upper bound.
     */
    private void adjustForMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger2.error(TAG, "onMeasure initJingqiApp ");
        if (backgroundColor == NO_BACKGROUND_COLOR) {
            rootLayout.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.black_f));
        } else {
            rootLayout.setBackgroundColor(backgroundColor);
        }

        if (!ignoreMeasure) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            // The params switch to MATCH_PARENT only when both axes arrive as AT_MOST; EXACTLY or
            // UNSPECIFIED on either axis leaves them alone. setLayoutParams requests a new layout,
            // so the change applies on a later pass.
            if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rootLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Posts the "cxcs-dj" event after a retry click. It reads the status field after the listener
     * ran, so if the listener called lookupStatus the label reflects that new status; 30300001
     * gets one label and every other value gets the other.
     */
    private void reportNetworkState() {
        HashMap<String, String> map = new HashMap<>();
        if (status != 30300001) {
            map.put("标签", "有网络");
        } else {
            map.put("标签", "无网络");
        }
        StatisticsManager.onEvent(context, "cxcs-dj", map);
    }

    /**
     * Applies imageWidth and imageHeight to both the picture and the animation view. The
     * RelativeLayout that wraps them keeps the size it was given in showLoading. Before
     * showLoading both views are null and nothing changes.
     */
    private void updateImageLayout() {
        try {
            if (loadingImage != null) {
                if (imageWidth > 0 && imageHeight > 0) {
                    Logger2.info(TAG, "requestImageViewLayout w:" + imageWidth + " h:" + imageHeight);
                    ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
                    params.width = imageWidth;
                    params.height = imageHeight;
                    loadingImage.requestLayout();
                }
            }
            if (pagView != null) {
                if (imageWidth > 0 && imageHeight > 0) {
                    Logger2.info(TAG, "requestImageViewLayout w:" + imageWidth + " h:" + imageHeight);
                    ViewGroup.LayoutParams params = pagView.getLayoutParams();
                    params.width = imageWidth;
                    params.height = imageHeight;
                    pagView.requestLayout();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindClickListeners() {
        // A listener that does nothing still makes the container clickable, so taps on the
        // placeholder are consumed instead of reaching views underneath.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows clicks on the container
            }
        });
        // Both listeners can run on one click, clickListener first, and each gets its own pending
        // check. For example, if clickListener calls lookupStatus(30300001) its fallback is
        // skipped, but if retryListener then sets nothing, getTextResource(111101) still switches
        // to the loading state.
        noNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // falls back to the loading state when the listener set no status
                    if (clickListener != null) {
                        pending = false;
                        clickListener.onClick(v);
                        reportNetworkState();
                        if (!pending)
                            getTextResource(111101);
                    }
                    if (retryListener != null) {
                        pending = false;
                        retryListener.onClick(v);
                        reportNetworkState();
                        if (!pending)
                            getTextResource(111101);
                    }
                } catch (Exception ex) {
                    // An exception from a listener is printed and swallowed, leaving the views in
                    // whatever state they reached.
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Showing notifies both listeners even when the container was already visible. Only a show
     * from a non-visible container resets alpha to 1, which undoes the fade left by clearState.
     * Hiding only sets GONE and, unlike hide(), calls no listener and stops no animation.
     */
    private void setContentVisible(boolean isShow) {
        if (isShow) {
            // The picture made visible here is hidden again by playLoadingAnimation in the 111101
            // branch, which calls it afterwards.
            if (loadingImage != null) {
                loadingImage.setVisibility(View.VISIBLE);
            }
            if (rootLayout.getVisibility() == View.VISIBLE) {
                if (visibilityCallback != null) {
                    visibilityCallback.performShow();
                }
                if (statusListener != null) {
                    statusListener.performShow();
                }
                return;
            }
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.setAlpha(1.0F);
            if (visibilityCallback != null) {
                visibilityCallback.performShow();
            }
            if (statusListener != null) {
                statusListener.performShow();
            }
        } else {
            if (rootLayout.getVisibility() != View.VISIBLE) {
                return;
            } else {
                rootLayout.setVisibility(View.GONE);
                return;
            }
        }
    }

    private void showRetryButton() {
        actionButton.setVisibility(View.VISIBLE);
        SkinManager2.getInstance().setDrawable(actionButton, R.drawable.btn_red_selector);
    }


    /**
     * Hides the static picture and plays loading.pag from assets in pagView. pagView is not
     * null-checked, so before showLoading the exception is caught and printed.
     */
    private void playLoadingAnimation() {
        try {
            if (loadingImage != null) {
                loadingImage.setVisibility(View.GONE);
            }
            pagView.setPath("assets://loading.pag");
            pagView.setVisibility(View.VISIBLE);
            pagView.setRepeatCount(0);
            pagView.play();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called on every lookupStatus, handled code or not. It posts "cxcs" with one of two labels
     * split on 30300001, plus the simple class name of the host Context.
     */
    private void reportStatusEvent(int status) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (status != 30300001) {
                map.put("标签", "有网络");
                map.put("容器", context.getClass().getSimpleName());
            } else {
                map.put("标签", "无网络");
                map.put("容器", context.getClass().getSimpleName());
            }
            StatisticsManager.onEvent(context, "cxcs", map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the whole tree: root, then a top spacer, a RelativeLayout holding a centered column
     * (image box, hintText, loadingText) with a button column below it, then a bottom spacer.
     * Every child starts GONE, so only the background shows until lookupStatus picks a status.
     * Each call appends a new set of children and repoints the fields at them.
     */
    @Override
    public void showLoading() {
        try {
            Logger2.info(TAG, "init");
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            if (backgroundColor == NO_BACKGROUND_COLOR) {
                rootLayout.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.black_f));
            } else {
                rootLayout.setBackgroundColor(backgroundColor);
            }

            // Both spacers have height 0, with weights 0.3 and 0.7, so they split the leftover
            // height 3:7. With 1000 px left, 300 px go above the content and 700 below, which
            // places the content above center.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.3f);
            ImageView top = new ImageView(context);
            rootLayout.addView(top, params);

            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setId(R.id.loading_view_relativeLayout);
            rootLayout.addView(relativeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.7f);
            ImageView bottom = new ImageView(context);
            rootLayout.addView(bottom, params);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setId(R.id.loading_view_centerLinearLayout);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            relativeLayout.addView(linearLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            // The box starts at 160 dp, so at a density of 3 both sides are 480 px. This
            // overwrites any size set earlier through setImageSize, and imageMode is reset to
            // large to match.
            int sizeInPx = DeviceUtils2.dpToPx(context, LARGE_IMAGE_SIZE_DP);
            imageWidth = sizeInPx;
            imageHeight = imageWidth;
            imageMode = IMAGE_MODE_LARGE;
            // loadingImage and pagView are stacked and centered in one RelativeLayout, so the
            // picture and the animation occupy the same spot; lookupStatus shows one at a time.
            RelativeLayout layout = new RelativeLayout(context);
            loadingImage = new LoaderImageView(context);
            loadingImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            layout.addView(loadingImage, params1);

            pagView = new QuavolixPagView(context);
            pagView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams pagParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            pagParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            layout.addView(pagView, pagParams);

            linearLayout.addView(layout, new LinearLayout.LayoutParams(imageWidth, imageHeight));

            // hintText carries the caller's message or a per-status default string, while
            // loadingText only ever shows the loading label.
            hintText = new TextView(context);
            SkinManager2.getInstance().setTextColor(hintText, R.color.black_b);
            hintText.setPadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32), 0, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32), 10);
            hintText.setTextSize(14);
            hintText.setGravity(Gravity.CENTER);
            hintText.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            linearLayout.addView(hintText, params);

            loadingText = new TextView(context);
            loadingText.setText(DynamicLangController.getPluginString(R.string.loading));
            SkinManager2.getInstance().setTextColor(loadingText, R.color.black_b);
            loadingText.setPadding(DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32), 0, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32), 10);
            loadingText.setTextSize(14);
            loadingText.setGravity(Gravity.CENTER);
            loadingText.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(loadingText, params);

            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // BELOW keeps the button column under the centered column inside the same
            // RelativeLayout.
            buttonLayoutParams.addRule(RelativeLayout.BELOW, R.id.loading_view_centerLinearLayout);
            relativeLayout.addView(buttonLayout, buttonLayoutParams);

            actionButton = new Button(context);
            actionButton.setVisibility(View.GONE);
            actionButton.setText(DynamicLangController.getPluginString(R.string.favorites_shop_no_data));
            actionButton.setTextSize(15);
            SkinManager2.getInstance().setTextColor(actionButton, R.color.white_a);
            int width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 92);
            int height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32);
            int padding = DeviceUtils2.dpToPx(context, 16);
            actionButton.setMinWidth(width);
            actionButton.setPadding(padding, 0, padding, 0);
            actionButton.setGravity(Gravity.CENTER);
            // Removing the state-list animator drops the platform's default press elevation
            // animation for this button.
            actionButton.setStateListAnimator(null);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.topMargin = DeviceUtils2.dpToPx(context, 20);
            buttonLayout.addView(actionButton, params);

            // A TextView used as the retry button. Its text color comes from a color state list,
            // so it varies with the view's state, and its clicks are wired in bindClickListeners.
            noNetButton = new TextView(context);
            noNetButton.setVisibility(View.GONE);
            noNetButton.setTextColor(context.getResources().getColorStateList(R.color.select_no_net_btn_text_color));
            noNetButton.setTextSize(14);
            noNetButton.setGravity(Gravity.CENTER);
            noNetButton.setText(DynamicLangController.getPluginString(R.string.loading_view_no_net_btn_text));
            noNetButton.setSingleLine(true);
            padding = DeviceUtils2.dpToPx(context, 16);
            noNetButton.setPadding(padding, 0, padding, 0);

            height = DeviceUtils2.dpToPx(context, 30);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.topMargin = DeviceUtils2.dpToPx(context, 20);
            buttonLayout.addView(noNetButton, params);

            // Attributes are read only after the tree exists, and listeners are bound last so the
            // click handler finds noNetButton assigned.
            readAttributes(attrs);
            bindClickListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the status, arms pending for the click fallback and posts the event before touching
     * any view. A code outside the case list changes no view, but it is still stored. Every path,
     * including a caught exception, returns 1.
     */
    @Override
    public int lookupStatus(int status, String message) {
        try {
            Logger2.info(TAG, "height:" + rootLayout.getHeight());
            this.status = status;
            pending = true;
            reportStatusEvent(status);
            switch (status) {
                case 40400001:
                case 7070001:
                case 0:
                case 80400011:
                case 20200001:
                case 30300001:
                case 50500001:
                case 111101:
                    // Status 0 hides the container without calling performHide and leaves hintText
                    // marked visible. Each other branch sets hintText's visibility itself, so that
                    // leftover does not leak into the next status.
                    if (status == 0) {
                        stopAnimation();
                        setContentVisible(false);
                        loadingText.setVisibility(View.GONE);
                        Logger2.info(TAG, "STATUS_HIDDEN text:" + message);
                        hintText.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                        noNetButton.setVisibility(View.GONE);
                        if (statusListener != null) {
                            statusListener.onLoadingStatus(0);
                        }
                    } else if (status == 111101) {
                        // 111101 is the state the click fallback selects. Each time, it resets
                        // loadingText to the default loading string.
                        Logger2.info(TAG, "STATUS_LOADING text:" + message);
                        setContentVisible(true);
                        playLoadingAnimation();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingText.setText(DynamicLangController.getPluginString(R.string.loading));
                        hintText.setVisibility(View.GONE);
                        actionButton.setVisibility(View.GONE);
                        noNetButton.setVisibility(View.GONE);
                        if (statusListener != null) {
                            statusListener.onLoadingStatus(111101);
                        }
                    } else if (status == 20200001) {
                        Logger2.info(TAG, "STATUS_NODATA text:" + message);
                        setContentVisible(true);
                        stopAnimation();
                        // Pictures per code: 20200001 and 80400011 use no_data, 30300001 and
                        // 50500001 use unusual, and 40400001 and 7070001 use no_record.
                        SkinManager2.getInstance().setImageDrawable(loadingImage, R.drawable.all_empty_page_no_data);
                        loadingText.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        // A null or empty message falls back to a default string. For example,
                        // getTextResource(20200001) passes null and shows no_record.
                        if (!StringUtils.isEmpty(message)) {
                            hintText.setText(message);
                        } else {
                            hintText.setText(DynamicLangController.getPluginString(R.string.no_record));
                        }
                        actionButton.setVisibility(View.GONE);
                        noNetButton.setVisibility(View.GONE);
                        if (statusListener != null) {
                            statusListener.onLoadingStatus(20200001);
                        }
                    } else if (status == 30300001) {
                        Logger2.info(TAG, "STATUS_NONETWORK text:" + message);
                        setContentVisible(true);
                        stopAnimation();
                        SkinManager2.getInstance().setImageDrawable(loadingImage, R.drawable.all_empty_page_unusual);
                        loadingText.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(message)) {
                            hintText.setText(message);
                        } else {
                            hintText.setText(DynamicLangController.getPluginString(R.string.no_internet_for_loading));
                        }
                        actionButton.setVisibility(View.GONE);
                        // Only 30300001 and 50500001 show noNetButton, and only 30300001 resets
                        // its text, so text set through getMessageView remains under 50500001.
                        noNetButton.setVisibility(View.VISIBLE);
                        noNetButton.setText(DynamicLangController.getPluginString(R.string.loading_view_no_net_btn_text));
                        noNetButton.setBackgroundResource(R.drawable.selector_no_net_btn_bg);
                        if (statusListener != null) {
                            statusListener.onLoadingStatus(30300001);
                        }
                    } else if (status == 80400011) {
                        // 显示没有数据并且有一个按钮
                        Logger2.info(TAG, "STATUS_NODATA_WITH_BUTTON text:" + message);
                        setContentVisible(true);
                        stopAnimation();
                        SkinManager2.getInstance().setImageDrawable(loadingImage, R.drawable.all_empty_page_no_data);
                        loadingText.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(message)) {
                            hintText.setText(message);
                        } else {
                            hintText.setText(DynamicLangController.getPluginString(R.string.no_record));
                        }
                        // Only 80400011 shows actionButton, and it reapplies the red drawable each
                        // time.
                        actionButton.setVisibility(View.VISIBLE);
                        SkinManager2.getInstance().setDrawable(actionButton, R.drawable.btn_red_selector);
                        noNetButton.setVisibility(View.GONE);
                        if (statusListener != null) {
                            statusListener.onLoadingStatus(80400011);
                        }
                    } else if (status == 50500001) {
                        Logger2.info(TAG, "STATUS_RETRY text:" + message);
                        stopAnimation();
                        setContentVisible(true);
                        SkinManager2.getInstance().setImageDrawable(loadingImage, R.drawable.all_empty_page_unusual);
                        loadingText.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(message)) {
                            hintText.setText(message);
                        } else {
                            hintText.setText(DynamicLangController.getPluginString(R.string.failed_to_retry));
                        }
                        actionButton.setVisibility(View.GONE);
                        noNetButton.setVisibility(View.VISIBLE);
                        noNetButton.setBackgroundResource(R.drawable.selector_no_net_btn_bg);
                        if (statusListener != null) {
                            statusListener.onLoadingStatus(50500001);
                        }
                    } else if (status == 40400001 || status == 7070001) {// 信息提示
                        Logger2.info(TAG, "TYPE_BUTTON_HINT or STATUS_TIP text:" + message + " status:" + status);
                        stopAnimation();
                        setContentVisible(true);
                        SkinManager2.getInstance().setImageDrawable(loadingImage, R.drawable.all_empty_page_no_record);
                        loadingText.setVisibility(View.GONE);
                        hintText.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(message)) {
                            hintText.setText(message);
                        } else {
                            hintText.setText(DynamicLangController.getPluginString(R.string.no_record));
                        }
                        actionButton.setVisibility(View.GONE);
                        noNetButton.setVisibility(View.GONE);
                        if (statusListener != null) {
                            statusListener.onLoadingStatus(40400001);
                        }
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 1;
    }

    /**
     * Clears any view animation on the picture, then stops and hides pagView. If pagView is null
     * the exception is caught, after the picture's animation was already cleared.
     */
    private void stopAnimation() {
        try {
            if (loadingImage != null) {
                loadingImage.clearAnimation();
                Logger2.info(TAG, "cancleAnimation1  ");
            }
            pagView.stop();
            pagView.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Stops the animation and resets the picture to no_data through setImageResource directly, not
     * through SkinManager2 as lookupStatus does. Visibility and status stay as they were.
     */
    @Override
    public void reset() {
        try {

            stopAnimation();
            if (loadingImage != null) {
                Logger2.info(TAG, "cancleAnimation1  ");
                loadingImage.setImageResource(R.drawable.all_empty_page_no_data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Treats its argument as a color resource id and applies it to loadingText's text color.
     */
    @Override
    public void setStatus(int statusResId) {
        if (loadingText != null)
            loadingText.setTextColor(context.getResources().getColor(statusResId));
    }

    /**
     * Returns the retry text view whose clicks bindClickListeners handles.
     */
    @Override
    public TextView getMessageView() {
        return noNetButton;
    }

    /**
     * Stores the value as the background color, which applies on the next onMeasure. If set before
     * showLoading, it also serves as the default in readAttributes.
     */
    @Override
    public void setMessageResId(int statusResId) {
        this.backgroundColor = statusResId;
    }

    @Override
    public void setRetryListener(LoadingView.LoadingStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public int getStatus() {
        return status;
    }

    /**
     * Sets the box size in pixels. A value of 0 or less on either side is stored but not applied.
     */
    @Override
    public void setImageSize(int width, int height) {
        Logger2.info(TAG, "setImageModeWH w:" + width + " h:" + height);
        this.imageWidth = width;
        this.imageHeight = height;
        updateImageLayout();
    }

    /**
     * Unlike setContentVisible(false), this stops the animation, clears any view animation on the
     * container and notifies both listeners.
     */
    @Override
    public void hide() {
        Logger2.error("xx", "hide隐藏loadingview");
        stopAnimation();
        rootLayout.clearAnimation();
        rootLayout.setVisibility(View.GONE);
        if (visibilityCallback != null) {
            visibilityCallback.performHide();
        }
        if (statusListener != null) {
            statusListener.performHide();
        }
    }

    /**
     * Only IMAGE_MODE_LARGE and IMAGE_MODE_SMALL resize the box, to 160 dp or 120 dp per side. Any
     * other int is stored in imageMode without changing the size.
     */
    @Override
    public void setIconResource(int resId) {
        Logger2.info(TAG, "setImageMode imageMode:" + resId);
        imageMode = resId;
        if (imageMode == IMAGE_MODE_LARGE) {
            imageWidth = DeviceUtils2.dpToPx(context, 160);
            imageHeight = DeviceUtils2.dpToPx(context, 160);
            updateImageLayout();
        } else if (imageMode == IMAGE_MODE_SMALL) {
            imageWidth = DeviceUtils2.dpToPx(context, 120);
            imageHeight = DeviceUtils2.dpToPx(context, 120);
            updateImageLayout();
        }
    }

    /**
     * Applies a color resource to hintText's text color.
     */
    @Override
    public void setButtonText(int resId) {
        if (hintText != null)
            hintText.setTextColor(context.getResources().getColor(resId));
    }

    /**
     * Calls lookupStatus with no message, so default strings apply; the click fallback uses it
     * with 111101.
     */
    @Override
    public int getTextResource(int statusResId) {
        return lookupStatus(statusResId, null);
    }

    @Override
    public TextView getSubtitleView() {
        return hintText;
    }

    @Override
    public void setEventListener(LoadingView.LoadingViewEventListener listener) {
        this.retryListener = listener;
    }

    /**
     * Fades the container to transparent over 300 ms and calls hide() from onAnimationEnd. After
     * that the alpha stays 0 until setContentVisible(true) finds the container GONE and restores
     * it.
     */
    @Override
    public void clearState() {
        rootLayout.animate().alpha(0.0F).setDuration(300L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hide();
                Logger2.error("xx", "onAnimationEnd 协议隐藏loadingview");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        }).start();
    }

    @Override
    public TextView getHintView() {
        return loadingText;
    }

    /**
     * Called from the host's onMeasure. It changes the background and layout params but measures
     * nothing itself.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        adjustForMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public Button getPrimaryButton() {
        return actionButton;
    }

    /**
     * Passes the int straight to hintText.setTextColor, so it is read as an ARGB color value.
     */
    @Override
    public void setMessageVisible(int visibility) {
        if (hintText != null)
            hintText.setTextColor(visibility);
    }

    /**
     * Stores the deprecated listener, which gets performShow and performHide just before
     * statusListener.
     */
    @Override
    @Deprecated
    public void setActionListener(LoadingView.LoadingViewActionListener visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * Returns the same Button as getPrimaryButton, after reapplying its red drawable.
     */
    @Override
    public Button getSecondaryButton() {
        SkinManager2.getInstance().setDrawable(actionButton, R.drawable.btn_red_selector);
        return actionButton;
    }


    /**
     * Stores the listener that runs first on a retry click.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Returns the static picture view whose drawable lookupStatus swaps for each status.
     */
    @Override
    public ImageView getIconView() {
        return loadingImage;
    }


}
