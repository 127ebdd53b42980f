package com.quavolix.crsdk.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * The ad part of a row of a wrapped quick adapter: names the row's layout, finds its views once
 * the row is inflated, and fills them for each ad bound to the row.
 */
public abstract class CRAbsRecyclerViewHolder {

    public abstract int getLayoutId();

    public abstract void initView(View itemView);

    public abstract void fillView(CRRequestConfig config, CRModel crModel, BaseViewHolder helper, int position);
}
