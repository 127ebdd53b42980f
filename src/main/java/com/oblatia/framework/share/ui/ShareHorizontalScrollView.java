/*
 * Horizontal strip of share-platform buttons that shares a BaseShareInfo to the tapped platform
 * and reports through an optional ShareCallback. Construction picks the platform list and prepares
 * SocialService through an AspectJ around-advice. The items are built once, on the first measure
 * that yields a positive width. Each item's click goes to ItemClickListener, which reads the
 * package-private shareInfo, directShare and shareTypeChoseListener fields and calls back into
 * shareWithController or directShareItem. handleActivityResult passes activity results on to
 * SocialService.
 */
package com.oblatia.framework.share.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.share.ShareConfig;
import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.share.controller.ShareTask;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 分享控件，支持选择平台，支持分享后回调
 */
public class ShareHorizontalScrollView extends HorizontalScrollView {

    /**
     * Package-private so ItemClickListener can read it and replace it with the chooser's result;
     * null makes a tap show the empty-content toast.
     */
    BaseShareInfo shareInfo;
    private LinearLayout container;
    /**
     * Used only when fixed spacing is off: item width = (width - incompleteVisibleWidth in dp
     * converted to px) / fullVisibleCount. With width 1080px and 20dp as 60px, each item is (1080
     * - 60) / 4 = 255px, so 60px of the fifth item shows.
     */
    private int fullVisibleCount = 4;
    private int incompleteVisibleWidth = 20;
    private ShareCallback shareResultCallback;
    /**
     * 是否直接分享
     */
    boolean directShare;
    private ShareType[] shareTypes;
    /**
     * Content width in px, 0 until the first measure that yields a positive size; once positive it
     * also marks the items as built.
     */
    private int width;
    private boolean showShareName = true;
    private ShareDispatcher controller;

    /**
     * Every constructor ends in init, which casts the context to Activity, so the view must be
     * created with an Activity context.
     */
    public ShareHorizontalScrollView(Context context, AttributeSet attrs,
                                     int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        init();
    }

    public ShareHorizontalScrollView(Context context) throws Throwable {
        this(context, null);
    }

    public ShareHorizontalScrollView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    /** 通过分享控制器分享，失败时直接分享 */
    final void shareWithController(ShareType shareType) {
        try {
            ShareDispatcher.shareWithCallback((Activity) getContext(),
                    shareType, shareInfo, shareResultCallback);
        } catch (Exception e) {
            // Any Exception from the dispatcher falls back to a direct share of the same type, so
            // the tap still shares.
            e.printStackTrace();
            directShareItem(shareType);// 有异常还是继续分享，不能造成悲剧
        }
    }

    /***
     * 直接分享
     */
    final void directShareItem(ShareType shareType) {
        ShareTask task = SocialService.getInstance().directShare((Activity) getContext(), shareType, shareInfo);
        // The callback is attached only when one is set; otherwise the task runs without a result
        // callback.
        ShareCallback callback = this.shareResultCallback;
        if (callback != null) {
            task.setShareCallback(callback);
        }
    }

    private void init() throws Throwable {
        // Called from the constructor, so an override of getShareTypeList runs before the
        // subclass's own fields are initialised and must not rely on them.
        shareTypes = getShareTypeList();

        // prepare() 经由 AspectJ 的 SDK 初始化切面执行
        SocialService instance = SocialService.getInstance();
        Activity activity = (Activity) getContext();
        // The join point records the call SocialService.prepare(activity), with this view as
        // caller and the service as target; the closure below carries the same values.
        JoinPoint joinPoint = Factory.makeJP(sJoinPoint, this, instance, activity);
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] args = new Object[]{this, instance, activity, joinPoint};
        // prepare is not called directly: handleSDKInit receives a SocialServiceClosure whose run
        // ends in prepareSocialService.
        SocialService service = (SocialService) aspectjUtil.handleSDKInit(
                new SocialServiceClosure(args).linkClosureAndJoinPoint(4112));
        controller = ShareDispatcher.getInstance();
    }

    private void layoutShareItems() {
        // With no types nothing is added, not even the container.
        if (shareTypes.length <= 0) {
            return;
        }
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        // The container takes the measured content width, which the per-item widths below divide.
        ViewGroup.LayoutParams linearParam = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int rightMargin = ShareConfig.getItemSpacing();
        container.setLayoutParams(linearParam);
        // In fixed-spacing mode the container gets a left padding equal to the spacing, and each
        // item gets a right margin of the same size, giving equal gaps around every item.
        if (ShareConfig.useFixedSpacing()) {
            container.setPadding(rightMargin, 0, 0, 0);
        }
        this.addView(container);

        for (int i = 0; i < shareTypes.length; i++) {
            ShareType shareType = shareTypes[i];

            LayoutInflater inflater = ViewFactory.getInstance(getContext()).getLayoutInflater();
            // The item layout comes from ShareConfig and must contain ivShare and tvShare; it is
            // inflated with no parent, so its LinearLayout params are set explicitly below.
            View view = inflater.inflate(ShareConfig.getItemLayoutId(), null);

            ImageView imageView = (ImageView) view.findViewById(R.id.ivShare);
            SkinManager2.getInstance().setImageDrawable(imageView, shareType.getIconId());

            TextView tvShare = (TextView) view.findViewById(R.id.tvShare);
            tvShare.setText(shareType.getTitleId());
            if (showShareName)
                tvShare.setVisibility(VISIBLE);
            else {
                tvShare.setVisibility(GONE);
            }

            // ItemClickListener reads the platform back from this tag.
            view.setTag(shareType);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (ShareConfig.useFixedSpacing()) {
                // 间隔宽度相同
                layoutParams.rightMargin = rightMargin;
            } else {
                layoutParams.width = (width - DeviceUtils2.dp2px(getContext(),
                        incompleteVisibleWidth))
                        / fullVisibleCount;
            }

            view.setLayoutParams(layoutParams);
            container.addView(view);
            view.setOnClickListener(new ItemClickListener(
                    ShareHorizontalScrollView.this));
        }
    }

    /**
     * 返回显示的类型，默认的分享平台
     */
    protected ShareType[] getShareTypeList() {
        // SHARE_TALK is listed, but ItemClickListener returns without sharing when it is tapped.
        return new ShareType[]{ShareType.WX_FRIENDS, ShareType.WX_CIRCLES,
                ShareType.QQ_FRIENDS, ShareType.SINA, ShareType.QQ_ZONE,
                ShareType.SHARE_TALK};
    }

    public void enableDirectShare() {
        directShare = true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Items are built only once: later measures keep the first width, so size changes don't
        // resize the items. If shareTypes is null at that point, width is still stored and the
        // items are never built.
        if (width <= 0) {
            width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                    - getPaddingRight();
            if (width > 0 && shareTypes != null) {
                layoutShareItems();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /***
     * 设置分享内容
     */
    public void setBaseShareInfo(BaseShareInfo info) {
        shareInfo = info;
    }

    /**
     * @param fullVisibleCount 一屏正常可见项数
     */
    public void setFullVisibleCount(int fullVisibleCount) {
        // Non-positive counts are ignored, which keeps the division by fullVisibleCount away from
        // zero.
        if (fullVisibleCount > 0) {
            this.fullVisibleCount = fullVisibleCount;
        }
    }

    /**
     * 设置边距（显示半个项的宽度） 默认为 20
     */
    public void setIncompleteVisivleWidth(int incompleteVisivleWidth) {
        // Taken in dp and converted when items are laid out; it is read only when fixed spacing is
        // off.
        incompleteVisibleWidth = incompleteVisivleWidth;
    }

    public void setShareResultCallback(ShareCallback shareResultCallback) {
        this.shareResultCallback = shareResultCallback;
    }

    ShareChooser shareTypeChoseListener;

    public void setShareTypeChoseListener(ShareChooser listener) {
        this.shareTypeChoseListener = listener;
    }

    public void setShareTypeList(ShareType[] shareTypeList) {
        this.shareTypes = shareTypeList;
        // invalidate only redraws; a new list matters only if it is set before the items are built
        // on the first positive measure.
        this.invalidate();
    }


    public void setShowShareName(boolean showShareName) {
        this.showShareName = showShareName;
        // Likewise applies only to items not yet built.
        this.invalidate();
    }

    static {
        initJoinPoints();
    }

    /**
     * No initializer, so the value set by the static block above is kept.
     */
    private static JoinPoint.StaticPart sJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("ShareHorizontalScrollView.java", ShareHorizontalScrollView.class);
        // Describes the method-call join point of SocialService.prepare(Activity) returning
        // SocialService.
        sJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 74);
    }

    /**
     * Same init as the other constructors; this form exists only from API 21.
     */
    @TargetApi(VERSION_CODES.LOLLIPOP)
    public ShareHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) throws Throwable {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    /**
     * 被切面包裹的 prepare() 调用
     */
    static final SocialService prepareSocialService(ShareHorizontalScrollView shareHorizontalScrollView, SocialService socialService, Activity instance, JoinPoint joinPoint) {
        // Body that the aspect reaches through SocialServiceClosure; its result is returned from
        // the closure's run.
        return socialService.prepare(instance);
    }
}
