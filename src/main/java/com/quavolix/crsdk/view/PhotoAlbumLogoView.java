/*
 * Logo image view for a photo album, bound through setData. setData loads the model's first image
 * through AbDataModel's big-image helpers, reports the show through ViewUtil, and installs a click
 * listener that opens the ad.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ImageCRType;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import uc.ImageSize;

public class PhotoAlbumLogoView extends RelativeLayout {
    private LoaderImageView mIV;
    private View mViewRoot;


    public PhotoAlbumLogoView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mViewRoot = ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.cr_photoalbum_logo, this, true);
        // The layout is inflated into this view, so the root's children are direct descendants.
        mIV = (LoaderImageView) mViewRoot.findViewById(R.id.iv);
    }
    /**
     * 传进来的model 为null 则为空数据 什么也不显示
     */
    public void setData(final CRModel crModel){
        if(crModel==null){
            return;
        }
        final Context mContext = getContext();
        if (crModel.images != null && !crModel.images.isEmpty()) {
            // The size comes from the model together with the logo type's own default size.
            ImageSize size = AbDataModel.getBigImageSize(crModel, ImageCRType.PHTOTALBUM_LOGO.getSize());
            AbDataModel.setBigImage(mContext, crModel.images.get(0), null, mIV, size, DeviceUtils2.dpToPx(mContext, 100), 1, crModel);
        }
        // Reported on every non-null setData, including when the model has no image.
        ViewUtil.showReport(crModel);

        // Clicks anywhere on the inflated root open this model's ad.
        mViewRoot.setOnClickListener(new PhotoAlbumLogoView$ClickListener(this, mContext, crModel));
    }
}
