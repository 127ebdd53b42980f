/*
 * Shows a single ad as a padded banner in the pregnancy home list. It has a picture, a small tag
 * and a close button, and neither a title view nor a bottom layout. initContentView inflates the
 * banner into the parent and sizes the tag and padding. updateContentView uses only the first
 * model in params.mList, sizes the image to the display width minus padding, and wires close to
 * both the controller and the remove listener. BannerVH wraps the view for RecyclerView.
 */
package com.quavolix.crsdk.view.pregnancy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.banner.view.CRBaseBannerView;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRPregnancyHomeBottomLayout;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

public class CRPregnancyHomeBanner extends CRPregnancyHomeBase {
    private LoaderImageView mIvPic;
    private TextView mTvTag;
    private ImageView mIvClose;

    public CRPregnancyHomeBanner(Context context) {
        super(context);
    }

    public CRPregnancyHomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The banner layout has no title, so null is returned.
     */
    @Override
    protected TextView getTitleView() {
        return null;
    }

    @Override
    public CRPregnancyHomeBottomLayout getBottomLayout() {
        return null;
    }

    @Override
    protected void initContentView(Context context, LinearLayout parent) {
        View view = ViewFactory.from(context)
                .getLayoutInflater()
                .inflate(R.layout.cr_base_banner, parent);
        mIvPic = view.findViewById(R.id.ivPic);
        mTvTag = view.findViewById(R.id.tvTag);
        mIvClose = view.findViewById(R.id.ivClose);

        // The tag uses 7 sp text and 2 dp by 1 dp padding. The tag and close button both get the
        // same 4 dp margin below.
        mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
        int horMargin = DeviceUtils2.dpToPx(context, 2.0f);
        int verMargin = DeviceUtils2.dpToPx(context, 1.0f);
        mTvTag.setPadding(horMargin, verMargin, horMargin, verMargin);

        // 设置icon位置
        int margin = DeviceUtils2.dpToPx(context, 4.0f);
        CRBaseBannerView.setMargin(mTvTag, margin);
        CRBaseBannerView.setMargin(mIvClose, margin);

        // 设置padding
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pregnancy_home_banner_padding);
        // The same dimen is read again in updateContentView, so the image width and this padding
        // stay in step.
        parent.setPadding(padding,padding,padding,padding);
    }

    @Override
    protected void updateContentView(Params params) {
        // There is no null check here: params must be non-null and mList must have at least one
        // element.
        final CRModel crModel = params.mList.get(0);
        Context context = getContext();
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pregnancy_home_banner_padding);
        // For example, a 1080 px display with 24 px padding gives an image width of 1080 − 48 =
        // 1032 px.
        int width = DeviceUtils2.getDisplayWidth(context) - padding * 2;

        // 图片
        CRCircleBase.setBigImage(context, crModel, mIvPic, width, 4);

        // tag
        mTvTag.setText(crModel.getTag());
        ViewUtil.initTagPosition(mTvTag, crModel);

        // Each update replaces the previous close listener, so only the latest params and model
        // are used.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a remove listener the close tap does nothing. With one, the ad is closed
                // first and then removal is requested at ordinal − 1, read from mList when tapped;
                // for example, ordinal 3 asks to remove position 2.
                if (params.mRemoveListener != null) {
                    CRController.getInstance().closeAD(crModel);
                    params.mRemoveListener.onRemoveAD(params.mList.get(0).ordinal - 1);
                }
            }
        });
    }

    /**
     * Holds a typed reference to the banner, so the adapter can bind it without casting itemView.
     */
    public static class BannerVH extends RecyclerView.ViewHolder {
        public CRPregnancyHomeBanner mView;

        public BannerVH(CRPregnancyHomeBanner view) {
            super(view);
            mView = view;
        }
    }
}
