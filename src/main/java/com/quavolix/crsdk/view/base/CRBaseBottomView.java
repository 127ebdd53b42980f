/*
 * Abstract LinearLayout that shows an ad's bottom strip: avatar, name, ad tag and close button.
 * Each constructor inflates the subclass's getLayout into this view and looks up those four
 * children. Any of them may be absent, so every check method tests for null. initData stores the
 * avatar size and then fills the views from a CRModel in a fixed order. Callers apply
 * setOnCloseListener, setOnClickColor and setShowAvatar separately.
 */
package com.quavolix.crsdk.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import app.AppContextHolder;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;

public abstract class CRBaseBottomView extends LinearLayout implements View.OnClickListener {
    public TextView mTvUserName;
    public TextView mTvTag;
    public View mVClose;
    public LoaderImageView mIvAvatar;
    protected boolean isNeedCustomTag = false;// true 时不使用 model 的广告标识
    protected CRBaseItemView mCRBaseItemView;
    private boolean isShowIcon;
    /**
     * Avatar width and height. Zero means getAvatarIconWH falls back to its 16dp default.
     */
    private int avatarIconWH;

    public CRBaseBottomView(Context context) {
        super(context);
        initView(context);
    }

    public CRBaseBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRBaseBottomView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // This runs from the super constructor, before a subclass's own field initializers, so
        // getLayout must not depend on subclass fields.
        ViewFactory.getInstance(context).getLayoutInflater().inflate(getLayout(), this, true);
        mIvAvatar = (LoaderImageView) findView(R.id.iv_avatar);
        mTvTag = (TextView) findView(R.id.tv_tuiguang);
        mVClose = findView(R.id.iv_title_close);
        mTvUserName = (TextView) findView(R.id.tv_name);
    }

    public abstract int getLayout();

    /**
     * Returns null when the id is not in the inflated layout. The cast is unchecked, so a wrong
     * type only fails where the result is assigned.
     */
    protected <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * 传入 model
     *
     * @param model
     */
    public void initData(CRModel model) {
        // Passing zero makes getAvatarIconWH use the 16dp default.
        initData(model, 0);
    }

    public void initData(CRModel model, int avatarIconWH) {
        // This is stored before the null check, so even a null model resets the avatar size.
        this.avatarIconWH = avatarIconWH;
        // 数据为空直接返回
        if (model == null) {
            return;
        }
        // checkAvatar reads getAvatarIconWH, so avatarIconWH has to be assigned above first.
        checkAvatar(model);// 头像
        checkClose(model);// 关闭按钮的显示
        checkUserName(model);// 显示名字
        checkAdTag(model);// 显示广告标识
    }

    /**
     * 不需要显示头像的功能。
     *
     * @param isShow
     */
    public CRBaseBottomView setShowAvatar(boolean isShow) {
        // This only hides the avatar: passing true leaves its current visibility alone. Returns
        // this for chaining.
        if (!isShow && null != mIvAvatar) {
            mIvAvatar.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置是否使用自定义的广告标识
     *
     * @param needCustomTag true 自己定义 false 等于广告标识
     */
    public void setNeedCustomTag(boolean needCustomTag) {
        isNeedCustomTag = needCustomTag;
    }

    /**
     * 设置关闭按钮的显示的逻辑
     *
     * @param model
     */
    private void checkClose(CRModel model) {
        if (mVClose != null) {
            // 如果有关闭的操作功能，显示关闭的icon
            if (model.has_shut_action == 1) {
                mVClose.setVisibility(View.VISIBLE);
            } else {
                mVClose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检查 用户名显示
     *
     * @param model
     */
    private void checkUserName(CRModel model) {
        if (mTvUserName != null) {
            // With no user or an empty screen name, the view shows a fixed placeholder text
            // instead.
            if (null != model.user && !StringUtils.isEmpty(model.user.screen_name)) {
                mTvUserName.setText(model.user.screen_name);
            } else {
                mTvUserName.setText("示例");
            }
        }
    }

    /**
     * 检查头像逻辑
     *
     * @param model
     */
    private void checkAvatar(CRModel model) {
        if (mIvAvatar != null) {
            // A missing user or an empty avatar URL hides the avatar view instead of loading it.
            if (null != model.user && !TextUtils.isEmpty(model.user.avatar)) {
                String avatarUrl = model.user.avatar;
                // Starts from ViewUtil's defaults and then overrides them: disk caching, the same
                // drawable for placeholder and failure, a square size from getAvatarIconWH,
                // stretched to fit, with fade-in.
                ImageOptions options = ViewUtil.getImageLoadParams();
                options.cacheOnDisk = true;
                options.failHolder = options.placeholder = R.drawable.apk_first_meetyouicon_home;
                options.scaleType = ImageView.ScaleType.FIT_XY;
                options.width = getAvatarIconWH();
                options.height = getAvatarIconWH();
                options.fadeEnabled = true;
                ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), mIvAvatar, StringUtils.isEmpty(avatarUrl) ? "" : avatarUrl, options, null);

            } else {
                mIvAvatar.setVisibility(GONE);
            }
        }
    }

    /**
     * 检查"广告"标识
     *
     * @param model
     */
    private void checkAdTag(CRModel model) {
        // Skipped when isNeedCustomTag is true, which leaves whatever tag text a subclass has set.
        if (mTvTag != null && !isNeedCustomTag) {
            mTvTag.setText(model.getTag());
        }
    }

    /**
     * 展示"广告"这两个字
     *
     * @param isShowIcon
     * @param model
     * @return
     */
    protected boolean showTextTag(boolean isShowIcon, CRModel model) {
        // Returns true when icons are off, when recommed_icon is empty, or when iconpos is exactly
        // "right". For example, isShowIcon true, an icon set and iconpos "left" gives false. model
        // must be non-null.
        if (!isShowIcon || StringUtils.isEmpty(model.recommed_icon) || (!StringUtils.isEmpty(model.iconpos) && model.iconpos.equals("right"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置关闭按钮监听
     *
     * @param model
     * @param isFromWrapper 是否上报关闭
     */
    public void setOnCloseListener(final CRModel model, final boolean isFromWrapper, final OnCRRemoveListener listener, final int position) {
        try {
            if (null != mVClose) {
                // The listener captures model, position and the flag at this call. A later call
                // replaces it. Any exception here is swallowed.
                mVClose.setOnClickListener(new CRBaseBottomView$1(this, listener, position, isFromWrapper, model));
            }
        } catch (Exception e) {
        }
    }

    public int getAvatarIconWH() {
        // 未设置时默认 16dp
        return this.avatarIconWH == 0 ? CRSytemUtil.dp2pix(16) : avatarIconWH;
    }

    public void setAvatarIconWH(int avatarIconWH) {
        // Unlike initData, this affects only the next image load done by checkAvatar.
        this.avatarIconWH = avatarIconWH;
    }

    public void setAdBaseItemView(CRBaseItemView mAdBaseItemView) {
        this.mCRBaseItemView = mAdBaseItemView;
    }

    public void setOnClickColor(CRModel model) {
        // Both text views are needed: if either one is missing, neither color changes.
        if (model == null || mTvUserName == null || mTvTag == null) {
            return;
        }
        // 广告被点击，文字颜色置灰
        if (model.isClicked && CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
            mTvUserName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            mTvTag.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
        } else {
            mTvUserName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
            mTvTag.setTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
        }
    }
}
