/*
 * Reusable title bar with a title, left and right image or text buttons, an optional status bar
 * strip and a one-pixel bottom line. The constructor inflates getLayout() into this view, and
 * findViews binds the child views; subclasses can change both by overriding them.
 * setCustomTitleBar replaces all of that with a status bar view stacked above a caller-supplied
 * content view, and replays showStatusBar if it was called earlier. Most setters return this for
 * chaining and treat -1 as hide or leave unchanged. The bar registers with ProtocolUIManager while
 * attached and visible, and unregisters when hidden or detached.
 */
package com.oblatia.framework.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.base.TitleBar;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

/**
 * 公用头部(动态国际化，换肤)
 */
public class TitleBarCommon extends RelativeLayout implements TitleBar {

    protected TextView titleView; // title
    protected ImageView leftImageView;
    protected ImageView rightImageView;
    protected TextView leftTextView;
    protected TextView rightTextView;
    /**
     * Points at the inflated default layout after construction and at the caller's content view
     * after setCustomTitleBar. The background color setter, the title bar click listener and
     * getTitleBar all act on whichever view it holds.
     */
    protected View titleContainer;
    protected View statusBar;
    protected View bottomLine;
    protected Context context;
    protected RelativeLayout titleBarBg;
    private ViewGroup parentGroup;
    /**
     * Activity recorded by showStatusBar or bindActivity; used again when a rebuilt custom bar
     * replays the status bar.
     */
    private Activity activity;
    /**
     * Optional inflater from setLayoutInflater; when set, it is used instead of View.inflate to
     * inflate a custom layout id.
     */
    private LayoutInflater layoutInflater;
    /**
     * statusBarShown, statusBarHeight and statusBarColor record the last showStatusBar call, so
     * that setCustomTitleBar can apply it again to the newly built status bar view.
     */
    private boolean statusBarShown = false;
    private int statusBarHeight = 0;
    private static final String TAG = "TitleBarCommon";
    private int statusBarColor = 0; // 状态栏的背景色

    public TitleBarCommon(Context context) {
        this(context, null);
    }


    public TitleBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Logger2.info(TAG,"Cost TitleBarCommon 1111");
        // getLayout is called during construction, so a subclass override runs before that
        // subclass's own fields are initialised.
        titleContainer = ViewFactory.from(context).getLayoutInflater().inflate(getLayout(), this, true);
        Logger2.info(TAG,"Cost TitleBarCommon 222");

        // findViews also runs from the constructor, so a subclass that overrides it is under the
        // same limitation.
        findViews();
    }


    @Override
    public void setCustomTitleBar(View view) {
        // A null view hides the bar and keeps the current children. Otherwise every child is
        // removed and rebuilt as a hidden status bar view with id statusBar, followed by a
        // container placed below it, which attachContent fills. Fields such as titleView are not
        // rebound here, so they still refer to the views of the default layout.
        if (view == null) {
            setVisibility(View.GONE);
            return;
        }
        removeAllViews();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        statusBar = new View(context);
        statusBar.setId(R.id.statusBar);
        addView(statusBar, rlp);
        statusBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rlp2.addRule(RelativeLayout.BELOW, R.id.statusBar);
        RelativeLayout titleContainer = new RelativeLayout(context);
        addView(titleContainer, rlp2);
        attachContent(titleContainer, view);
        // The rebuild created a new, hidden status bar view, so a status bar requested earlier is
        // applied again with the stored activity, height and color.
        if (statusBarShown) {
            showStatusBar(activity, statusBarHeight, statusBarColor);
        }
    }

    @Override
    public void setCustomTitleBar(int layoutId) {
        try {
            // Performs the same rebuild as the View overload but inflates layoutId itself; an id
            // of zero or less hides the bar instead, and any exception is caught and printed.
            if (layoutId <= 0) {
                setVisibility(View.GONE);
                return;
            }
            removeAllViews();
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            statusBar = new View(context);
            statusBar.setId(R.id.statusBar);
            addView(statusBar, rlp);
            statusBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rlp2.addRule(RelativeLayout.BELOW, R.id.statusBar);
            RelativeLayout titleContainer = new RelativeLayout(context);
            addView(titleContainer, rlp2);
            View content;
            if (layoutInflater != null) {
                // Inflating with a null parent drops the layout root's own layout parameters;
                // attachContent supplies match-parent parameters in their place.
                content = layoutInflater.inflate(layoutId, null);
            } else {
                content = View.inflate(context, layoutId, null);
            }
            attachContent(titleContainer, content);
            if (statusBarShown) {
                showStatusBar(activity, statusBarHeight, statusBarColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stacks three children in the container: a full-size titleBarBg first so that it draws
     * behind, then the content on top, then a one-pixel bottom line at the bottom edge, colored
     * from the skin. The parameter shadows the field, which is repointed at the content view
     * rather than at the container.
     */
    private void attachContent(RelativeLayout titleContainer, View content) {
        this.titleContainer = content;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBarBg = new RelativeLayout(context);
        titleContainer.addView(titleBarBg, rlp);
        titleContainer.addView((View) content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        bottomLine = new View(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Any non-zero subject turns on this boolean rule, pinning the line to the container's
        // bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        titleContainer.addView(bottomLine, params);
        SkinManager2.getInstance().setBackgroundColor(bottomLine, R.color.black_e);
    }

    @Override
    public TitleBarCommon setRightIconRes(int color) {
        // Sets the right image view from a skin drawable id and hides the right text view. -1 hides
        // the image.
        if (color != -1) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageDrawable(SkinManager2.getInstance().getDrawable(color));
            // TODO 可以考虑添加过度效果
            rightTextView.setVisibility(GONE);
        } else {
            rightImageView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * An empty URL hides the right image at once. Otherwise the image loads asynchronously and is
     * shown only when a non-null bitmap arrives, so a failed load leaves the view as it was. The
     * right text view is hidden in both cases.
     */
    public TitleBarCommon setRightImageUrl(String headUrl) {
        if (!StringUtils.isEmpty(headUrl)) {
            ImageOptions imageOptions = new ImageOptions();
            ImageLoader.getInstance().loadImageFile(getContext(), headUrl, imageOptions, new AbstractImageLoader.LoadCallback() {
                @Override
                public void onProgress(int total, int current) {
                }

                @Override
                public void onExtend(Object... args) {

                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap,
                                      String url, Object... args) {
                    if (bitmap != null) {
                        rightImageView.setImageBitmap(bitmap);
                        rightImageView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(String url, Object... args) {
                }
            });
        } else {
            rightImageView.setVisibility(View.GONE);
        }
        rightTextView.setVisibility(GONE);
        return this;
    }

    @Override
    public TitleBarCommon setRightClickListener(View.OnClickListener listener) {
        // The right side shows either its text or its image.
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
        return this;
    }

    public TitleBarCommon setRightImageClickListener(View.OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
        return this;
    }

    public TitleBarCommon setRightTextClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
        return this;
    }

    /**
     * Unlike setRightEnabled, this changes only the text view and leaves its clickable state
     * alone.
     */
    public TitleBarCommon setRightTextEnabled(boolean enabled) {
        if (rightTextView != null) {
            rightTextView.setEnabled(enabled);
        }
        return this;
    }

    public TitleBarCommon setRightText(int stringId) {
        // A stringId of -1 hides the right text; any other id is resolved through
        // DynamicLangController.getPluginString. The right image is hidden either way, since both
        // share that side.
        if (stringId != -1) {
            rightTextView.setText(DynamicLangController.getPluginString(stringId));
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
        rightImageView.setVisibility(View.GONE);
        return this;
    }


    @Override
    public TitleBarCommon setRightText(String text) {
        // Empty text hides the right text view; the right image is hidden in both cases.
        if (!TextUtils.isEmpty(text)) {
            rightTextView.setText(text);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
        rightImageView.setVisibility(View.GONE);
        return this;
    }

    @Override
    public TitleBarCommon setTitleBarBackgroundColor(int color) {
        // Opaque white packs to -1, so passing it clears the background drawable instead of
        // painting it white.
        if (color != -1) {
            titleContainer.setBackgroundColor(color);
        } else {
            titleContainer.setBackgroundDrawable(null);
        }
        return this;
    }

    @Override
    public TitleBarCommon setTitleTextColor(int color) {
        // -1 leaves the title color unchanged, which also makes opaque white a no-op here;
        // setRightTextColor2 and setLeftTextColor follow the same rule.
        if (color != -1) {
            titleView.setTextColor(color);
        }
        return this;
    }

    public TitleBarCommon setRightTextColor2(int color) {
        if (color != -1) {
            if (rightTextView != null) {
                rightTextView.setTextColor(color);
            }
        }
        return this;
    }

    public TitleBarCommon setRightEnabled(boolean enabled) {
        // Enabled and clickable state are set together on both right views, but only when
        // rightTextView is non-null.
        if (rightTextView != null) {
            rightTextView.setEnabled(enabled);
            rightTextView.setClickable(enabled);
            rightImageView.setEnabled(enabled);
            rightImageView.setClickable(enabled);
        }
        return this;
    }

    public TitleBarCommon setTitleText(int resString) {
        // A resString of -1 hides the title; any other id is resolved through
        // DynamicLangController.getPluginString and shown.
        if (resString != -1) {
            titleView.setText(DynamicLangController.getPluginString(resString));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The arguments are stored first so that setCustomTitleBar can replay them later. A color of 0
     * takes the StatusBarController default, and a height of 0 takes the device status bar height.
     * The bar then grows to that height plus the pixel size of 44dp from DeviceUtils.dpToPx.
     */
    public void showStatusBar(Activity activity, int height, int color) {
        try {
            statusBarShown = true;
            statusBarHeight = height;
            this.activity = activity;
            statusBarColor = color;
            // Because of this early return, a second call with another color or height records the
            // new values but does not repaint a strip that is already visible.
            if (statusBar.getVisibility() == View.VISIBLE) {
                return;
            }
            statusBar.setVisibility(View.VISIBLE);
            if (color == 0) {
                color = StatusBarController.getInstance().getDefaultColor();
            }
            statusBar.setBackgroundColor(color);
            // Statusbar heigth += 44
            if (height == 0) {
                height = DeviceUtils.getStatusBarHeight(activity);
            }
            statusBar.getLayoutParams().height = height;
            statusBar.requestLayout();
            // Needs this bar to have layout parameters already, which it has once added to a
            // parent; any exception is caught and printed below.
            getLayoutParams().height = height + DeviceUtils.dpToPx(activity.getApplicationContext(), 44);
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the container color, back arrow and text colors from SkinManager2; the back arrow is
     * marked auto-mirrored so that it flips in right-to-left layouts.
     */
    @Deprecated
    public void applySkin() {
        // TODO 可以考虑添加过度效果
        this.titleContainer.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.white_an));
        leftImageView.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black));
        leftImageView.getDrawable().setAutoMirrored(true);
        titleView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
        rightTextView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
        leftTextView.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
    }

    @Override
    public TitleBarCommon setLeftClickListener(View.OnClickListener listener) {
        // The left side shows either its image or its text.
        leftImageView.setOnClickListener(listener);
        leftTextView.setOnClickListener(listener);
        return this;
    }

    @Override
    public ImageView getIvLeft() {
        return leftImageView;
    }

    @Override
    public ImageView getIvRight() {
        return rightImageView;
    }

    /**
     * Subclasses override this to inflate another layout, which must provide the ids that
     * findViews looks up unless findViews is overridden too.
     */
    public int getLayout() {
        return R.layout.layout_base_header_common;
    }

    @Override
    public View getLeftButtonView() {
        return leftImageView;
    }

    @Override
    public TextView getLeftTextView() {
        return leftTextView;
    }

    @Override
    public View getRightButtonView() {
        return rightImageView;
    }

    @Override
    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getStatusBar() {
        return statusBar;
    }

    /**
     * Unlike getTitleStr, this call is not guarded, so it throws when titleView is null.
     */
    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public View getTitleBar() {
        return titleContainer;
    }

    public RelativeLayout getTitleBarBg() {
        return titleBarBg;
    }

    /**
     * Returns only the fixed 44dp content height in pixels; any status bar height added by
     * showStatusBar is not included.
     */
    @Deprecated
    public int getTitleBarHeight() {
        return DeviceUtils.dpToPx(context, 44);
    }

    @Override
    public View getTitleContainer() {
        return titleContainer;
    }

    /**
     * Returns an empty string when titleView is null or reading it throws.
     */
    @Override
    public String getTitleStr() {
        try {
            if (titleView != null) {
                return String.valueOf(titleView.getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public TextView getTvLeft() {
        return leftTextView;
    }

    @Override
    public TextView getTvRight() {
        return rightTextView;
    }

    @Override
    public TextView getTvTitle() {
        return titleView;
    }

    public View getViewBottomLine() {
        return bottomLine;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only if visible at attach time; a bar that becomes visible later while
        // attached is not registered by this path.
        if (getVisibility() == VISIBLE) {
            ProtocolUIManager.getInstance().registerTitleBar(this);
            Log.d(TAG,"==>onAttachedToWindow");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters regardless of visibility, pairing with the registration in
        // onAttachedToWindow.
        super.onDetachedFromWindow();
        Log.d(TAG,"==>onDetachedFromWindow");
        ProtocolUIManager.getInstance().unRegisterTitleBar(this);
    }

    /** Shows the right text button in place of the right icon. */
    public void initRightButton() {
        rightImageView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /** Puts these drawables left and right of the title text; null leaves that side empty. */
    public TitleBarCommon setTitleIcons(Drawable left, Drawable right) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        return this;
    }

    @Deprecated
    public void hideLeftIcon() {
        leftImageView.setVisibility(View.GONE);
    }

    /**
     * 设置左右标题栏的相关事件
     *
     * @param leftListener
     * @param rightListener
     */
    @Override
    public TitleBarCommon setLeftAndRightClickListeners(OnClickListener leftListener, OnClickListener rightListener) {
        // Sets both image views in one call.
        leftImageView.setOnClickListener(leftListener);
        rightImageView.setOnClickListener(rightListener);
        return this;
    }

    /**
     * 设置左右ImageView的icon
     * noinspection ResourceType
     */
    @Override
    public TitleBarCommon setTitleBarColors(int leftCloseColor, int rightCloseColor) {
        // -1 hides that side's image, and any other value is used as a skin drawable id; the left
        // drawable is made auto-mirrored again each time it is replaced.
        if (leftCloseColor != -1) {
            leftImageView.setImageDrawable(SkinManager2.getInstance()
                    .getDrawable(leftCloseColor));
            leftImageView.getDrawable().setAutoMirrored(true); // 自动镜像适配
            leftImageView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.GONE);
        }
        if (rightCloseColor != -1) {
            rightImageView.setImageDrawable(SkinManager2.getInstance()
                    .getDrawable(rightCloseColor));
            rightImageView.setVisibility(View.VISIBLE);
        } else {
            rightImageView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * bgRes is passed to getPluginString as a string id; -1 hides the left text.
     */
    public TitleBarCommon setLeftText(int bgRes) {
        if (bgRes != -1) {
            leftTextView.setText(DynamicLangController.getPluginString(bgRes));
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public TitleBarCommon setTitleBarClickListener(View.OnClickListener listener) {
        // Acts on the current titleContainer, so after setCustomTitleBar the listener goes on the
        // custom content view.
        titleContainer.setOnClickListener(listener);
        return this;
    }

    @Override
    public TitleBarCommon setLeftIconRes(int color) {
        if (color != -1) {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageDrawable(SkinManager2.getInstance().getDrawable(color));
        } else {
            leftImageView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * This setter and the other view setters below only replace the field; the new view is not
     * added to the layout, but later setters and getters act on it.
     */
    @Override
    public void setIvLeft(ImageView iv) {
        this.leftImageView = iv;
    }

    @Override
    public void setIvRight(ImageView iv) {
        this.rightImageView = iv;
    }

    @Override
    public void setLayoutInflater(LayoutInflater inflater) {
        // Takes effect on the next setCustomTitleBar(int) call.
        this.layoutInflater = inflater;
    }

    @Override
    public void setTitle(String title) {
        // Exceptions, such as when titleView has been set to null, are caught and printed.
        try {
            titleView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TitleBarCommon setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftTextView.setText(text);
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public TitleBarCommon setTitleRes(int resId) {
        // Alias of setTitleText, as is setTitle(int) below.
        return setTitleText(resId);
    }

    @Override
    public TitleBarCommon setLeftTextColor(int color) {
        if (color != -1 && leftTextView != null) {
            leftTextView.setTextColor(color);
        }
        return this;
    }

    @Override
    public TitleBarCommon setRightTextColor(int color) {
        return setRightTextColor2(color);
    }

    @Override
    public TitleBarCommon setTitle(int resId) {
        return setTitleText(resId);
    }

    @Override
    public void setTitleContainer(View view) {
        // Repoints titleContainer without changing the view tree; the background color setter and
        // the title bar click listener then target this view.
        this.titleContainer = view;
    }

    @Override
    public TitleBarCommon setTitleClickListener(OnClickListener rightListener) {
        titleView.setOnClickListener(rightListener);
        return this;
    }

    @Override
    public void setTvLeft(TextView tv) {
        this.leftTextView = tv;
    }

    @Override
    public void setTvRight(TextView tv) {
        this.rightTextView = tv;
    }

    @Override
    public void setTvTitle(TextView tv) {
        this.titleView = tv;
    }


    public void setViewBottomLine(View bottomLine) {
        this.bottomLine = bottomLine;
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // GONE or INVISIBLE unregisters from ProtocolUIManager; setting VISIBLE again does not
        // re-register the bar, which happens only on the next attach.
        if (visibility == GONE || visibility == INVISIBLE) {
            ProtocolUIManager.getInstance().unRegisterTitleBar(this);
        }
    }

    public void bindActivity(Activity activity2, ViewGroup decorView) {
        // Stores the activity for a later status bar replay and keeps decorView in parentGroup.
        activity = activity2;
        parentGroup = decorView;
    }

    /**
     * 设置子类viewid，供子类调用
     * noinspection All
     */
    @Cost
    public void findViews() {
        // findViewById yields null for any id the layout lacks; the left image is the exception,
        // because its drawable is read immediately below.
        titleBarBg = (RelativeLayout) titleContainer.findViewById(R.id.rlTitleBarBg);
        statusBar = titleContainer.findViewById(R.id.statusBar);
        titleView = (TextView) titleContainer.findViewById(R.id.baselayout_tv_title);

        // When AppPackageChecker.isAlternateApp() is true, the title size comes from text_size_17
        // and is applied in pixels, because getDimension already returns pixels.
        if (AppPackageChecker.isAlternateApp()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_17));
        }

        leftImageView = (ImageView) titleContainer.findViewById(R.id.baselayout_iv_left);
        leftImageView.getDrawable().setAutoMirrored(true); // 自动镜像适配
        leftTextView = (TextView) titleContainer.findViewById(R.id.baselayout_tv_left);
        rightImageView = (ImageView) titleContainer.findViewById(R.id.baselayout_iv_right);
        rightTextView = (TextView) titleContainer.findViewById(R.id.baselayout_tv_right_dratevio);
        bottomLine = titleContainer.findViewById(R.id.baselayout_bottom_line);
    }

    // 供子类覆写
    public void onViewsReady() {
    }
}
