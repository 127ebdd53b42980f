/*
 * Caches the two views the leucorrhea adapter fills for a data column: the tintable root and the
 * row of icon item views.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionLinearLayout;

public class LeucorrheaTimeHolder extends RecyclerView.ViewHolder {

    public SuggestionLinearLayout rootLayout;

    public LinearLayout contentLayout;

    public LeucorrheaTimeHolder(@NonNull View itemView) {

        super(itemView);

        // The casts require the item layout to use a SuggestionLinearLayout with id root and a
        // LinearLayout with id contentl.
        rootLayout = (SuggestionLinearLayout) itemView.findViewById(R.id.root);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.contentl);


    }

}
