/*
 * Binds items of type 1026 to the cr_item_eat_foot layout in a list. When the item view is a
 * CRCanEatOrNotRecommendView, it receives the model, its listeners and the area-show report tag.
 */
package com.quavolix.crsdk.delegate.eat;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRCanEatFootAdapter;
import com.quavolix.crsdk.delegate.CanOrEatFootListBaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.eat1.CRCanEatOrNotRecommendView;

public class EatFootCommonDelegate extends CanOrEatFootListBaseAMultiAdapterDelegate {

    public EatFootCommonDelegate(RecyclerView.Adapter adapter, CRCanEatFootAdapter crCanEatFootAdapter) {
        super(adapter, crCanEatFootAdapter);
    }

    @Override
    public int getItemType() {
        return 1026;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_eat_foot;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel crModel) {
        // Views of any other class are left as they are, with no data, listeners or report tag.
        if (baseViewHolder.itemView instanceof CRCanEatOrNotRecommendView) {
            ((CRCanEatOrNotRecommendView) baseViewHolder.itemView).setData(crModel);
            setListener(baseViewHolder, crModel);
            ViewUtil.setAreaShowReportTag(baseViewHolder.itemView, crModel);
        }
    }
}
