/*
 * Square image tile with a positioned tag label and a caption, sized so that two tiles span the
 * screen width. The constructor fixes the side length and inflates the layout into this view.
 * setData then loads the first image at that size, places or hides the tag according to the
 * model's TagPosition, and sets the tag and title text.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.TagPosition;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

public class NewsTopicRecommendCRView extends RelativeLayout {
    private LoaderImageView mIV;
    private TextView mTvTag;
    private TextView mTvContent;

    private int mItemLength;

    public NewsTopicRecommendCRView(Context context) {
        super(context);
        // Half the screen width after a 5dp gap. For example, 1080px at density 3 gives (1080 -
        // 15) / 2 = 532, with integer division dropping the half pixel.
        mItemLength = (DeviceUtils2.getDisplayWidth(context) - DeviceUtils2.dpToPx(context, 5)) / 2;
        initView(context);
    }

    private void initView(Context context) {
        View parent = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_item_news_topic_recommend, this, true);
        mIV = parent.findViewById(R.id.loader_image);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIV.getLayoutParams();
        // Width and height both use the same length, so the tile is square.
        lp.height = lp.width = mItemLength;
        mIV.setLayoutParams(lp);
        mTvTag = parent.findViewById(R.id.tvTag);
        mTvContent = parent.findViewById(R.id.tvContent);
    }

    public void setData(CRModel crModel) {
        // With no images, nothing is loaded and mIV keeps whatever it showed before.
        if (crModel.images != null && !crModel.images.isEmpty()) {
            Context mContext = getContext();
            ImageOptions options = ViewUtil.getImageLoadParams();
            // Requests the load at the tile size, with one color for both the default and the fail
            // holder.
            options.width = options.height = mItemLength;
            options.defaultHolder = options.failHolder =R.color.all_black;
            options.tag = mContext.hashCode();
            ImageLoader.getInstance().loadImageWithUrl(mContext, mIV, crModel.images.get(0), options, null);
        }
        // Set visible first so a view rebound after a HIDE model shows its tag again; only HIDE
        // turns it off below.
        mTvTag.setVisibility(VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTvTag.getLayoutParams();
        TagPosition tp = crModel.getTagPosition();
        // The TOP positions set only horizontal gravity, and FrameLayout places these at the top.
        // Any other value, including null, leaves the previous gravity unchanged.
        if (tp == TagPosition.TOP_LEFT) lp.gravity = Gravity.LEFT;
        else if (tp == TagPosition.TOP_RIGHT) lp.gravity = Gravity.RIGHT;
        else if (tp == TagPosition.BOTTOM_LEFT) lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        else if (tp == TagPosition.BOTTOM_RIGHT) lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        else if (tp == TagPosition.HIDE) mTvTag.setVisibility(GONE);
        mTvTag.setText(crModel.getTag());
        mTvContent.setText(crModel.title);
    }

}
