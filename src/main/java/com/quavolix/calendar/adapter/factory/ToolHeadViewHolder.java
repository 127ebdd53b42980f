/*
 * Binds the header row of the tool list: it sets the icon font, reads once whether a red marker
 * should show, and hides or shows the top spacer per model. selectLayout and haveRed are
 * package-private so that HeadClickListener can reach them. After a tap, that listener clears
 * haveRed and calls updateRedView to hide the badge.
 */
package com.quavolix.calendar.adapter.factory;

import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ToolModel;
import com.quavolix.calendar.procotol.IconfontProtocal;
import com.quavolix.calendar.procotol.ToolRedProtocal;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class ToolHeadViewHolder extends BaseViewHolder<ToolModel> {
    private View tabTopView;
    private TextView iconfontView;
    View selectLayout;
    private TextView redView;
    boolean haveRed;

    public ToolHeadViewHolder(View itemView) {
        super(itemView);
        tabTopView = itemView.findViewById(R.id.id_tab_top_view);
        iconfontView = (TextView) itemView.findViewById(R.id.tv_iconfont);
        selectLayout = itemView.findViewById(R.id.id_select_layout);
        redView = (TextView) itemView.findViewById(R.id.tv_red);
        ProtocolInterpreter.getDefault().create(IconfontProtocal.class).setIconfont(iconfontView, 0);
        // The red state is read only here, when the holder is built; bindData never refreshes it.
        haveRed = ProtocolInterpreter.getDefault().create(ToolRedProtocal.class).isHaveRed(redView.getContext());
        updateRedView();
    }

    @Override
    public void bindData(ToolModel model, int position) {
        // Tags the clickable layout with a localized trace label under R.id.trace_data.
        selectLayout.setTag(R.id.trace_data, DynamicLangController.getPluginString(R.string.calendar_ToolHeadViewHolder_string_1));
        if(model.isHideTopView()){
            tabTopView.setVisibility(View.GONE);
        }else {
            tabTopView.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind. It keeps a reference to this holder, so a click
        // reads and updates this holder's current haveRed.
        selectLayout.setOnClickListener(new HeadClickListener(this));
    }

    /**
     * This must be called after any change to haveRed, since the badge's visibility follows the
     * flag only through this method.
     */
    final void updateRedView() {
        if(haveRed) {
            redView.setVisibility(View.VISIBLE);
        }else {
            redView.setVisibility(View.GONE);
        }
    }
}
