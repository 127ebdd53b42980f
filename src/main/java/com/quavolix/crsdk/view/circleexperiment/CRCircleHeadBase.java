/*
 * Builds the header row of a card. The constructors inflate the subclass's layout and keep its
 * avatar, publisher name, tag and close views. setData fills these from a CRModel and wires up the
 * close button, while resetCircleHeader only resizes the avatar. A close tap goes through
 * FeedBackManager, and only that flow's onClose callback reaches the OnRemoveCRListener. Both
 * public methods rely on initView having found each view in the layout.
 */
package com.quavolix.crsdk.view.circleexperiment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRCloseListener;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.manager.FeedBackManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.TouchAreaExtender;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DisplayUtils;

public abstract class CRCircleHeadBase extends LinearLayout {

    private View mViewRoot;

    private LoaderImageView mIvAvatar;
    private View mViewClose;

    private TextView mTvPublisher;
    private TextView mTvTag;


    public CRCircleHeadBase(Context context) {
        super(context);
        initView(context);
    }


    public CRCircleHeadBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        // With attachToRoot true, inflate returns the parent passed in, so mViewRoot is this
        // layout itself and the lookups below search its newly added children.
        mViewRoot = ViewFactory.getInstance(context).getLayoutInflater().inflate(getLayoutID(), this, true);
        mIvAvatar = (LoaderImageView) mViewRoot.findViewById(R.id.iv_avatar);
        mTvPublisher = (TextView) mViewRoot.findViewById(R.id.tv_publisher);
        mTvTag = (TextView) mViewRoot.findViewById(R.id.tv_tag);
        mViewClose = mViewRoot.findViewById(R.id.iv_close);
    }

    protected abstract int getLayoutID();

    /**
     * 重置头部的大小
     */
    public void resetCircleHeader(int mType) {
        // This returns early when the layout has no iv_avatar, so a subclass layout without an
        // avatar can still be resized safely.
        if (mIvAvatar == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mIvAvatar.getLayoutParams();
        int pxHead32 = DisplayUtils.dpToPx(getContext(), 32.0F);
        int pxHead36 = DisplayUtils.dpToPx(getContext(), 36.0F);
        // Type 0 gives a 32dp square avatar and type 1 a 36dp one. Any other value leaves width
        // and height unchanged, but the params are still re-applied.
        if (mType == 0) {
            layoutParams.width = pxHead32;
            layoutParams.height = pxHead32;
        } else if (mType == 1) {
            layoutParams.width = pxHead36;
            layoutParams.height = pxHead36;
        }
        // Re-setting the params is what makes the view lay out again at the new size. Only
        // changing the fields of the existing params object would not request a new layout.
        mIvAvatar.setLayoutParams(layoutParams);
    }


    public void setData(final CRModel crModel, final OnRemoveCRListener removeListener) {
        Context context = getContext();
        // crModel must not be null because it is dereferenced right away. A model without a user
        // hides the avatar and clears the publisher name, but the tag and close button below are
        // still updated.
        if (crModel.user == null) {
            mIvAvatar.setVisibility(View.GONE);
            mTvPublisher.setText(null);
        } else {
            // An empty avatar URL hides the image. Otherwise the image is loaded as a circle with
            // the home icon drawable as its placeholder, and the view is made visible.
            if (TextUtils.isEmpty(crModel.user.avatar)) {
                mIvAvatar.setVisibility(View.GONE);
            } else {
                ImageOptions imageOptions = ViewUtil.getImageLoadParams();
                imageOptions.roundAsCircle = true;
                imageOptions.roundAsCircle = true;
                imageOptions.placeholderResId = R.drawable.apk_first_meetyouicon_home;
                ImageLoader.getInstance().loadImageWithUrl(context, mIvAvatar, crModel.user.avatar, imageOptions, null);
                mIvAvatar.setVisibility(View.VISIBLE);
            }
            mTvPublisher.setText(crModel.user.screen_name);
        }
        mTvTag.setText(crModel.getTag());

        // Visibility follows showCloseBtn. The click listener below is attached either way.
        mViewClose.setVisibility(crModel.showCloseBtn() ? View.VISIBLE : View.GONE);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close taps go through the feedback flow. The remove listener is told only when
                // that flow calls onClose, and a null listener is skipped.
                FeedBackManager.Companion.getInstance().clickFeedBack(v, null, crModel, new OnCRCloseListener() {
                    @Override
                    public void onClose() {
                        if (removeListener != null) {
                            removeListener.onRemovePaltofrmAD(crModel);
                        }
                    }
                });
            }
        };

        // The close view's touch area is grown by 5dp on every side, with mViewRoot given as the
        // parent. The click listener is installed through this builder rather than set directly on
        // the view.
        TouchAreaExtender.Builder.with(mViewClose).parentView(mViewRoot)
                .all(DisplayUtils.dpToPx(context, 5.0F))
                .clickListener(onClickListener)
                .build();
    }

}
