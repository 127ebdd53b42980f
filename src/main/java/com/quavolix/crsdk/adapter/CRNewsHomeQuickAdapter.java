/*
 * Renders home-page news ads through nine delegates, all built with the same NewsHomeViewType
 * resolved from mViewType. Item conversion is left entirely to the base adapter.
 */
package com.quavolix.crsdk.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.delegate.home.AutoPlayVideoDelegate;
import com.quavolix.crsdk.delegate.home.BigPicDelegate;
import com.quavolix.crsdk.delegate.home.HotZoneDelegate;
import com.quavolix.crsdk.delegate.home.LiveDelegate;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.delegate.home.ParallaxImageDelegate;
import com.quavolix.crsdk.delegate.home.PicTextDelegate;
import com.quavolix.crsdk.delegate.home.RNDelegate;
import com.quavolix.crsdk.delegate.home.RoateDelegate;
import com.quavolix.crsdk.delegate.home.ThreePicDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.viewholder.NewsHomeBaseViewHolder;

import java.util.List;

/**
 * 描述：
 *      首页适配器
 */
public class CRNewsHomeQuickAdapter extends CRBaseQuickAdapter<CRModel, NewsHomeBaseViewHolder> {

    @Override
    public void convert(BaseViewHolder base, CRModel entity) {
        super.convert(base,entity);
    }

    @Override
    public void initMultiDelegate(List list) {
        // The view type is resolved once per call and shared, so every delegate receives the same
        // NewsHomeViewType value.
        NewsHomeViewType newsViewType = NewsHomeViewType.getNewsViewType(mViewType);
        list.add(new AutoPlayVideoDelegate(mAdapter,this,newsViewType));
        list.add(new BigPicDelegate(mAdapter,this,newsViewType));
        list.add(new HotZoneDelegate(mAdapter,this,newsViewType));
        list.add(new LiveDelegate(mAdapter,this,newsViewType));
        list.add(new ParallaxImageDelegate(mAdapter,this,newsViewType));
        list.add(new PicTextDelegate(mAdapter,this,newsViewType));
        list.add(new RNDelegate(mAdapter,this,newsViewType));
        list.add(new RoateDelegate(mAdapter,this,newsViewType));
        list.add(new ThreePicDelegate(mAdapter,this,newsViewType));
    }

}
