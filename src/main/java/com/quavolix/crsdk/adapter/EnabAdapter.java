package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter of the enable/disable choice dialog: one plain text row per option, in the given
 * order (the dialog reads the tapped row's index).
 */
public class EnabAdapter extends ArrayAdapter<String> {

    public EnabAdapter(Context context, List<String> options) {
        super(context, android.R.layout.simple_list_item_1, options);
    }
}
