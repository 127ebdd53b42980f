/*
 * Row holder for a list of options that shows each option's title, or hides the title view when
 * the title is null or empty.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModel;

public class YiMeiOptionViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public YiMeiOptionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.yimei_option_title_tv);
    }

    /**
     * A null model leaves the row as it was. VISIBLE is set explicitly because a recycled holder
     * may still carry GONE from an earlier bind.
     */
    public void bind(YiMeiOptionModel model) {
        if (model == null) {
            return;
        }

        if (TextUtils.isEmpty(model.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(model.title);
        }
    }
}
