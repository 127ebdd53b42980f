/*
 * Binds the small picture-and-text news-detail H5 ad row. When the inflated item view is a
 * CRNewsDetailH5Base, the model is wrapped in Params and set on the view. The parent's
 * bottom-strip styling is then applied with the stored removal listener.
 */
package com.quavolix.crsdk.delegate.news.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnRemoveCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.newsh5.CRNewsDetailH5Base;

public class NewsDetailH5SmallDelegate extends NewsDetailH5BaseDelegate {

    /**
     * May be null; in that case a close click skips the listener and only closes the ad.
     */
    private OnRemoveCRListener onRemoveCRListener;

    public NewsDetailH5SmallDelegate(RecyclerView.Adapter adapter, OnRemoveCRListener onRemoveCRListener) {
        super(adapter);
        this.onRemoveCRListener = onRemoveCRListener;
    }

    @Override
    public int getItemType() {
        return 1017;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_news_detail_h5_pic_text;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel mCRModel) {
        View view = baseViewHolder.itemView;
        // If the layout root is some other view type, the row stays unbound and has no close
        // handling.
        if (view instanceof CRNewsDetailH5Base) {
            CRNewsDetailH5Base base = (CRNewsDetailH5Base) view;
            CRNewsDetailH5Base.Params params = new CRNewsDetailH5Base.Params();
            params.mCRModel = mCRModel;
            base.setData(params);
            //设置底部样式
            setBottomLayout(base, mCRModel, baseViewHolder.getClickPosition(), onRemoveCRListener);
        }
    }
}
