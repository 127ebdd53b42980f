/*
 * Screen for weight records. It sets the title bar with a back listener and then places a
 * PregnancyWeightAnalysisRecordFragment into the container view, leaving the content to that
 * fragment.
 */
package com.quavolix.calendar.activity.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quavolix.calendar.R;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DisplayUtils;

public class WeightAnalysisRecordActivity extends TorneViaActivity {
    /**
     * 入口
     *
     */
    public static void enter(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WeightAnalysisRecordActivity.class);
        // NEW_TASK lets enter be called with a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_analy_weight_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNoSwipeRange(DisplayUtils.dpToPx(getApplicationContext(), 50),
                DisplayUtils.getDisplayWidth(getApplicationContext()), 0, 0);
        initTitle();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new PregnancyWeightAnalysisRecordFragment();
        fragmentTransaction.add(R.id.container, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the added fragment can then be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initTitle() {
        getTitleBar().setTitle(R.string.calendar_SymptomsAnalysisRecordActivity_string_7)
                .setLeftAndRightClickListeners(new RecordBackClickListener(this), null);
    }
}
