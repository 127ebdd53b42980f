/*
 * Base for delegates that create and bind the wrapper's ad view types. It keeps the wrapper
 * adapter and a context, and reads the request config from the wrapper each time it is asked.
 */
package com.quavolix.crsdk.delegate;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.adapter.CRWrapBaseMultiItemQuickAdapter;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.viewholder.CRAbsRecyclerViewHolder;

public abstract class CRQuickAdapterDelegate {
    protected CRWrapBaseMultiItemQuickAdapter mQuickAdapter;

    protected Context mContext;

    public CRQuickAdapterDelegate(Context context,CRWrapBaseMultiItemQuickAdapter quickAdapter ) {
        mQuickAdapter = quickAdapter;
        mContext =context;
    }

    /**
     * Not cached: returns whatever config the wrapper holds now, which stays null until
     * setAdConfig is called.
     */
    public CRRequestConfig getCRConfig(){
        return mQuickAdapter.getAdConfig();
    }

    public abstract CRAbsRecyclerViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void convert(BaseViewHolder helper, MultiItemEntity crModel);

    public void onCreateViewHolder(BaseViewHolder baseViewHolder, int viewType){}

    /**
     * Same rule as the wrapper: only types above AD_VIEW_TYPE_START count.
     */
    protected boolean isAdViewType(int viewType){
        return viewType > CRWrapBaseMultiItemQuickAdapter.AD_VIEW_TYPE_START;
    }

}
