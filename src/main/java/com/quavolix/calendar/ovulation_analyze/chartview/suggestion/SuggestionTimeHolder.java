/*
 * Holds the two views of a data entry that the adapter binds: the root SuggestionLinearLayout,
 * which takes the tint and last-item flag, and the container of the cells, both found by id.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;

public class SuggestionTimeHolder extends RecyclerView.ViewHolder {


    LinearLayout contentLayout;
    SuggestionLinearLayout rowLayout;

    public SuggestionTimeHolder(@NonNull View itemView) {
        super(itemView);
        rowLayout = itemView.findViewById(R.id.root);
        contentLayout = itemView.findViewById(R.id.contentl);
    }
}
