/*
 * Shows a full-width, no-title dialog near an anchor view where the user picks reasons from a grid
 * and confirms them through FeedBackCallback. Constructors read screen dimensions, inflate the
 * views, bind the data and then attach the listeners. Placement waits for a one-shot pre-draw
 * pass: with models it sets the content's top margin above or below the anchor, points an arrow at
 * it and scales the panel in. With no models it expands a single text instead. View clicks go
 * through AspectJFix with an OnClickClosure; handleClick holds the per-view logic and can switch
 * the grid to a second, full list.
 */
package com.oblatia.period.base.feedback;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.melnerix.ifunctions.IAction;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

public class NewsHomeCloseFeedBackDialog extends VelmefenDialog implements
        View.OnClickListener {

    /**
     * Passed to FtFeature.isFeatureSupport in isVoioScreenHasGroove.
     */
    public static final int FEATURE_SUPPORT_CODE = 0x20; // 是否支持刘海屏或者水滴屏

    /**
     * mode is compared against 1 (TYPE_SECOND), which hides both arrows and applies the alternate
     * title, background and button colours.
     */
    public static class CloseStyle {
        public static final int TYPE_FIRST = 0;
        public static final int TYPE_SECOND = 1;
    }

    /**
     * selectionMode starts at STATE_FIRST and becomes STATE_SECOND once confirm swaps in the full
     * list, which changes the title text.
     */
    public static class ListStyle {
        public static final int STATE_FIRST = 0;
        public static final int STATE_SECOND = 1;
        public static final int STATE_THIRD = 2;
        public static final int STATE_FOURTH = 3;
    }

    /**
     * Both descriptors are filled by preClinit from the static initializer, before any instance
     * exists.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static JoinPoint.StaticPart getSystemServiceJoinPoint;

    /**
     * Holds the application context, not the activity; used for dp conversion, display size and
     * the adapter.
     */
    private Context context;
    /**
     * 背景根布局
     */
    private RelativeLayout baseLayout;
    /**
     * 三角形上小标
     */
    private ImageView arrowTop;
    /**
     * 三角形下小标
     */
    private ImageView arrowBottom;
    /**
     * 列表容器
     */
    private LinearLayout listContainer;
    /**
     * 不看原因
     */
    private TextView titleText;
    /**
     * 小三角相对锚点的左偏移
     */
    private int margin;
    /**
     * 10dp. Added twice as padding in the below-anchor space check and added at half size to the
     * no-like text's right margin.
     */
    private int margin10;
    /**
     * “确认”按钮
     */
    private TextView confirmButton;
    /**
     * 一键不喜欢
     */
    private TextView oneNoLikeText;
    private GridView closeGrid;
    /**
     * Package-visible so FeedBackItemClickListener can toggle entries. It is the caller's list
     * itself, so the clear and addAll in the second stage also change that list.
     */
    List<NewsCloseFeedBackModel> models;
    /**
     * 全量的数据，当要展示更多内容的时候展示
     */
    private List<NewsCloseFeedBackModel> fullList;
    /**
     * 显示的进度条
     */
    private View loadingView;
    /**
     * Receives the selected models on confirm, or an empty list when the one-tap text is
     * dismissed. It must be set before that text is tapped, because animateCollapse(true) calls it
     * without a check.
     */
    private FeedBackCallback callback;

    public interface FeedBackCallback {
        void onSelected(List<NewsCloseFeedBackModel> selectedModels);
    }

    /**
     * Null when the dialog starts with no models. Replaced with a new adapter over the full list
     * in the second stage.
     */
    NewsCloseFeedBackAdapter adapter;

    /**
     * Copied from the type argument. The four-argument anchor constructor leaves it at 0.
     */
    private int mode = 0;
    /**
     * Shared by both pre-draw listeners. The listener stays registered, so this flag makes every
     * pass after the first return true at once.
     */
    private boolean preDrawDone;
    /**
     * 90dp. The one-tap text animates between 0 and this width, and its alpha is width divided by
     * this value.
     */
    private int collapsedWidth;

    /**
     * 锚点控件在屏幕上的位置
     */
    private int[] location = new int[2];
    /**
     * 是否收缩中
     */
    private boolean collapsing;
    /**
     * 额外的偏移
     */
    private int extraOffset = 0;
    // 是否在title控件之上
    private boolean anchoredBelow;
    /**
     * 当前选择列表类型----模块
     */
    private int selectionMode = ListStyle.STATE_FIRST;
    /**
     * 距离底部固定像素
     */
    private int bottomSpace;
    private boolean useOffset = true;

    private int screenWidth;
    private int screenHeight;
    private int navBarHeight;
    /**
     * Overshoot scale for the opening animation: screenWidth / (screenWidth - 10dp), a float
     * division. With 1080px and 30px it is about 1.0286.
     */
    float pivotScale;
    /**
     * Subtracted from screen Y values to get margins inside the dialog's window. Each groove check
     * that succeeds doubles it.
     */
    private int statusBarHeight;
    private View parentView;
    private View anchorView;
    /**
     * 更多按钮点击
     */
    private IAction footerMoreAction;
    private IAction confirmAction;
    private IAction selectAction;

    private RelativeLayout contentLayout;

    /**
     * Delegates with CloseStyle.TYPE_FIRST, so the arrows stay enabled.
     */
    public NewsHomeCloseFeedBackDialog(Activity activity, View parentView, List<NewsCloseFeedBackModel> models) throws Throwable {
        this(activity, parentView, models, CloseStyle.TYPE_FIRST);
    }

    public NewsHomeCloseFeedBackDialog(Activity activity, View parentView, List<NewsCloseFeedBackModel> models, int type) throws Throwable {
        // mode is assigned before initView because initView styles the views by mode.
        // readDimensions needs context, and bindData needs both the views and the dimensions,
        // which fixes the order of these calls.
        super(activity);
        statusBarHeight = DeviceUtils2.getStatusBarHeight(activity);
        this.context = activity.getApplicationContext();
        this.parentView = parentView;
        this.models = models;
        if (models == null) {
            this.models = new ArrayList<>();
        }
        mode = type;
        readDimensions();
        initView();
        bindData();
        bindListeners();
    }

    /**
     * Anchor variant. anchorView's visible rect limits where the panel may sit, and mode keeps its
     * default 0.
     */
    public NewsHomeCloseFeedBackDialog(Activity activity, View v, View parentView, List<NewsCloseFeedBackModel> models) throws Throwable {
        super(activity);
        statusBarHeight = DeviceUtils2.getStatusBarHeight(activity);
        this.context = activity.getApplicationContext();
        this.anchorView = v;
        this.parentView = parentView;
        this.models = models;
        if (models == null) {
            this.models = new ArrayList<>();
        }
        readDimensions();
        initView();
        bindData();
        bindListeners();
    }

    /**
     * Declared to throw Throwable because getNavBarHeight does. Both groove checks run last so
     * that they double the statusBarHeight read from the activity.
     */
    private void readDimensions() throws Throwable {
        margin10 = DeviceUtils2.dpToPx(context, 10);
        setMargin(DeviceUtils2.dpToPx(context, 4));
        collapsedWidth = DeviceUtils2.dpToPx(context
                .getApplicationContext(), 90);
        screenWidth = DeviceUtils2.getDisplayWidth(context);
        screenHeight = DeviceUtils2.getDisplayHeight(context);
        float whiteArc = DeviceUtils2.dpToPx(context.getApplicationContext(), 10);
        // whiteArc is a float, so this is a float division and not an integer one.
        pivotScale = screenWidth / (screenWidth - whiteArc);
        bottomSpace = DeviceUtils2.dpToPx(context, 48);
        navBarHeight = getNavBarHeight();
        isOppoScreenHasGroove();
        isVoioScreenHasGroove();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(
                    onClickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The slot order is this dialog, the clicked view, then the join point, the same shape
            // handleClick takes.
            Object[] args = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    private void setArrowTopVisibility(int visibility) {
        // In mode 1 the arrow stays GONE whatever visibility is requested.
        if(mode == 1){
            arrowTop.setVisibility(View.GONE);
        } else {
            arrowTop.setVisibility(visibility);
        }
    }

    private void setArrowBottomVisibility(int visibility) {
        if(mode == 1){
            arrowBottom.setVisibility(View.GONE);
        } else {
            arrowBottom.setVisibility(visibility);
        }
    }

    private void initView() {
        // Must precede setContentView: Android rejects window feature requests after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_news_home_close_feed_back);
        baseLayout = findViewById(R.id.rlBaseLayout);
        contentLayout = findViewById(R.id.rlContentLayout);
        arrowTop = findViewById(R.id.ivSanjiaoTop);
        arrowBottom = findViewById(R.id.ivSanjiaoBottom);
        listContainer = findViewById(R.id.llContent);
        titleText = findViewById(R.id.tvNoLook);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        confirmButton = findViewById(R.id.tv_ok);
        closeGrid = findViewById(R.id.gvCloseList);
        loadingView = findViewById(R.id.pb_loading);
        oneNoLikeText = findViewById(R.id.tvOneNoLike);

        SkinManager2.getInstance().setTextColor(confirmButton, R.color.white_a);


        ViewGroup.LayoutParams rlContainerLayoutParams = baseLayout.getLayoutParams();
        rlContainerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The root covers the full display height, so taps outside the content land on
        // rlBaseLayout, which handleClick treats as dismiss.
        rlContainerLayoutParams.height = DeviceUtils2.getDisplayHeight(context);
        baseLayout.requestLayout();

        if(mode == 1){
            titleText.setTextColor(
                    SkinManager2.getInstance().getColor(R.color.white));
            listContainer.setBackgroundResource(R.drawable.news_feeds_transparent);
            // 确定按钮背景
            confirmButton.setBackgroundResource(R.drawable.selector_newsfeeds_feedback_tip);
            confirmButton.setTextColor(SkinManager2.getInstance().getColor(R.color.news_feeds_feedback_btn));
        }

        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // A full-width window lets the screen X from getLocationOnScreen serve as the arrow's left
        // margin.
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(winParams);
        win.setWindowAnimations(R.style.dialog_null_WindowAnim);
        // 保证内容区域的背景为view所指定
        win.setBackgroundDrawable(new ColorDrawable(0xff00));
    }

    /**
     * If the package manager reports this feature, the status bar height used for positioning is
     * doubled. Any exception is printed and the height is left as it was.
     */
    private void isOppoScreenHasGroove(){
        try {
            boolean hasFeature = getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            if (hasFeature) {
                statusBarHeight = statusBarHeight * 2;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads FtFeature by name and calls its static isFeatureSupport(FEATURE_SUPPORT_CODE) through
     * reflection. If the class or method is missing or the call fails, the height stays unchanged
     * and nothing is logged.
     */
    private void isVoioScreenHasGroove(){
        try {
            Class<?> FtFeature = getContext().getClassLoader().loadClass("com.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            boolean isFeatureSupport = (Boolean) method.invoke(FtFeature, FEATURE_SUPPORT_CODE);
            if (isFeatureSupport) {
                statusBarHeight = statusBarHeight * 2;
            }
        }catch (Exception e){}
    }

    /**
     * Its parameters match, in order, the args array that getNavBarHeight packs for
     * GetSystemServiceClosure.
     */
    static final Object getSystemServiceBody(NewsHomeCloseFeedBackDialog dialog, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Obtains the WindowManager through AspectjUtil.location and returns 0 if that yields null.
     * The result is the real display height minus the app display height: for example 2340 - 2208
     * = 132. If the reflective getRealMetrics call fails, it returns 0.
     */
    private int getNavBarHeight() throws Throwable {
        Context context = this.context;
        JoinPoint joinPoint = Factory.makeJP(getSystemServiceJoinPoint, this, context, Context.WINDOW_SERVICE);
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] args = new Object[4];
        int barHeight = 0;
        args[0] = this;
        args[1] = context;
        args[2] = Context.WINDOW_SERVICE;
        args[3] = joinPoint;
        WindowManager windowManager = (WindowManager) aspectjUtil.location(new GetSystemServiceClosure(args)
                .linkClosureAndJoinPoint(4112));
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            barHeight = metrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return barHeight;
    }

    /**
     * Measured sizes exist only after layout, so the placement runs in a pre-draw callback on the
     * root, guarded by preDrawDone.
     */
    private void positionContent(View v) {
        setArrowTopVisibility(View.VISIBLE);
        setArrowBottomVisibility(View.GONE);
        baseLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (preDrawDone) {
                            return true;
                        }
                        preDrawDone = true;

                        int contentHeight = contentLayout.getMeasuredHeight();
                        int triangleWidth = arrowTop.getMeasuredWidth();
                        v.getLocationOnScreen(location);
                        int height = v.getMeasuredHeight();

                        int[] anchorLocation;
                        Rect anchorRect;
                        anchorLocation = new int[2];
                        anchorRect = new Rect();
                        if (anchorView != null) {
                            anchorView.getLocationOnScreen(anchorLocation);
                            anchorView.getLocalVisibleRect(anchorRect);
                        }
                        RelativeLayout.LayoutParams cLPs = (RelativeLayout.LayoutParams) contentLayout
                                .getLayoutParams();

                        /** 计算锚点下方是否有足够空间显示面板 **/
                        boolean bottomSpace3Visible = (screenHeight - location[1]) >= (margin10 * 2) + contentHeight + height + (useOffset ? bottomSpace : 0);
                        if (bottomSpace3Visible) {// 在上方
                            anchoredBelow = false;
                            // Puts the panel just under the anchor's bottom edge, in window
                            // coordinates.
                            int y = location[1] - statusBarHeight + height;
                            // If the anchor view's visible top lies below parentView, the panel is
                            // pinned 12px under that visible top. Otherwise it is kept no higher
                            // than statusBarHeight.
                            if (anchorView != null && (location[1] < (anchorLocation[1] + anchorRect.top))) {
                                y = anchorLocation[1] + anchorRect.top + 12 - statusBarHeight;
                            } else {
                                if (y < statusBarHeight) {
                                    y = statusBarHeight;
                                }

                            }

                            cLPs.topMargin = y;
                            // 更新contentLayout布局参数
                            contentLayout.requestLayout();
                            setArrowTopVisibility(View.VISIBLE);
                            setArrowBottomVisibility(View.GONE);
                            RelativeLayout.LayoutParams aLP = (RelativeLayout.LayoutParams) arrowTop
                                    .getLayoutParams();
                            // The arrow is offset from the anchor's left edge by margin, 4dp
                            // unless setMargin changed it.
                            aLP.leftMargin = location[0] + getMargin();
                            arrowTop.requestLayout();
                        } else {// 在下方
                            anchoredBelow = true;
                            // Puts the panel's bottom at parentView's top.
                            int y = location[1] - contentHeight
                                    - statusBarHeight;
                            // If parentView lies below the anchor view's visible bottom less
                            // extraOffset, the panel is raised to end 12px above that bottom.
                            // Otherwise y is capped so the panel ends above the navigation bar.
                            if (anchorView != null && (location[1] > (anchorLocation[1] + anchorRect.bottom - extraOffset))) {
                                y = anchorLocation[1] + anchorRect.bottom
                                        - contentHeight - statusBarHeight - extraOffset - 12;
                            } else {
                                if (y > (screenHeight - contentHeight - navBarHeight)) {
                                    y = screenHeight - contentHeight - navBarHeight;
                                }
                            }

                            cLPs.topMargin = y;
                            contentLayout.requestLayout();
                            setArrowTopVisibility(View.GONE);
                            setArrowBottomVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams aLP = (RelativeLayout.LayoutParams) arrowBottom
                                    .getLayoutParams();
                            aLP.leftMargin = location[0] + getMargin();
                            arrowBottom.requestLayout();
                        }
                        // Returning true lets this first frame draw with the new margins.
                        showWithAnimation(anchoredBelow);
                        return true;
                    }
                }
        );
    }

    /**
     * Plays two stages from the anchor's X: 150ms scaling from 0.3 by 0.1 up to pivotScale while
     * fading in, then 80ms settling to 1.0. The pivot Y is the bottom edge when the panel sits
     * above the anchor, and 0 otherwise.
     */
    private void showWithAnimation(boolean showFromBottom) {
        contentLayout.setPivotX(location[0]);
        if (showFromBottom) {
            contentLayout.setPivotY(contentLayout.getHeight());
        } else {
            contentLayout.setPivotY(0);
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(contentLayout, "scaleX", 0.3f, pivotScale),
                ObjectAnimator.ofFloat(contentLayout, "scaleY", 0.1f, pivotScale),
                ObjectAnimator.ofFloat(contentLayout, "alpha", 0.0f, 1f)
        );
        set.setDuration(150);
        set.start();
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorSet sBs=new AnimatorSet();
                sBs.playTogether(ObjectAnimator.ofFloat(contentLayout,"scaleX",pivotScale,1.0f),
                        ObjectAnimator.ofFloat(contentLayout,"scaleY",pivotScale,1.0f));
                sBs.setDuration(80);
                sBs.start();
                sBs.addListener(new Animator.AnimatorListener() {
                          @Override
                          public void onAnimationStart(Animator animator) {

                          }

                          @Override
                          public void onAnimationEnd(Animator animator) {
                              contentLayout.setVisibility(View.VISIBLE);
                          }

                          @Override
                          public void onAnimationCancel(Animator animator) {

                          }

                          @Override
                          public void onAnimationRepeat(Animator animator) {

                          }
                      }
                );
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Empty models show only the one-tap text, laid out by layoutNoLikeText. Otherwise the grid
     * gets an adapter, handleUpdateData sets the title and confirm state, and positionContent
     * places the panel.
     */
    private void bindData() {
        if (models == null || models.size() == 0) {
            oneNoLikeText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            oneNoLikeText.setVisibility(View.GONE);

            adapter = new NewsCloseFeedBackAdapter(context, models, mode);
            closeGrid.setAdapter(adapter);
        }

        if (models == null || models.size() == 0) {
            layoutNoLikeText(parentView);
        } else {
            handleUpdateData();
            positionContent(parentView);
        }
    }

    /**
     * Aligns the text's top with v and ends it margin10/2 left of v's left edge. For example, with
     * screenWidth 1080, x 1000 and margin10 30, the right margin is 80 + 15 = 95. It then grows
     * the text in.
     */
    private void layoutNoLikeText(View v) {
        baseLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (preDrawDone) {
                            return true;
                        }
                        preDrawDone = true;

                        int[] viewLocation = new int[2];
                        v.getLocationOnScreen(viewLocation);

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oneNoLikeText
                                .getLayoutParams();
                        lp.topMargin = viewLocation[1] - statusBarHeight;
                        lp.rightMargin = screenWidth - viewLocation[0]
                                + margin10 / 2;
                        oneNoLikeText.requestLayout();
                        animateCollapse(false);
                        return true;
                    }
                }
        );
    }

    /**
     * Growing animates the width from 0 to collapsedWidth over 300ms, sets the text at the end and
     * flips collapsing. Shrinking clears the text, animates back to 0, then dismisses.
     * delayCallback matters only when shrinking, where it reports an empty selection.
     */
    private void animateCollapse(final boolean delayCallback) {
        final RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) oneNoLikeText
                        .getLayoutParams();
        final ValueAnimator va;
        if (collapsing) {
            oneNoLikeText.setText("");
            va = ValueAnimator.ofInt(collapsedWidth, 0);
        } else {
            va = ValueAnimator.ofInt(0, collapsedWidth);
        }
        va.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        lp.width = value;

                        // For example, value 45 of 90 gives alpha 0.5.
                        float alpha = (float) value / (float) collapsedWidth;
                        oneNoLikeText.setAlpha(alpha);

                        oneNoLikeText.requestLayout();
                        if (collapsing) {
                            if (value == 0) {
                                // Removing the listener makes the end branch run once, so the flag
                                // flips only once.
                                va.removeUpdateListener(this);
                                collapsing = !collapsing;
                                dismiss();
                                if (delayCallback) {
                                    callback.onSelected(new ArrayList<>());
                                }
                            }
                        } else {
                            if (value == collapsedWidth) {
                                oneNoLikeText.setText(DynamicLangController.getPluginString(R.string.period_base_NewsHomeCloseFeedBackDialog_string_1));
                                va.removeUpdateListener(this);
                                collapsing = !collapsing;
                            }
                        }
                    }
                }
        );
        va.setDuration(300);
        va.start();
    }

    /**
     * Handles clicks for the four views registered in bindListeners.
     */
    static final void handleClick(final NewsHomeCloseFeedBackDialog _this, View view, JoinPoint joinPoint) {
        int vid = view.getId();
        // Outside tap: with no models it shrinks and dismisses the one-tap text without a
        // callback; otherwise it dismisses.
        if (vid == R.id.rlBaseLayout) {
            if (_this.models.size() == 0) {
                _this.animateCollapse(false);
            } else {
                _this.animScaleBigSmall();
            }
        } else if (vid == R.id.rlContentLayout) {
            // Giving the content a click listener makes it consume taps, so they never reach
            // rlBaseLayout and dismiss the dialog.
            return;
        } else if (vid == R.id.tv_ok) {
            // Without a callback, confirm does nothing in either stage.
            if (_this.callback != null) {
                // Single stage: reports the selected models, or does nothing when none is
                // selected, then dismisses.
                if (_this.fullList == null || _this.fullList.isEmpty()) {// 初始选择（一类）
                    List<NewsCloseFeedBackModel> selectedModels = new ArrayList<>();
                    for (NewsCloseFeedBackModel model : _this.models) {
                        if (model.isSelect) {
                            selectedModels.add(model);
                        }
                    }
                    if (selectedModels.isEmpty()) {
                        return;
                    }
                    _this.callback.onSelected(selectedModels);
                    _this.animScaleBigSmall();
                } else {// 进入更多。。。选择（二类）
                    List<NewsCloseFeedBackModel> tempModels = new ArrayList<>();

                    for (NewsCloseFeedBackModel model : _this.models) {
                        if (model.isSelect) {
                            tempModels.add(model);
                        }
                    }
                    if (tempModels.isEmpty()) {
                        return;
                    }

                    // 选中显示第二类
                    if (_this.selectAction != null) {
                        _this.selectAction.run();
                    }
                    _this.selectionMode = ListStyle.STATE_SECOND;// 第二种选择状态
                    _this.models.clear();
                    _this.models.addAll(new ArrayList<>(_this.fullList));
                    _this.adapter = new NewsCloseFeedBackAdapter(_this.context, _this.models, _this.mode);
                    _this.closeGrid.setNumColumns(3);
                    _this.closeGrid.setAdapter(_this.adapter);
                    _this.titleText.setText("选择喜欢的分类，让内容更懂你");
                    _this.confirmButton.setText("确定");
                    _this.confirmButton.setClickable(false);
                    _this.confirmButton.setBackgroundResource(R.drawable.tornevia_feedback_confirm_normal);
                    _this.confirmButton.setOnClickListener(view1 -> _this.onConfirmClick(view1));
                    View footer_more_view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R
                            .layout.layout_feedback_dialog_footer_more, _this.listContainer, false);
                    footer_more_view.setOnClickListener(v -> _this.onMoreClick(v));
                    _this.listContainer.addView(footer_more_view);
                }
            }
        } else if (vid == R.id.tvOneNoLike) {
            _this.animateCollapse(true);
        }
    }

    /**
     * Sets the same pivots showWithAnimation uses, then dismisses.
     */
    public void animScaleBigSmall() {
        contentLayout.setPivotX(location[0]);
        if (anchoredBelow) {
            contentLayout.setPivotY(contentLayout.getHeight());
        } else {
            contentLayout.setPivotY(0);
        }

        dismiss();
    }

    /**
     * Runs last in both constructors. The grid's item listener keeps this dialog to toggle its
     * models.
     */
    private void bindListeners() {
        baseLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        closeGrid.setOnItemClickListener(new FeedBackItemClickListener(this));
        confirmButton.setOnClickListener(this);
        oneNoLikeText.setOnClickListener(this);
    }

    /**
     * 获取关键字颜色的字符串
     */
    public static String getKeywordColorString(Context context) {
        // With an opaque colour, toHexString gives eight digits and substring(2) drops the alpha
        // pair: 0xFFE0443B becomes "#e0443b".
        int keywordColor = context.getResources().getColor(R.color.red_b);
        String strColor = "#" + Integer.toHexString(keywordColor).substring(2);
        return strColor;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Requires a non-empty model list at construction; otherwise adapter is null.
     */
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 确定点击
     */
    private void onConfirmClick(View v) {
        // Reached only from the second stage, where handleClick installs it as the confirm
        // listener.
        if (confirmAction != null) {
            confirmAction.run();
        }
    }

    /**
     * 加载更多点击
     */
    private void onMoreClick(View v) {
        // Bound to the footer view that handleClick adds in the second stage.
        if (footerMoreAction != null) {
            footerMoreAction.run();
        }
    }

    /**
     * 切换到“选择喜欢的分类”列表时执行
     *
     * @param iAction
     */
    public void setSelectAction(IAction iAction) {
        this.selectAction = iAction;
    }

    public void setLargeOffset() {
        // Only affects the above-anchor case and must be set before the first pre-draw pass to
        // change placement.
        extraOffset = 130;
    }

    public List<NewsCloseFeedBackModel> getModels() {
        return models;
    }

    public List<NewsCloseFeedBackModel> getFullList() {
        return fullList;
    }

    public FeedBackCallback getCallback() {
        return callback;
    }

    /**
     * A non-empty list turns confirm into the two-stage flow, so it must be set before confirm is
     * tapped.
     */
    public void setFullList(List<NewsCloseFeedBackModel> fullList) {
        this.fullList = fullList;
    }

    public void setMoreAction(IAction iAction) {
        this.footerMoreAction = iAction;
    }

    public void setConfirmAction(IAction iAction) {
        this.confirmAction = iAction;
    }

    /**
     * Called at bind time and after every item toggle. Only the count of selected models feeds the
     * button.
     */
    public void handleUpdateData() {
        List<NewsCloseFeedBackModel> selectedModels = new ArrayList<>();
        for (NewsCloseFeedBackModel m : models) {
            if (m.isSelect) {
                selectedModels.add(m);
            }
        }
        int selectedCount = selectedModels.size();
        //标题
        updateTitleText();
        //按钮
        updateConfirmButton(selectedCount);
    }

    private void updateTitleText() {
        // The localized title is set first and then overwritten while in STATE_SECOND.
        titleText.setText(DynamicLangController.getPluginString(R.string.period_base_NewsHomeCloseFeedBackDialog_string_6));
        if(this.selectionMode == ListStyle.STATE_SECOND){
            titleText.setText("选择喜欢的分类，让内容更懂你");
        }
    }

    private void updateConfirmButton(int selectedCount) {
        confirmButton.setText(DynamicLangController.getPluginString(R.string.period_base_NewsHomeCloseFeedBackDialog_string_4));
        // Clickable only with at least one selection. handleClick also returns early when none is
        // selected.
        if (selectedCount > 0) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.tornevia_feedback_confirm_pressed);
        } else {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.tornevia_feedback_confirm_normal);
        }
    }

    public void setUseOffset(boolean useOffset) {
        // Decides whether bottomSpace counts in the below-anchor space check.
        this.useOffset = useOffset;
    }

    public void setCallback(FeedBackCallback callback) {
        this.callback = callback;
    }

    public NewsHomeCloseFeedBackDialog setMargin(int margin) {
        // Returns this so calls can be chained; readDimensions sets the default of 4dp.
        this.margin = margin;
        return this;
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Runs from the static initializer, so the onClick and getSystemService descriptors exist
     * before any constructor or click uses them.
     */
    private static void preClinit() {
        Factory factory = new Factory("NewsHomeCloseFeedBackDialog.java", NewsHomeCloseFeedBackDialog.class);

        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1"
                , "onClick", "com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog", "android.view.View"
                , "v", "", "void"), 576);

        getSystemServiceJoinPoint = factory.makeSJP(JoinPoint.METHOD_CALL, factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 700);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T rethrows the original throwable unchanged without a
        // throws clause.
        throw (T) thrown;
    }

    static {
        preClinit();
    }
}
