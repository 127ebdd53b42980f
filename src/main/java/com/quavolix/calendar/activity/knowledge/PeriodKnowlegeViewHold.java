/*
 * Holds the views of one row in the knowledge list, each looked up once by id when the holder is
 * built so binding code can reuse it. contentGrid is a LinearGrid, the kind of view
 * PeriodKnowledgeItemAdapter fills with tip tiles.
 */
package com.quavolix.calendar.activity.knowledge;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.common.image.LoaderImageView;

public class PeriodKnowlegeViewHold extends BasePtrViewHold {
    public Context context;
    public LinearLayout cdLayout;
    public TextView titleText;
    public LinearGrid contentGrid;
    public TextView mortText;
    public LinearLayout topLayout;
    public LoaderImageView iconImage;

    public PeriodKnowlegeViewHold(View itemView, BaseViewHold.ItemClickListener itemClickListener) {
        // Java requires the super call first, so the base class is set up before getView is used
        // below.
        super(itemView, itemClickListener);

        context = itemView.getContext();
        // Each cast assumes the layout's view type; a layout with a different type at one of these
        // ids fails here with ClassCastException.
        cdLayout = (LinearLayout) getView(R.id.period_knowledge_cd_ll);
        titleText = (TextView) getView(R.id.period_knowledge_item_title_tv);
        contentGrid = (LinearGrid) getView(R.id.period_knowledge_content_lg);
        mortText = (TextView) getView(R.id.period_knowledge_item_mortTV);
        topLayout = (LinearLayout) getView(R.id.period_knowledge_item_top);
        iconImage = (LoaderImageView) getView(R.id.id_img);
    }
}
