/*
 * Shows a message in a placeholder layout held in a ViewStub of the given activity. The stub is
 * inflated only on the first show, and later calls just switch visibility and replace the text.
 */
package com.quavolix.calendar.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quavolix.calendar.R;

public class EmptyViewHelper {

    private Activity activity;
    private TextView textView;
    private View layoutView;
    private ViewStub viewStub;

    public EmptyViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void hideEmptyView(){
        // Before the first show nothing has been inflated, so hiding does nothing.
        if(null != layoutView) {
            layoutView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView(String text){
        showEmptyViewWithBackground(text, 0);
    }

    public void showEmptyViewWithBackground(String text, int backgroundId){
        // A ViewStub can be inflated only once, so the stored stub doubles as an inflated flag;
        // this also means the background id takes effect on the first show only.
        if(null == viewStub){
            viewStub = (ViewStub) activity.findViewById(R.id.vs_record);
            View itemView = viewStub.inflate();

            layoutView = itemView.findViewById(R.id.layout_view_nodata);
            if (backgroundId != 0) {
                layoutView.setBackgroundResource(backgroundId);
            }
            textView = (TextView) itemView.findViewById(R.id.tv_growth_nodata);
        }

        if(layoutView.getVisibility() == View.GONE){
            layoutView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
    }
}
