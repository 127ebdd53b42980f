/*
 * Base delegate for footprint list items bound to CRModel. It keeps the CRCanEatFootAdapter that
 * close listeners modify. convert does nothing here, so subclasses that reuse views override it.
 * setListener attaches a CanOrEatFootListBaseAMultiAdapterDelegate$1 click listener to every item
 * view. Recommendation views also get a CanOrEatFootListBaseAMultiAdapterDelegate$2 close
 * listener, with the position captured at that moment.
 */
package com.quavolix.crsdk.delegate;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRCanEatFootAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.eat1.CRCanEatOrNotRecommendView;

/**
 * 可回食，可食用足迹列表代理基类
 */
public abstract class CanOrEatFootListBaseAMultiAdapterDelegate extends AMultiAdapterDelegate<CRModel> {

    /**
     * May be null. The close listener then only refreshes mAdapter.
     */
    protected CRCanEatFootAdapter mQuickAdapter;

    public CanOrEatFootListBaseAMultiAdapterDelegate(RecyclerView.Adapter adapter, CRCanEatFootAdapter quickAdapter) {
        super(adapter);
        this.mQuickAdapter = quickAdapter;
    }

    /**
     * 涉及到数据复用的，需要重写此方法
     *
     * @param helper
     * @param item
     */
    @Override
    public void convert(BaseViewHolder helper, CRModel item) {

    }

    protected void setListener(BaseViewHolder holder, final CRModel model) {
        // A null holder, model or item view means no listener is attached.
        if (holder == null || model == null || holder.itemView == null) {
            return;
        }
        holder.itemView.setOnClickListener(new CanOrEatFootListBaseAMultiAdapterDelegate$1(this, holder, model));


        // 如果是可食用推荐item，添加关闭监听
        if (holder.itemView instanceof CRCanEatOrNotRecommendView) {
            // An Integer cr_itemview_position tag is preferred. For example, a tag of 2 makes the
            // close listener remove entry 2. Otherwise the holder's click position at binding time
            // is used.
            int position;
            Object object = holder.itemView.getTag(R.id.cr_itemview_position);
            if (object instanceof Integer) {
                position = (int) holder.itemView.getTag(R.id.cr_itemview_position);
            } else {
                position = holder.getClickPosition();
            }

            ((CRCanEatOrNotRecommendView) holder.itemView).getiClose().setOnClickListener(new CanOrEatFootListBaseAMultiAdapterDelegate$2(this, position, model));
        }

    }

}
