/*
 * Builds the ad header row: a horizontal LinearLayout that inflates cr_sponsor_info_top_title into
 * itself and keeps its close button, tag, name and avatar views. For a non-null model, setData
 * sets close visibility, tag text, user name and avatar, in that order. A close click listener is
 * attached separately through setOnCloseClickListener, which also widens the button's touch area.
 */
package com.quavolix.crsdk.view.topicdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.TouchAreaExtender;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DisplayUtils;

import app.AppContextHolder;

public class CRTopicDetailHeaderItemLayout extends LinearLayout {

    private View mVClose;
    private TextView mTvTag;
    private TextView mTvName;// 用户名
    private LoaderImageView mIvAvatar;// 用户头像

    public CRTopicDetailHeaderItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public CRTopicDetailHeaderItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CRTopicDetailHeaderItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void checkName(CRModel adModel) {
        String name = getUserName(adModel);
        mTvName.setText(name);
    }

    /**
     * Falls back to a fixed display name when the model, its user or the screen name is missing,
     * so checkName always writes some text to the name view.
     */
    private String getUserName(CRModel adModel) {
        if (adModel != null && adModel.user != null && !StringUtils.isEmpty(adModel.user.screen_name)) {
            return adModel.user.screen_name;
        }
        return "示例应用";
    }

    /**
     * 显示 tag
     */
    protected void checkAdTag(CRModel adModel) {
        // Returns quietly when the inflated layout has no tag view; adModel must be non-null here.
        if (mTvTag == null) {
            return;
        }
        mTvTag.setText(adModel.getTag());
    }

    /**
     * 关闭按钮
     */
    protected void checkClose(CRModel adModel) {
        if (mVClose == null) {
            return;
        }
        // Only the hidden case stores the model as the view's tag; a shown close button keeps
        // whatever tag it already had.
        if (adModel.showCloseBtn()) {
            mVClose.setVisibility(VISIBLE);
        } else {
            mVClose.setTag(adModel);
            mVClose.setVisibility(GONE);
        }
    }

    /**
     * An empty or null avatar URL hides the avatar view. Otherwise the image loads into a 40dp
     * square, cropped to a circle, with one default icon used as both placeholder and error image.
     */
    public void checkIvAvatar(CRModel adModel) {
        if (!TextUtils.isEmpty(getUserAvatar(adModel))) {
            mIvAvatar.setVisibility(VISIBLE);
            String imageUrl = getUserAvatar(adModel);
            ImageOptions options = ViewUtil.getImageLoadParams();
            options.centerCrop = true;
            options.errorResId = options.placeholder = R.drawable.apk_first_meetyouicon_home;
            options.scaleType = ImageView.ScaleType.FIT_XY;
            options.height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 40.0F);
            options.width = DisplayUtils.dpToPx(AppContextHolder.getContext(), 40.0F);
            options.circle = true;
            ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), mIvAvatar, StringUtils.isEmpty(imageUrl) ? "" : imageUrl, options, null);
        } else {
            mIvAvatar.setVisibility(GONE);
        }
    }

    public String getUserAvatar(CRModel adModel) {
        // Returns an empty string when there is no user; adModel itself must be non-null, which
        // setData guarantees.
        if (adModel.user != null) {
            return adModel.user.avatar;
        } else {
            return "";
        }
    }

    protected void initView(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // With attachToRoot set to true, the inflated children go into this layout and inflate
        // returns this layout, so the lookups below search its children.
        View item = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_sponsor_info_top_title, this, true);

        mVClose = (View) item.findViewById(R.id.iv_close);
        mTvTag = (TextView) item.findViewById(R.id.tv_tuiguang);
        mTvName = (TextView) item.findViewById(R.id.tv_name);
        mIvAvatar = (LoaderImageView) item.findViewById(R.id.iv_avatar);
    }

    public void setData(CRModel adModel) {
        if (adModel == null) {
            return;
        }
        checkClose(adModel);
        checkAdTag(adModel);
        checkName(adModel);
        checkIvAvatar(adModel);
    }

    /**
     * 关闭事件
     */
    public void setOnCloseClickListener(final OnClickListener listener) {
        if (listener != null && mVClose != null) {
            // Grows the close button's touch area by 5dp on every side, using this layout as the
            // parent. A null listener or a missing close view leaves any earlier setup unchanged.
            TouchAreaExtender.Builder.with(mVClose).parentView(this).all(DisplayUtils.dpToPx(getContext(), 5.0F)).clickListener(listener).build();
        }
    }
}
