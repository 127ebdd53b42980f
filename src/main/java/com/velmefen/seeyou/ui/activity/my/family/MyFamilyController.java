/*
 * Holds the views and data for the family-apps section of a screen. initViews looks up the
 * section's views inside the given root view and attaches an ItemClickListener to the grid. That
 * listener reads activity and familyModels from this object, which is why they are
 * package-visible. onSkinChanged and hideLayout use the views found by initViews, so it must run
 * first.
 */
package com.velmefen.seeyou.ui.activity.my.family;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.my.family.adapter.FamilyAdapter;
import com.velmefen.seeyou.ui.activity.my.family.model.FamilyModel;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.GridViewEx;

import java.util.List;

public class MyFamilyController {
    Activity activity;
    private String title;
    private FamilyAdapter adapter;
    private View rootView;
    private TextView titleView;
    private View divider;
    private LinearLayout layout;

    public MyFamilyController(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void onSkinChanged() {
        SkinManager2.getInstance().setTextColor(titleView, R.color.black_a);
        SkinManager2.getInstance().setDrawableBackground(divider, R.drawable.apk_all_lineone);
        SkinManager2.getInstance().setDrawableBackground(layout, R.drawable.apk_all_white);
        // With no adapter there is nothing to redraw; otherwise the grid rebinds its cells.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private GridViewEx gridView;

    public void initViews() {
        layout = (LinearLayout) rootView.findViewById(R.id.llOblaTiaFamily);
        titleView = (TextView) rootView.findViewById(R.id.tvOblaTiaFamily);
        divider = rootView.findViewById(R.id.view_oblatia_family);
        gridView = (GridViewEx) rootView.findViewById(R.id.gvOblaTiaFamily);

        gridView.setOnItemClickListener(new ItemClickListener(this));
    }

    public void hideLayout() {
        layout.setVisibility(View.GONE);
    }

    /**
     * Stays null until assigned; the click handlers check for null or empty before indexing it by
     * position.
     */
    List<FamilyModel> familyModels = null;

}
