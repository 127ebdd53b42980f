package com.quavolix.calendar.adapter.factory;

import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ToolModel;
import com.oblatia.framework.ui.views.LoadingView;

/**
 * This class represents the customized holder pattern for data item. <br>
 * It declares the hook methods for binding the data: <br>
 * {@link #bind(ToolModel, int)} bind the data and the UI views together.
 */
public class ToolEmptyViewHolder extends BaseViewHolder<ToolModel> {

    /**
     * Placeholder cell holding a LoadingView. bind does nothing because there is no data to show.
     */
    private View loadingView;
    public ToolEmptyViewHolder(View itemView) {
        super(itemView);
        loadingView = (LoadingView) itemView.findViewById(R.id.id_loading_layout);
    }

    @Override
    public void bind(ToolModel data, int position) {

    }

}
