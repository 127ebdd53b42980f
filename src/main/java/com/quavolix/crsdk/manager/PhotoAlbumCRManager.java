/*
 * Shows a single photo-album ad. initView builds the view, initData passes it the first model
 * stored under the album item position, and show adds it to the parent at a height derived from
 * the image URL. initView must run before initData or show, because both use the view it creates.
 * When the parent detaches, the inventory mark for the album page, keyed by the parent's hash
 * code, is removed.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.kucun.KucunQueue;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.view.photo.PhotoAlbumCRView;

import java.util.HashMap;
import java.util.List;

import uc.ImageSize;

/**
 * @desc 相册广告位 管理类
 */
public class PhotoAlbumCRManager extends BaseManager {

    private PhotoAlbumCRView photoAlbumAdView;

    public PhotoAlbumCRManager(Context con) {
        super(con);
    }

    @Override
    public void initView() {
        super.initView();
        photoAlbumAdView = new PhotoAlbumCRView(mContext, R.layout.cr_layout_photo_album);
    }

    @Override
    public void show(ViewGroup parent, OnInsertCRListener onInsertAdListener) {
        super.show(parent, onInsertAdListener);
        // The detach listener is added before the data checks, so it is registered even when no ad
        // gets shown.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                KucunQueue.Instance().removeMarkADPageIfExist(CR_ID.PHOTOALBUM.value(), 0, parent.hashCode());
            }
        });
        if (mAdDataMap == null) return;
        if (mAdDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()) == null) return;
        if (mAdDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).size() > 0) {
            // Only the first model is used, and only if it has at least one image.
            ImageSize screenSize = new ImageSize(CRSytemUtil.getScreenWidth(), 110);
            CRModel crModel = mAdDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).get(0);
            if (crModel.getImages() == null || crModel.getImages().size() <= 0) {
                return;
            }
            ImageSize imageSize = UrlUtil.getImageWHByUrl(crModel.getImages().get(0));
            // The insert listener is registered only when the view is actually added.
            photoAlbumAdView.registerCallBack(onInsertAdListener);
            ViewGroup.LayoutParams layoutParams;
            // The height depends only on the image width read from its URL. If that width exceeds
            // the screen width, the height is screenWidth/2 dp: a 1080 screen and a 1440 image
            // give scale 0.75 and 0.75*1440/2 = 540 dp. Otherwise it is half the image width, so
            // 600 gives 300 dp.
            if (imageSize.getWidth() > screenSize.getWidth()) {
                float scaleValue = screenSize.getWidth() * 1.0f / imageSize.getWidth() * 1.0F;
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CRSytemUtil.dp2pix((int) (scaleValue * imageSize.getWidth() / 2.0f)));

            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CRSytemUtil.dp2pix((int) (imageSize.getWidth() / 2)));
            }
            parent.addView(photoAlbumAdView, layoutParams);
        }
    }

    @Override
    public void initData(HashMap<Integer, List<CRModel>> adDataMap) {
        super.initData(adDataMap);
        if (adDataMap != null && adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()) != null && adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).size() > 0) {
            photoAlbumAdView.initData(adDataMap.get(CR_ID.PHOTOALBUM_ITEM.value()).get(0));
        }
    }
}
