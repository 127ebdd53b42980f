/*
 * A view shown after a video completes, displaying the model's first image with a countdown.
 * setData must be called before onComplete. With a model, onComplete arms the countdown
 * (stay_seconds, or 3 when that is not positive), calls ViewUtil.showReport and shows the view;
 * without one, it calls the listener's onClose. When the countdown finishes, the view hides and
 * calls onFinish. Clicks go through AspectJFix.aroundOnClick with a closure whose run calls
 * onClickBody, which passes the model to the third-party click statistics with a callback that
 * calls ViewUtil.clickAd. Detaching clears the countdown animation, hides the view and drops the
 * model.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.listener.VideoLogoListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CountDownView;
import com.quavolix.crsdk.view.base.MonitorEventRelativeLayout;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 倒计时控件
 */
public class CRVideoContainer extends MonitorEventRelativeLayout implements VideoLogoListener, View.OnClickListener {

    private CountDownView mCountDownView;

    /**
     * Receives onFinish when the countdown ends, or onClose when onComplete runs with no model;
     * clearPatch nulls it only while the view is visible.
     */
    private OnFinishListener mOnFinishListener;
    /**
     * Package-visible so the static onClickBody can read it; set by setData and reset to null by
     * clearPatch.
     */
    CRModel mCRModel;
    private TextView mTvTag;
    private LoaderImageView mBg;
    /**
     * Join-point description built once in the static block and shared by every click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        // Runs at class initialization, before any onClick reads joinPointStaticPart.
        initJoinPoints();
    }

    public CRVideoContainer(Context context) {
        super(context);
        initView(context);
    }

    public CRVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRVideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself; every constructor calls this, so the children exist
        // before any other method runs.
        inflate(context, R.layout.cr_layout_immersive_video_count_down, this);
        mCountDownView = (CountDownView) findViewById(R.id.cr_count);
        mBg = (LoaderImageView) findViewById(R.id.iv_bg);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        // The container handles its own clicks through onClick below.
        setOnClickListener(this);
    }

    public void onActiivtyPause() {
        // Only a visible countdown is stopped; a hidden one is left alone.
        if (mCountDownView != null && getVisibility() == View.VISIBLE) {
            mCountDownView.stop();
        }
    }

    public void onActivityResume() {
        if (mCountDownView != null && getVisibility() == View.VISIBLE) {
            // Reloads the countdown with getCurTime() before starting, so it continues from that
            // value rather than from the length set in onComplete.
            mCountDownView.setLoadingTime(mCountDownView.getCurTime());
            mCountDownView.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always clears the countdown, hides the view and drops the model, so a
        // reattached view needs setData and onComplete again.
        clearPatch();
    }

    public interface OnFinishListener {
        void onFinish(CRModel model);

        void onClose(CRModel model);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.mOnFinishListener = onFinishListener;
    }

    @Override
    public void onComplete(int position) {
        if (mCRModel != null) {
            // A new finish callback is set on each call; it reads mCRModel at the moment it fires.
            mCountDownView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {

                @Override
                public void finish() {
                    setVisibility(GONE);
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onFinish(mCRModel);
                    }
                }
            });
            // An empty image URL hides the background image view.
            setImage(getImageUrl(mCRModel), mBg);
            ViewUtil.showReport(mCRModel);
            // The countdown length is stay_seconds when positive, else 3; for example, 0 or -1
            // gives 3.
            if (mCRModel.stay_seconds > 0) {
                mCountDownView.setLoadingTime(mCRModel.stay_seconds);
            } else {
                mCountDownView.setLoadingTime(3);
            }
            mCountDownView.start();
            // Shown only after the countdown has started.
            setVisibility(VISIBLE);
        } else {
            if (mOnFinishListener != null) {
                // With no model, the view's visibility is not changed and onClose receives null.
                mOnFinishListener.onClose(mCRModel);
            }
        }
    }

    /**
     * The remaining player callbacks are not needed here and do nothing.
     */
    @Override
    public void onPrepared(int position) {

    }

    @Override
    public void onStart(int position) {

    }

    @Override
    public void onPause(int position) {

    }

    @Override
    public void onStop(int position) {

    }

    @Override
    public void onProgress(int position, long time, long duration) {

    }

    @Override
    public void onStartSeek(int position) {

    }

    @Override
    public void onStopSeek(int position) {

    }

    @Override
    public void onPlayEvent() {

    }

    @Override
    public void setPlaySource(String url) {

    }

    public void setData(CRModel model) {
        mCRModel = model;
    }

    public static String getImageUrl(CRModel model) {
        // The model must not be null; returns the first image, or an empty string, which setImage
        // treats as no image.
        if (model.images != null && !model.images.isEmpty()) {
            return model.images.get(0);
        }
        return "";
    }

    protected void setImage(String picPath, LoaderImageView loaderImageView) {
        if (TextUtils.isEmpty(picPath)) {
            loaderImageView.setVisibility(View.GONE);
        } else {
            loaderImageView.setVisibility(View.VISIBLE);
            // Starts from shared load options, then overrides the placeholder and background
            // colors, the failure image and the scaling to FIT_XY.
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.usePlaceholderColor = true;
            options.placeholderColor = SkinManager2.getInstance().getColor(R.color.white_an);//网络请求前默认的颜色
            options.backgroundColor = SkinManager2.getInstance().getColor(R.color.black_f);
            ViewUtil.setFailedPlaceholder(options);
            options.scaleType = ImageView.ScaleType.FIT_XY;
            ImageLoader.getInstance().loadImageWithUrl(getContext(), loaderImageView, picPath, options, null);
        }
    }

    /**
     * 停止倒计时动画，释放监听和广告数据
     */
    private void clearPatch() {
        if (mCountDownView != null) {
            mCountDownView.clearAnimation();
            // The finish listener is released only if the view is still visible at detach; once
            // the view is hidden, the listener is kept.
            if (getVisibility() == VISIBLE && mOnFinishListener != null) {
                mOnFinishListener = null;
            }
        }
        setVisibility(GONE);
        if (mCRModel != null) {
            mCRModel = null;
        }

    }

    private static void initJoinPoints() {
        // Builds the static description of onClick(View v) that every click's join point is made
        // from.
        Factory factory = new Factory("CRVideoContainer.java", CRVideoContainer.class);
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.video.CRVideoContainer", "android.view.View", "v", "", "void"), 202);
    }

    static final void onClickBody(final CRVideoContainer container, View v, JoinPoint joinPoint) {
        // The click parameters carry the container's current width and height and the container
        // itself.
        final ClickParams params =  new ClickParams(container.getWidth(), container.getHeight(),container);
        // The model is read at click time and passed on as it is, null included after clearPatch
        // or before setData.
        ViewUtil.clickAdThirdPartyStatistics(container.mCRModel, params, new OriginalClickAction() {
            @Override
            public void onClick(Object data) {
                ViewUtil.clickAd(container.getContext(), container.mCRModel, true, params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // 点击事件交由切面处理
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFix.aspectOf().aroundOnClick(new CRVideoContainer$OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, is rethrown unchanged without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable be thrown without declaring it; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
