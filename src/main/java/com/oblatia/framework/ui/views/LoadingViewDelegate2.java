/*
 * Builds and drives a loading, empty and error overlay inside a LinearLayout supplied by the
 * caller. showLoading must run first: it builds the child views, reads the background attribute
 * and attaches the two click listeners. After that, lookupStatus switches on a numeric status to
 * show or hide those children, swap the image and hint, play the Lottie loading animation and
 * notify the status listener. Each lookupStatus call also records the status, sets busy and sends
 * a statistics event. The click listener classes in this package read and write busy and the
 * listeners through static accessors. hide and clearState take the overlay down.
 */
package com.oblatia.framework.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.HashMap;

public class LoadingViewDelegate2 implements LoadingViewDelegate {

    /** 大图片展示 */
    public static final int IMAGE_MODE_LARGE = 1;
    /** 小图片展示 */
    public static final int IMAGE_MODE_SMALL = 2;

    /**
     * Log tag used by every Logger2 call in this class except the "xx" lines in hide and
     * clearState.
     */
    private static final String TAG = "LoadingViewQuavolixDelegate";
    /** 空的背景颜色 **/
    private static final int NO_BG_COLOR = -1;

    private Context context;
    /**  当前状态  */
    private int status;
    /**  loading图形显示的动画  */
    private LottieAnimationView animationView;
    /**  提示的文本  */
    private TextView hintText;
    /** 容器 */
    private LinearLayout container;
    /**  加载中的文本  */
    private TextView loadingText;
    /**
     * Each lookupStatus call sets this to true. ActionClickListener clears it before calling user
     * listeners, then reads it to decide whether to force the loading state.
     */
    private boolean busy;
    /** 操作按钮   */
    private Button actionButton;
    /**  无网络的时候显示的按钮 */
    private TextView noNetButton;
    /**  图片模式,大小  */
    private int imageMode = IMAGE_MODE_LARGE;
    /** 图片尺寸的宽高 */
    private int imageWidth = 0;
    /** 图片尺寸的宽高 */
    private int imageHeight = 0;
    /** 最外面布局的背景色 , 默认为空的背景颜色**/
    private int bgColor = NO_BG_COLOR;
    /**  窗体属性  */
    private AttributeSet attributes;
    /**  LoadingView 状态的监听者  */
    private LoadingView.LoadingStatusListener statusListener = null;
    /**  LoadingView显示的动作的监听者  */
    private LoadingView.LoadingViewActionListener visibilityListener = null;
    /**  点击刷新按钮时的监听者  */
    private LoadingView.LoadingViewEventListener retryListener;
    /**  点击刷新按钮时的点击监听  */
    private View.OnClickListener clickListener;

    /**
     * Only stores the arguments. No view exists until showLoading runs, so most other methods do
     * nothing or fail before then.
     */
    public LoadingViewDelegate2(LinearLayout container, Context context, AttributeSet attributes) {
        this.context = context;
        this.attributes = attributes;
        this.container = container;
    }

    /**
     * 重置图片，恢复到最开始的状态
     */
    private void resetImageView() {
        try {
            if(animationView != null){
                // The params are changed in place with no requestLayout here. cancelAnimation
                // stops the looping loading animation before the callers set a static drawable.
                ViewGroup.LayoutParams params = animationView.getLayoutParams();
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;//-2
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;//-2
                animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                animationView.cancelAnimation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 这里主要是读取LoadingView 最外面的背景色
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);
        // 获取背景颜色
        try {
            // If the attribute is missing, the current bgColor is kept. An opaque white colour int
            // (0xFFFFFFFF) equals NO_BG_COLOR (-1), so it falls back to the skin colour.
            bgColor = a.getInteger(R.styleable.LoadingView_bgColor, bgColor);
        } finally {
            a.recycle();
        }
    }

    /**
     * 控制加载视图的尺寸
     * @param widthMeasureSpec 
     * @param heightMeasureSpec 
     */
    private void fixMeasuredSize(int widthMeasureSpec, int heightMeasureSpec) {
        Logger2.error(TAG, "onMeasure initJingqiApp ");
        // 1. 改为最外面的背景颜色
        if (bgColor == NO_BG_COLOR) {
            // The background is applied again on every measure, so a bgColor changed by
            // setMessageResId or readAttributes takes effect here.
            container.setBackgroundColor(SkinManager2.getInstance()
                .getColor(R.color.loadingview_bg));
        } else {
            container.setBackgroundColor(bgColor);
        }

        // 2. 根据外面容器的模式来决定是否需要进行处理
        final int widthSize = View.MeasureSpec.getMode(widthMeasureSpec);
        // These hold measure modes, not sizes.
        final int heightSize = View.MeasureSpec.getMode(heightMeasureSpec);

        // Only when both axes are AT_MOST (for example wrap_content inside a bounded parent) is
        // the container stretched. EXACTLY or UNSPECIFIED on either axis returns early.
        if (widthSize != View.MeasureSpec.AT_MOST || heightSize != View.MeasureSpec.AT_MOST) {
            return;
        }

        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // setLayoutParams asks for a new layout pass, so the container is measured again as
        // MATCH_PARENT.
        container.setLayoutParams(lp);
    }

    // 点击重新加载时按网络状态上报统计
    private void trackNetworkState() {
        HashMap<String, String> map = new HashMap<String, String>();
        // 30300001 is the status that lookupStatus logs as STATUS_NONETWORK, so the label reflects
        // the last status shown, not a live network check.
        if (status != 30300001) {
            map.put("标签", "有网络");
        } else {
            map.put("标签", "无网络");
        }
        StatisticsManager.onEvent(context,
                "cxcs-dj",
                map);
    }

    /**
     * 设置ImageView的布局参数
     */
    private void applyImageSize() {
        try {
            // Both sizes must be positive. For example, setImageSize(300, 0) stores the values but
            // leaves the layout unchanged.
            if (animationView != null && imageWidth > 0 && imageHeight > 0) {
                Logger2.info(TAG, "requestImageViewLayout w:" + imageWidth + " h:" + imageHeight);

                // The cast holds because showLoading adds animationView to a LinearLayout with
                // LinearLayout.LayoutParams. A ClassCastException would be caught below.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) animationView.getLayoutParams();
                lp.width = imageWidth;
                lp.height = imageHeight;

                animationView.requestLayout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must run after noNetButton exists, which is why showLoading calls it last.
     */
    private void bindClickListeners() {
        container.setOnClickListener(new ContainerClickListener(this));
        noNetButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * 设置LoadingView 的显示与隐藏
     * @param show
     */
    private void setContentVisible(boolean show) {
        if (show) {
            if (animationView != null) {
                animationView.setVisibility(View.VISIBLE);
            }

            // 如果当前已是显示状态，只通知监听者
            if (container.getVisibility() == View.VISIBLE) {
                if (visibilityListener != null) {
                    visibilityListener.performShow();
                }
                if (statusListener != null) {
                    statusListener.performShow();
                }
                // 否则，先让LoadingView 显示出来再通知监听者
            } else {
                // Alpha is reset because clearState fades the container to 0 before hiding it.
                // Without this, a container shown again would stay transparent.
                container.setVisibility(View.VISIBLE);
                container.setAlpha(1f);
                if (visibilityListener != null) {
                    visibilityListener.performShow();
                }
                if (statusListener != null) {
                    statusListener.performShow();
                }
            }

        } else {// 已经不是显示状态则直接返回
            // Unlike hide(), this path only sets GONE and calls no listener.
            if (container.getVisibility() != View.VISIBLE) {
                return;
            }

            container.setVisibility(View.GONE);
        }
    }

    /**
     * 显示操作按钮
     */
    private void showActionButton() {
        actionButton.setVisibility(View.VISIBLE);
        SkinManager2.getInstance().setDrawable(actionButton,
                R.drawable.btn_red_selector);
    }

    private void startLoadingAnimation() {
        try{
            // The 80dp size is written into the params in place and does not update imageWidth or
            // imageHeight, so a later applyImageSize can overwrite it.
            ViewGroup.LayoutParams params = animationView.getLayoutParams();
            params.height = DeviceUtils2.dpToPx(context,80);
            params.width = DeviceUtils2.dpToPx(context,80);

            animationView.setImageAssetsFolder("loading/images/");
            animationView.setAnimation("loading/data.json");
            // INFINITE keeps the loop going until resetImageView cancels it.
            animationView.setRepeatCount(ValueAnimator.INFINITE);
            animationView.playAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void reportStatus(int status) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // This reads the field rather than the parameter. lookupStatus sets both to the same
            // value before the call. The container tag is the simple class name of the context.
            if (this.status != 30300001) {
                map.put("标签", "有网络");
                map.put("容器", context.getClass().getSimpleName());
            } else {
                map.put("标签", "无网络");
                map.put("容器", context.getClass().getSimpleName());
            }
            StatisticsManager.onEvent(context, "cxcs",
                    map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This accessor and the five below exist so the listener classes can reach private state.
     */
    static boolean isBusy(LoadingViewDelegate2 delegate) {
        return delegate.busy;
    }

    static View.OnClickListener getClickListener(LoadingViewDelegate2 delegate) {
        return delegate.clickListener;
    }

    static Context getContext(LoadingViewDelegate2 delegate) {
        return delegate.context;
    }

    static LoadingView.LoadingViewEventListener getRetryListener(LoadingViewDelegate2 delegate) {
        return delegate.retryListener;
    }

    static void setBusy(LoadingViewDelegate2 delegate, boolean busy) {
        delegate.busy = busy;
    }

    static void reportNetworkStatus(LoadingViewDelegate2 delegate) {
        delegate.trackNetworkState();
    }

    /**
     * 设置加载文本的颜色
     */
    @Override
    public void setStatus(int colorRes) {
        // Takes a colour resource id, not a status. It does nothing before showLoading creates
        // loadingText.
        if (loadingText != null) {
            loadingText.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    /**
     * 初始化View，显示loading图形
     */
    @Override
    public void showLoading() {
        // Every call adds another RatioRelativeLayout to the container and replaces the field
        // references, so it is meant to run once.
        try {
            Logger2.info(TAG,"init");
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER);

            // 获取背景颜色
            if (bgColor == NO_BG_COLOR) {
                container.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.loadingview_bg));
            } else {
                container.setBackgroundColor(bgColor);
            }

            RatioRelativeLayout relativeLayout = new RatioRelativeLayout(context);
            relativeLayout.setId(R.id.loading_view_relativeLayout);
            container.addView(relativeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout centerLinearLayout = new LinearLayout(context);
            centerLinearLayout.setId(R.id.loading_view_centerLinearLayout);
            centerLinearLayout.setOrientation(LinearLayout.VERTICAL);
            centerLinearLayout.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            relativeLayout.addView(centerLinearLayout, relativeParams);

            animationView = new LottieAnimationView(context);
            // The view starts GONE, and setContentVisible(true) makes it visible.
            animationView.setVisibility(View.GONE);

            // Both sides are 180dp with IMAGE_MODE_LARGE, the same size setIconResource gives for
            // large mode.
            imageHeight = imageWidth = DeviceUtils2.dpToPx(context, 180);
            imageMode = IMAGE_MODE_LARGE;

            LinearLayout.LayoutParams animationlp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            centerLinearLayout.addView(animationView, animationlp);

            hintText = new TextView(context);
            SkinManager2.getInstance().setTextColor(hintText,
                R.color.black_b);
            hintText.setPadding(10, 10, 10, 10);
            hintText.setTextSize(14.0f);
            hintText.setGravity(Gravity.CENTER);
            hintText.setVisibility(View.GONE);
            LinearLayout.LayoutParams hintTextlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hintTextlp.topMargin = DeviceUtils2.dpToPx(context, 12);
            hintTextlp.gravity = Gravity.CENTER;

            centerLinearLayout.addView(hintText, hintTextlp);

            loadingText = new TextView(context);
            loadingText.setText(context.getResources().getString(R.string.loading));
            SkinManager2.getInstance().setTextColor(loadingText,
                R.color.black_d);
            loadingText.setPadding(10, 10, 10, 10);
            loadingText.setTextSize(14.0f);
            loadingText.setGravity(Gravity.CENTER);
            loadingText.setVisibility(View.GONE);
            LinearLayout.LayoutParams loadingTextlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingTextlp.topMargin = DeviceUtils2.dpToPx(context, 12);
            centerLinearLayout.addView(loadingText, loadingTextlp);

            LinearLayout actionLinearLayout = new LinearLayout(context);
            actionLinearLayout.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout.LayoutParams relativeParamsActionLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils2
                .dpToPx(context, 70));
            relativeParamsActionLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Positioning below the centre column depends on the id set on centerLinearLayout
            // above.
            relativeParamsActionLayout.addRule(RelativeLayout.BELOW, R.id.loading_view_centerLinearLayout);
            relativeLayout.addView(actionLinearLayout, relativeParamsActionLayout);

            actionButton = new Button(context);
            actionButton.setVisibility(View.GONE);
            actionButton.setText(context.getResources().getString(R.string.favorites_shop_no_data));
            actionButton.setTextSize(15.0f);
            SkinManager2.getInstance().setTextColor(actionButton,
                R.color.white_a);
            //设置Button无缝可伸缩属性
            int minWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 92);
            // Although named bottomPadding, this 32dp value becomes the button's height in
            // actionButtonlp. It and minWidth are computed from the application context taken from
            // AppContextHolder.
            int bottomPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32);
            int buttonSidePadding = DeviceUtils2.dpToPx(context, 16);
            actionButton.setMinWidth(minWidth);
            actionButton.setPadding(buttonSidePadding, 0, buttonSidePadding, 0);
            actionButton.setGravity(Gravity.CENTER);
            // Removing the state list animator drops the button's default press-elevation
            // animation.
            actionButton.setStateListAnimator(null);
            LinearLayout.LayoutParams actionButtonlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, bottomPadding);
            actionButtonlp.topMargin = DeviceUtils2.dpToPx(context, 20);
            actionLinearLayout.addView(actionButton, actionButtonlp);

            noNetButton = new TextView(context);
            noNetButton.setVisibility(View.GONE);
            noNetButton.setTextColor(context.getResources().getColorStateList(R.color.select_no_net_btn_text_color));
            noNetButton.setTextSize(17.0f);
            noNetButton.setGravity(Gravity.CENTER);
            noNetButton.setText(R.string.loading_view_no_net_btn_text);
            noNetButton.setSingleLine(true);
            LinearLayout.LayoutParams noNetActionlp = new LinearLayout.LayoutParams(DeviceUtils2.dpToPx(context, 196), DeviceUtils2.dpToPx(context, 48));
            noNetActionlp.topMargin = DeviceUtils2.dpToPx(context, 20);
            // The no-network button sits in the same column under actionButton, at a fixed 196 by
            // 48 dp.
            actionLinearLayout.addView(noNetButton, noNetActionlp);


            // 读取属性获取背景颜色
            readAttributes(attributes);
            // If an exception is thrown earlier, the tree stays half built and no click listeners
            // are attached.
            bindClickListeners();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 状态查找
     *
     * @param status，状态值
     * @param message，不包含状态图形的描述
     */
    @Override
    public int lookupStatus(int status, String message) {
        try{
            // The status, busy flag and statistics event are set before the switch. An unknown
            // status therefore still changes getStatus and busy, but leaves every view as it was.
            this.status = status;
            this.busy = true;
            reportStatus(status);

            switch (status) {
                case 111101: {
                    Logger2.info(TAG,"STATUS_LOADING text:" + message);
                    setContentVisible(true);
                    // Only this case starts the Lottie loop. Every other visible case calls
                    // resetImageView to cancel it before setting a static drawable.
                    startLoadingAnimation();
                    loadingText.setVisibility(View.VISIBLE);
                    loadingText.setText(context.getResources().getString(R.string.loading));

                    hintText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    noNetButton.setVisibility(View.GONE);

                    if (statusListener != null) {
                        statusListener.onLoadingStatus(status);
                    }
                }
                break;

                case 30300001: {
                    Logger2.info(TAG,"STATUS_NONETWORK text:" + message);
                    setContentVisible(true);
                    // Unlike the retry case, the order here is show first, then reset. Both end
                    // with the same view state.
                    resetImageView();
                    SkinManager2.getInstance().setImageDrawable(animationView,
                        R.drawable.loading_img_nowifi);


                    loadingText.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                    // The caller's message wins. Otherwise the hint falls back to a per-status
                    // resource string, here no_internet_for_loading.
                    if (!StringUtils.isEmpty(message)) {
                        hintText.setText(message);
                    } else {
                        hintText.setText(context.getResources().getString(
                                R.string.no_internet_for_loading));
                    }

                    actionButton.setVisibility(View.GONE);
                    // noNetButton carries ActionClickListener, so this case and 50500001 are the
                    // ones that give the user a retry control.
                    noNetButton.setVisibility(View.VISIBLE);
                    noNetButton.setBackgroundResource(R.drawable.selector_no_net_btn_bg_ybb);

                    if (statusListener != null) {
                        statusListener.onLoadingStatus(status);
                    }
                }
                break;

                case 20200001: {
                    Logger2.info(TAG, "STATUS_NODATA text:" + message);
                    setContentVisible(true);
                    resetImageView();
                    SkinManager2.getInstance().setImageDrawable(animationView,
                            R.drawable.loading_img_nomessage);

                    loadingText.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(message)) {
                        hintText.setText(message);
                    } else {
                        hintText.setText(context.getResources().getString(
                                R.string.no_record));
                    }

                    actionButton.setVisibility(View.GONE);
                    noNetButton.setVisibility(View.GONE);
                    if (statusListener != null) {
                        statusListener.onLoadingStatus(status);
                    }
                }
                break;
                case 0: {
                    resetImageView();
                    // This hides the container without calling performHide. The status listener
                    // still hears 0 through onLoadingStatus below.
                    setContentVisible(false);

                    loadingText.setVisibility(View.GONE);
                    Logger2.info(TAG, "STATUS_HIDDEN text:" + message);
                    // hintText is set VISIBLE even though the whole container is now GONE, so it
                    // reappears the next time the container is shown.
                    hintText.setVisibility(View.VISIBLE);

                    actionButton.setVisibility(View.GONE);
                    noNetButton.setVisibility(View.GONE);

                    if (statusListener != null) {//收到STATUS_HIDDEN状态就回调STATUS_HIDDEN
                        statusListener.onLoadingStatus(status);
                    }
                }
                break;

                case 50500001: {
                    Logger2.info(TAG,"STATUS_RETRY text:" + message);
                    resetImageView();
                    // Same layout as the no-network case, but the default hint is failed_to_retry.
                    setContentVisible(true);
                    SkinManager2.getInstance().setImageDrawable(animationView,
                            R.drawable.loading_img_nowifi);
                    loadingText.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);

                    if (!StringUtils.isEmpty(message)) {
                        hintText.setText(message);
                    } else {
                        hintText.setText(context.getResources().getString(
                                R.string.failed_to_retry));
                    }

                    actionButton.setVisibility(View.GONE);
                    noNetButton.setVisibility(View.VISIBLE);
                    noNetButton.setBackgroundResource(R.drawable.selector_no_net_btn_bg_ybb);

                    if (statusListener != null) {
                        statusListener.onLoadingStatus(status);
                    }
                }
                break;

                case 80400011: {
                    Logger2.info(TAG, "STATUS_NODATA_WITH_BUTTON text:" + message);
                    setContentVisible(true);
                    resetImageView();
                    SkinManager2.getInstance().setImageDrawable(animationView,
                            R.drawable.loading_img_nomessage);

                    loadingText.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(message)) {
                        hintText.setText(message);
                    } else {
                        hintText.setText(context.getResources().getString(
                                R.string.no_record));
                    }

                    // This is the only case that shows actionButton, and it reapplies the red
                    // selector drawable here.
                    actionButton.setVisibility(View.VISIBLE);
                    SkinManager2.getInstance().setDrawable(actionButton, R.drawable.btn_red_selector);
                    noNetButton.setVisibility(View.GONE);

                    if (statusListener != null) {
                        statusListener.onLoadingStatus(status);
                    }
                }
                break;

                // Both statuses share one branch.
                case 7070001:
                case 40400001:{
                    Logger2.info(TAG, "TYPE_BUTTON_HINT or STATUS_TIP text:" + message + " status:" + status);
                    resetImageView();
                    setContentVisible(true);
                    SkinManager2.getInstance().setImageDrawable(animationView,
                            R.drawable.loading_img_nowifi);

                    loadingText.setVisibility(View.GONE);
                    hintText.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(message)) {
                        hintText.setText(message);
                    } else {
                        hintText.setText(context.getResources().getString(
                                R.string.no_record));
                    }

                    actionButton.setVisibility(View.GONE);
                    noNetButton.setVisibility(View.GONE);
                    if (statusListener != null) {
                        // The listener always receives 40400001 here, so it cannot tell a 7070001
                        // call from a 40400001 call.
                        statusListener.onLoadingStatus(40400001);
                    }
                }
                break;
                default:
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // 1 is returned for every status, including unknown ones and calls that threw.
        return 1;
    }

    /**
     * 停止动画并显示空页面图片
     */
    @Override
    public void reset() {
        try {
            // Does nothing before showLoading. Otherwise it replaces the icon with the empty-page
            // drawable.
            if(animationView != null){
                animationView.clearAnimation();
                Logger2.info(TAG, "cancleAnimation1  ");
                animationView.setImageResource(R.drawable.all_empty_page_no_data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public TextView getMessageView() {
        // Returns the no-network button.
        return noNetButton;
    }

    @Override
    public void setMessageResId(int resid) {
        this.bgColor = resid;
    }

    /**
     * 设置状态监听者
     */
    @Override
    public void setRetryListener(LoadingView.LoadingStatusListener retryListener) {
        // Stores the status listener, which gets onLoadingStatus, performShow and performHide
        // calls.
        this.statusListener = retryListener;
    }

    @Override
    public int getStatus() {
        // The last value given to lookupStatus, known or not. It is 0 before any call.
        return status;
    }

    @Override
    public void setImageSize(int width, int height) {
        Logger2.info(TAG, "setImageModeWH w:" + width + " h:" + height);
        // 设置图片尺寸
        imageWidth = width;
        imageHeight = height;
        // Applied at once if animationView exists. Otherwise the size is kept, but showLoading
        // later overwrites it with 180dp.
        applyImageSize();
    }

    /**
     * 隐藏加载视图
     */
    @Override
    public void hide() {
        Logger2.error("xx", "hide隐藏loadingview");
        // animationView is read without a null check, so hide requires showLoading to have run.
        if (animationView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) animationView.getBackground()).stop();
        }
        container.clearAnimation();
        container.setVisibility(View.GONE);

        // Unlike setContentVisible(false), both listeners are told about the hide.
        if (visibilityListener != null) {
            visibilityListener.performHide();
        }
        if (statusListener != null) {
            statusListener.performHide();
        }
    }

    @Override
    public void setIconResource(int imageMode) {
        Logger2.info(TAG,"setImageMode imageMode:" + imageMode);
        this.imageMode = imageMode;

        // Large maps to 180dp and small to 120dp. Any other value is stored in imageMode but
        // leaves the size unchanged.
        if (imageMode == IMAGE_MODE_LARGE) {
            imageWidth = DeviceUtils2.dpToPx(context, 180);
            imageHeight = DeviceUtils2.dpToPx(context, 180);
            applyImageSize();
        } else if (imageMode == IMAGE_MODE_SMALL) {
            imageWidth = DeviceUtils2.dpToPx(context, 120);
            imageHeight = DeviceUtils2.dpToPx(context, 120);
            applyImageSize();
        }
    }

    @Override
    public void setButtonText(int color) {
        if (hintText != null) {
            // Takes a colour resource id and colours hintText. setMessageVisible takes a colour
            // int instead.
            hintText.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * 显示相应状态的文本
     *
     * @param res
     */
    @Override
    public int getTextResource(int res) {
        // Runs lookupStatus with no message, so each case uses its default hint. The click
        // listeners call this to set a status.
        return lookupStatus(res, null);
    }

    @Override
    public TextView getSubtitleView() {
        return hintText;
    }

    /**
     * 设置整个Loadingview view事件监听者
     */
    @Override
    public void setEventListener(LoadingView.LoadingViewEventListener retryListener) {
        // Stores the listener that ActionClickListener calls on a no-network button click.
        this.retryListener = retryListener;
    }

    @Override
    public void clearState() {
        // Fades to alpha 0 over 300 ms, then calls hide(). Alpha stays 0 until
        // setContentVisible(true) resets it.
        container.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hide();
                Logger2.error("xx", "onAnimationEnd 协议隐藏loadingview");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Override
    public TextView getHintView() {
        return loadingText;
    }

    /**
     * 将不合法的尺寸给矫正过来
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fixMeasuredSize(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public Button getPrimaryButton() {
        // The same Button instance that getSecondaryButton returns.
        return actionButton;
    }

    @Override
    public void setMessageVisible(int messageColor) {
        if (hintText != null) {
            // Takes a ready colour int, not a resource id.
            hintText.setTextColor(messageColor);
        }
    }

    @Override
    public void setActionListener(LoadingView.LoadingViewActionListener listener) {
        // Stored as visibilityListener, which gets performShow and performHide.
        this.visibilityListener = listener;
    }

    /**
     * 这里直接复用使用到Button，而不是重新创建
     * @return
     */
    @Override
    public Button getSecondaryButton() {
        // The skin drawable is reapplied on every call.
        SkinManager2.getInstance().setDrawable(actionButton, R.drawable.btn_red_selector);
        return actionButton;
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Only stored here. ActionClickListener calls it when noNetButton is clicked. No view gets
        // it directly.
        this.clickListener = clickListener;
    }

    @Override
    public ImageView getIconView() {
        // Null until showLoading creates the Lottie view.
        return animationView;
    }
}
