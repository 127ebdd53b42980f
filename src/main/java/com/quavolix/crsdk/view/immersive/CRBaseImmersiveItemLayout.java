/*
 * Base view for one item of a vertically snapping ad feed. It inflates a shared frame with avatar,
 * tag, author name, close button, shadow layers and a cover title, then inflates the subclass
 * layout from getLayout into mContainer. setData binds a CRModel and its list position, styles the
 * title by the adapter's flow style and installs a click listener. The item is either bright or
 * dark: onBright removes the shadows and schedules the cover title to hide after 3 seconds, and
 * onDark restores them. Clicks pass through the AspectJFix around advice, with the logic in static
 * onClickBody methods.
 */
package com.quavolix.crsdk.view.immersive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.delegate.news.ImmersiveStateChange;
import com.quavolix.crsdk.listener.OriginalClickAction;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

import uc.ImageSize;

/**
 * 1/上下滑广告item
 */
public abstract class CRBaseImmersiveItemLayout extends MonitorEventLinearLayout implements ImmersiveStateChange, View.OnClickListener {

    /**
     * Flow-style values compared against VideoFeedsWalletAdapter.getVideoFlowStyle in setData.
     * Only STYLE_2 gets the larger title and the alternate background.
     */
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    /**
     * Static join-point descriptor for onClick, built once in the static block before any instance
     * can be clicked.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initJoinPointStaticParts();
    }

    /**
     * Screen width, read once when the class loads. It is the target width when sizing mContainer
     * and the blur image.
     */
    protected static final int mImageWidth = DeviceUtils2.getDisplayWidth(
            AppContextHolder.getApplication());
    protected ViewGroup mContainer;
    protected LoaderImageView mIvAvatar;
    protected TextView mTvTag;
    protected TextView mTvName;
    protected View mVClose;
    /**
     * Set only by onBright and onDark. isDark returns its negation, so isBright and isDark are
     * always opposite.
     */
    protected boolean mIsBright;

    /**
     * Assigned by setRecyclerView. While it is null, scrollToTop does nothing.
     */
    protected RecyclerView mRecyclerView;

    protected CRModel mCRModel;

    /**
     * Adapter position of the bound model. It stays -1 until setData runs, and scrollTo treats -1
     * as nothing to scroll to.
     */
    protected int mCurPosition = -1;

    private View mVideoShadowLayer;
    private View mAuthorShadowLayer;
    private View mTitleShadowLayer;
    private TextView mCoverTitleView;
    protected VideoFeedsWalletAdapter mVideoFeedsWalletAdapter;
    /**
     * Delay in milliseconds before hideCoverTitle hides the cover title.
     */
    private long mCurrentCountDownTime = 3000;

    public CRBaseImmersiveItemLayout(Context context) {
        super(context);
        // Every constructor builds the view tree here, so a subclass's initContentView and
        // getLayout run before that subclass's constructor body.
        initView(context);
    }

    public CRBaseImmersiveItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRBaseImmersiveItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // 切面所需的 onClick 方法执行连接点
    private static void initJoinPointStaticParts() {
        // Builds the signature that describes onClick(View) for the join point. It runs from the
        // static block, so onClickStaticPart is set before any click.
        Factory factory = new Factory("CRBaseImmersiveItemLayout.java", CRBaseImmersiveItemLayout.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.immersive.CRBaseImmersiveItemLayout",
                        "android.view.View", "v", "", "void"), 349);
    }

    protected void clickHandle() {
        // The click parameters carry this layout's current width and height.
        final ClickParams cp = new ClickParams(getWidth(), getHeight(), this);
        // Third-party click statistics run first. ViewUtil.clickAd is passed in as the action
        // callback, so the ad opens only if the statistics helper invokes that callback.
        ViewUtil.clickAdThirdPartyStatistics(mCRModel, cp, new OriginalClickAction() {
            @Override
            public void onClick(Object data) {
                ViewUtil.clickAd(getContext(), mCRModel, true, cp);
            }
        });
    }

    public void setTittleShadowVisible() {
        // Only turns the title shadow on; onBright hides it again.
        if (mTitleShadowLayer.getVisibility() == GONE) {
            mTitleShadowLayer.setVisibility(VISIBLE);
        }
    }

    private void checkName(CRModel crModel) {
        // Falls back to a fixed default name when the model, its user or the screen name is
        // missing.
        mTvName.setText(getUserName(crModel));
    }

    private void checkAdTag(CRModel crModel) {
        // The tag view is optional in the layout, so a missing one is skipped.
        if (mTvTag == null) {
            return;
        }
        mTvTag.setText(crModel.getTag());
    }

    private void checkIvAvatar(CRModel crModel) {
        // An empty avatar URL hides the avatar view entirely. Otherwise a 30 dp circular,
        // fixed-size image is requested, with a fixed drawable as both placeholder and failure
        // image.
        if (!TextUtils.isEmpty(getUserAvatar(crModel))) {
            mIvAvatar.setVisibility(View.VISIBLE);
            String url = getUserAvatar(crModel);
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.isCircle = true;
            options.placeholderResId = options.failureResId = R.drawable.apk_first_meetyouicon_home;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            options.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 30);
            options.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 30);
            options.fixedSize = true;
            ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), mIvAvatar, StringUtils.isNullOrEmpty(url) ? "" : url, options, null);
        } else {
            mIvAvatar.setVisibility(View.GONE);
        }
    }

    private void checkTitle(CRModel crModel) {
        if (crModel != null) {
            String title = crModel.title;
            // An empty title hides the view. A non-empty title only sets the text, relying on
            // showCoverTitle in setData having made the view visible first.
            if (TextUtils.isEmpty(title)) {
                mCoverTitleView.setVisibility(View.GONE);
            } else {
                mCoverTitleView.setText(title);
            }
        }
    }

    private String getUserAvatar(CRModel crModel) {
        // Callers pass a non-null model. A missing user gives an empty string, which checkIvAvatar
        // treats as no avatar.
        CRModel.UserModel userModel = crModel.user;
        if (userModel != null) {
            return userModel.avatar;
        } else {
            return "";
        }
    }

    private String getUserName(CRModel crModel) {
        if (crModel != null && crModel.user != null && !StringUtils.isNullOrEmpty(crModel.user.screen_name)) {
            return crModel.user.screen_name;
        }
        return "果果";
    }

    @Override
    public void scrollToTop(final int position, final boolean changeStatus, final boolean refreshStatus) {
        // With changeStatus true (a tap on a dark item), the scroll waits 1000 ms. With false, the
        // scroll is posted for the next message-loop turn, as the countdown auto-advance does.
        if (mRecyclerView != null) {
            if (changeStatus) {
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(position, changeStatus, refreshStatus);
                    }
                }, 1000);
            } else {
                this.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                scrollTo(position, changeStatus, refreshStatus);
                            }
                        }
                );
            }
        }
    }

    // 如果返回true，就表示拦截了默认点击事件
    protected boolean customClickAd(CRModel crModel) {
        // Subclasses return true to take over the click, and clickHandle is then skipped.
        return false;
    }

    private void scrollTo(int position, boolean changeStatus, boolean refreshStatus) {
        // Skips unbound items (-1). The scroller snaps the target item's top edge to the top of
        // the list.
        if (position != -1) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            // The RecyclerView must use a LinearLayoutManager, because the layout manager is cast
            // to that type to start the scroll.
            smoothScroller.setTargetPosition(position);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).startSmoothScroll(smoothScroller);
            // Brightens as soon as the smooth scroll starts, not when it ends.
            if (refreshStatus) {
                onBright();
            }
        }
    }

    @Override
    public boolean isBright() {
        return mIsBright;
    }

    @Override
    public boolean isDark() {
        return !mIsBright;
    }

    @Override
    public void onBright() {
        // 提亮
        if (mVideoShadowLayer != null && mVideoShadowLayer.getVisibility() == VISIBLE) {
            mVideoShadowLayer.setVisibility(GONE);
        }
        // The author and title shadows are hidden even when the video shadow was already gone.
        mAuthorShadowLayer.setVisibility(View.GONE);
        mTitleShadowLayer.setVisibility(View.GONE);
        mIsBright = true;
        // Unless a subclass manages the title, the title is scheduled to disappear after
        // mCurrentCountDownTime.
        if (!customCoverTitle()) {
            hideCoverTitle();
        }
        CRLogUtils.e("CRBaseImmersiveItemLayout", ".......onBright........>" + toString());
    }

    static final void onClickBody(CRBaseImmersiveItemLayout layout, View view, JoinPoint joinPoint) {
        // A bright item opens the ad unless customClickAd claims the click. A dark item scrolls to
        // its own position after 1 s and brightens, without consulting customClickAd.
        if (layout.isBright()) {
            // 非自定义广告，统一走默认点击事件
            if (!layout.customClickAd(layout.mCRModel)) {
                layout.clickHandle();
            }
        } else {
            layout.scrollToTop(layout.mCurPosition, true, true);
        }
    }

    // 点击经由切面环绕执行，实际逻辑在 onClickBody
    @Override
    public void onClick(View view) {
        try {
            // The join point records this layout as both this and target, plus the clicked view.
            // args keeps the order layout, view, join point that the closure's run reads back.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The aspect's around advice receives the closure, and onClickBody runs when the
            // closure's run is invoked.
            aspect.aroundOnClick(new CRBaseImmersiveItemLayoutOnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows anything the advice throws, checked exceptions included, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDark() {
        // All three shadows are restored only when the video shadow exists and is hidden.
        // Otherwise only the state flag and the title change.
        if (mVideoShadowLayer != null && mVideoShadowLayer.getVisibility() == GONE) {
            mVideoShadowLayer.setVisibility(VISIBLE);
            mAuthorShadowLayer.setVisibility(View.VISIBLE);
            mTitleShadowLayer.setVisibility(View.VISIBLE);
        }
        mIsBright = false;
        if (!customCoverTitle()) {
            // A dark item shows the cover title again and cancels any pending hide.
            showCoverTitle();
        }
        CRLogUtils.e("CRBaseImmersiveItemLayout", ".......onDark........>" + toString());
    }

    /**
     * Hook: returning true means onBright and onDark leave the cover title alone.
     */
    protected boolean customCoverTitle() {
        return false;
    }

    public void hideCoverTitle() {
        // Removing the callback first keeps only one pending hide, so repeated brightening
        // restarts the 3000 ms delay.
        if (mCoverTitleView != null && mCoverTitleView.getVisibility() == View.VISIBLE) {
            mCoverTitleView.removeCallbacks(mCovertTitleRunnable);
            mCoverTitleView.postDelayed(mCovertTitleRunnable, mCurrentCountDownTime);
        }
    }

    public void showCoverTitle() {
        if (mCoverTitleView != null) {
            mCoverTitleView.setVisibility(View.VISIBLE);
            mCoverTitleView.removeCallbacks(mCovertTitleRunnable);
        }
    }

    /**
     * Shared hide action. hideCoverTitle posts it, and showCoverTitle and detach remove it.
     */
    private Runnable mCovertTitleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCoverTitleView != null) {
                mCoverTitleView.setVisibility(View.GONE);
            }
        }
    };

    protected void setListener() {
    }

    protected void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Attaches the shared frame to this layout; the views below are looked up in that frame.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_item_immersive_base, this, true);
        mContainer = (ViewGroup) findViewById(R.id.base_container); // 适配layout容器
        mIvAvatar = (LoaderImageView) findViewById(R.id.iv_avatar);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvName = (TextView) findViewById(R.id.tv_author_name);
        mVClose = (View) findViewById(R.id.iv_close);
        mVideoShadowLayer = findViewById(R.id.tv_video_shadow_layer);
        mAuthorShadowLayer = findViewById(R.id.rl_author_layout_shadow);
        mTitleShadowLayer = findViewById(R.id.rl_information_layout_shadow);
        mCoverTitleView = (TextView) findViewById(R.id.video_cover_title);
        ViewGroup placeholderContainer = (ViewGroup) findViewById(R.id.base_container_placeholder);
        // The subclass hook runs after the shared views are found but before the subclass layout
        // is inflated. At this point it sees only the base frame inside the container.
        initContentView(context, mContainer);
        // 获取不同样式布局
        if (getLayout() != 0) {
            // The subclass layout is added into mContainer; a value of 0 adds nothing.
            ViewFactory.from(context).getLayoutInflater().inflate(getLayout(), mContainer, true);
        }
        // Moves the placeholder container to the end of mContainer's children, so it draws above
        // the content inflated just before.
        mContainer.bringChildToFront(placeholderContainer);
    }

    protected void initContentView(Context context, ViewGroup container) {

    }

    private void setData(VideoFeedsWalletAdapter videoFeedsWalletAdapter, final CRModel crModel, int position) {
        // A null model leaves the previous binding in place.
        if (crModel == null) {
            return;
        }

        // Without an adapter, the title keeps whatever size and background it already had.
        if (videoFeedsWalletAdapter != null) {
            // 根据不同的流样式来显示不同的皮肤
            int videoFlowStyle = videoFeedsWalletAdapter.getVideoFlowStyle();
            if (videoFlowStyle == CRBaseImmersiveItemLayout.STYLE_2) {
                mCoverTitleView.setTextSize(18);
                mCoverTitleView.setBackgroundResource(R.drawable.cr_video_title_trans_bg_b);

            } else {
                mCoverTitleView.setBackgroundResource(R.drawable.cr_video_title_trans_bg);

            }
        }
        // Showing the title before checkTitle means an empty title ends hidden and a non-empty one
        // ends visible. It also cancels any pending hide left from the previous binding.
        showCoverTitle();// 数据进来后显示标题
        mVideoFeedsWalletAdapter = videoFeedsWalletAdapter;
        mCRModel = crModel;
        // The stored position is used by dark-item clicks and by the countdown's advance to
        // mCurPosition + 1.
        mCurPosition = position;
        checkIvAvatar(mCRModel);
        checkAdTag(mCRModel);
        checkName(mCRModel);
        // After this, a new listener holding this model replaces any earlier click listener on the
        // item.
        checkTitle(mCRModel);
        // 点击事件
        setOnClickListener(
                new CRBaseImmersiveItemLayoutClickListener(this, crModel)
        );

    }

    public void setData(VideoFeedsWalletAdapter mVideoFeedsWalletAdapter, CRModel mCRModel, boolean setBeforePic, int position) {
        if (mCRModel == null) {
            return;
        }
        setData(mVideoFeedsWalletAdapter, mCRModel, position);
        // Pre-sizing example: a 750x1000 model image on a 1080 px screen makes the container 1080
        // * 1000 / 750 = 1440 px. Multiplying before dividing keeps integer precision.
        if (setBeforePic) {
            // 提前高度
            ImageSize imageSize = ViewUtil.getImageSize(mCRModel, ImageCRType.DEFAULT_BIG_IMAGE.getSize());
            ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
            layoutParams.height = mImageWidth * imageSize.getHeight() / imageSize.getWidth();
            mContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Layout resource that initView inflates into mContainer; 0 adds nothing. It is called during
     * construction, so it must not rely on subclass fields.
     */
    public abstract int getLayout();

    /**
     * Base items ignore the listener; the countdown subclass stores it.
     */
    @Override
    public void setOnFinishListener(ImmersiveStateChange.OnFinishListener finishListener) {
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public View getCloseV() {

        return mVClose;
    }

    public View getContainerShadowLayer() {

        return mVideoShadowLayer;
    }

    protected boolean showDetailBtn(CRModel crModel) {
        return false;
    }

    /**
     * Empty lifecycle hooks; the countdown subclass pauses and resumes its timer through them.
     */
    @Override
    public void onActiivtyPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending cover-title hide so it cannot fire after detach.
        mCoverTitleView.removeCallbacks(mCovertTitleRunnable);
    }

    protected boolean showDetailBtnBright(CRModel crModel) {
        return false;
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, escape a method that declares
     * none. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
