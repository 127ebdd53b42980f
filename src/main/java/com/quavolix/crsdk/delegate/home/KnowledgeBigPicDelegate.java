/*
 * Binds list items of item type 1021 to one fixed layout that holds a CRHomeKnowledgeBigImage
 * view. Unlike the other home delegates, it takes a NewsHomeKnowledgeWalletAdapter. It copies a
 * top line height from that adapter onto the view and then passes the CRModel in through setData.
 */
package com.quavolix.crsdk.delegate.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.NewsHomeKnowledgeWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home.CRHomeKnowledgeBase;
import com.quavolix.crsdk.view.home.CRHomeKnowledgeBigImage;

public class KnowledgeBigPicDelegate extends BaseKnowledgeAMultiAdapterDelegate {

    public KnowledgeBigPicDelegate(NewsHomeKnowledgeWalletAdapter mNewsHomeKnowledgeWalletAdapter, RecyclerView.Adapter adapter) {
        super(mNewsHomeKnowledgeWalletAdapter, adapter);
    }

    @Override
    public int getItemType() {
        return 1021;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_home_knowlage_big_pic;
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        super.convert(helper, mCRModel);
        View v = helper.itemView;

        if (v instanceof CRHomeKnowledgeBigImage) {
            CRHomeKnowledgeBase mCRHomeKnowledgeBigImage = (CRHomeKnowledgeBigImage) v;
            CRHomeKnowledgeBase.Params params = new CRHomeKnowledgeBase.Params();
            params.mCRModel = mCRModel;
            // The height is copied only when the adapter is present and reports a value above 0;
            // with a null adapter or a height of 0 or less, the view keeps whatever height it
            // already has.
            if (mNewsHomeKnowledgeWalletAdapter != null && mNewsHomeKnowledgeWalletAdapter.getTopLineHeight() > 0) {
                mCRHomeKnowledgeBigImage.setTopLineHeight(mNewsHomeKnowledgeWalletAdapter.getTopLineHeight());
            }
            // Called after the height is applied, so the height is already in place when setData
            // runs.
            mCRHomeKnowledgeBigImage.setData(params);

        }
    }
}
