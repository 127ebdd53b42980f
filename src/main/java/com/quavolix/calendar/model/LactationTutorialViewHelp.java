/*
 * Fills an inflated tutorial layout from a LactationTutorialModel. The constructor stores the
 * model and root view, then sets one image and three text views from the model's image resource,
 * name, suit text and content.
 */
package com.quavolix.calendar.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;

public class LactationTutorialViewHelp {

    private LactationTutorialModel model;
    private View rootView;

    public LactationTutorialViewHelp(LactationTutorialModel model, View rootView) {
        this.model = model;
        this.rootView = rootView;
        // Runs during construction, so the model must be non-null and the root view must already
        // contain all four ids. Otherwise findViewById returns null and a setter fails.
        initViews();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Public and can be called again to re-read the model and overwrite the four views.
     */
    public void initViews() {
        ImageView iv_lactation_tutorial_img = (ImageView) rootView.findViewById(R.id.iv_lactation_tutorial_img);
        TextView tv_lactation_tutorial_name = (TextView) rootView.findViewById(R.id.iv_lactation_tutorial_name);
        TextView tv_lactation_tutorial_suit = (TextView) rootView.findViewById(R.id.iv_lactation_tutorial_suit);
        TextView tv_lactation_tutorial_content = (TextView) rootView.findViewById(R.id.iv_lactation_tutorial_content);

        iv_lactation_tutorial_img.setImageResource(model.getImgRsId());
        tv_lactation_tutorial_name.setText(model.getName());
        tv_lactation_tutorial_suit.setText(model.getSuit());
        tv_lactation_tutorial_content.setText(model.getContent());
    }
}
