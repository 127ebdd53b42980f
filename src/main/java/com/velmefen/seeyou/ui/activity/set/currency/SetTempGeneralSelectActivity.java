/*
 * Shows a two-row unit picker whose title and labels depend on the type extra, and returns the
 * chosen unit through a static SkinCallback when the user presses back. doIntent stores the
 * callback and starts the screen. onCreate reads the extras, fills the title and labels, marks the
 * checked row and attaches the click listeners. The unit field holds the current choice until
 * onBackPressed reports it, and onDestroy clears the shared callback.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.period.base.activity.TorneViaActivity;
import app.AppContextHolder;

/**
 * 温度单位设置
 */
public class SetTempGeneralSelectActivity extends TorneViaActivity {
    //设置温度通用activity 0温度 1体重 2身高
    public final static int TYPE_TEMP = 0;
    public final static int TYPE_WEIGHT = 1;
    public final static int TYPE_HEIGHT = 2;

    /***** view ******/
    private RelativeLayout unmarriedLayout;
    private RelativeLayout marriedLayout;

    private TextView unmarriedTitle;
    private TextView marriedTitle;

    private ImageView unmarriedCheck;
    private ImageView marriedCheck;

    /***** view ******/

    private int unitType; //0温度 1体重 2身高
    /**
     * Package-private, unlike the other fields; updateCheckState compares it with the height
     * metric unit, and onBackPressed passes it to the callback.
     */
    int unit; //选中状态
    /**
     * Static, so all instances share one callback: a later doIntent replaces it, and onDestroy on
     * any instance clears it.
     */
    private static SkinCallback callback;

    public static void doIntent(Context context, int type, int unit, SkinCallback c) {
        callback = c;
        Intent it = new Intent();
        it.setClass(context, SetTempGeneralSelectActivity.class);
        it.putExtra("type", type);
        it.putExtra("unit", unit);
        // Android requires a new-task flag when an activity is started from a context that is not
        // an Activity, so the flag is always added here.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_sunday_first;
    }

    @Override
    public void onBackPressed() {
        //返回选中的unit
        if (null != callback) {
            callback.onNitifation(unit);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setTitle and setUnitText switch on unitType, so the extras must be read
        // first, and updateCheckState needs the check views that initViews finds.
        getIntentData();
        initViews();
        updateCheckState();

        setLisener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from holding the caller's callback after this screen
        // is gone.
        callback = null;
    }

    /**
     * 选中状态
     */
    final void updateCheckState() {
        // Only a unit equal to getHeightMetricUnit() checks the first row; any other value, such
        // as a unit the caller passed for the second row, checks the second row.
        if (unit == IntlManager.Companion.getHeightMetricUnit()) {
            unmarriedCheck.setVisibility(View.VISIBLE);
            marriedCheck.setVisibility(View.GONE);
        } else {
            unmarriedCheck.setVisibility(View.GONE);
            marriedCheck.setVisibility(View.VISIBLE);
        }
    }

    private void getIntentData() {
        Intent it = getIntent();

        IntlManager.Companion companion = IntlManager.Companion;
        // If either extra is missing, it defaults to getHeightMetricUnit(), so with no unit extra
        // the first row starts checked.
        unitType = it.getIntExtra("type", companion.getHeightMetricUnit());
        unit = getIntent().getIntExtra("unit", companion.getHeightMetricUnit());
    }

    private void initViews() {
        setTitle();

        unmarriedLayout = (RelativeLayout) findViewById(R.id.ll_Unmarried);
        marriedLayout = (RelativeLayout) findViewById(R.id.ll_Married);

        unmarriedTitle = (TextView) findViewById(R.id.tvUnmarriedTitle);
        marriedTitle = (TextView) findViewById(R.id.tvMarriedTitle);

        unmarriedCheck = (ImageView) findViewById(R.id.ivUnmarriedCheck);
        marriedCheck = (ImageView) findViewById(R.id.ivMarriedCheck);

        setUnitText();
    }

    private void setTitle() {
        // A type outside 0 to 2 matches no case and leaves the title bar text unchanged.
        switch (unitType) {
            case TYPE_TEMP:
                titleBarCommon.setTitle(R.string.global_unit_temp_title);
                break;
            case TYPE_WEIGHT:
                titleBarCommon.setTitle(R.string.global_unit_weight_title);
                break;
            case TYPE_HEIGHT:
                titleBarCommon.setTitle(R.string.global_unit_height_title);
                break;
        }
    }

    private void setUnitText() {
        String unmarried = "";
        String married = "";
        // Each label is formatted as name(detail), so the strings "X" and "Y" give "X(Y)".
        // TYPE_HEIGHT and unknown types match no case, so both labels are set to empty strings.
        switch (unitType) {
            case TYPE_TEMP:
                Object[] args = new Object[2];
                args[0] = AppContextHolder.getContext().getString(R.string.tv_unit_temp_c);

                IntlManager.Companion companion = IntlManager.Companion;
                args[1] = AppContextHolder.getContext().getString(companion.getTempCelsiusRes());

                unmarried = String.format("%s(%s)", args);

                args = new Object[2];
                args[0] = AppContextHolder.getContext().getString(R.string.tv_unit_temp_f);
                args[1] = AppContextHolder.getContext().getString(companion.getTempFahrenheitRes());
                married = String.format("%s(%s)", args);
                break;
            case TYPE_WEIGHT:
                args = new Object[2];
                args[0] = AppContextHolder.getContext().getString(R.string.tv_unit_weight_kg);

                companion = IntlManager.Companion;
                args[1] = AppContextHolder.getContext().getString(companion.getWeightKgRes());
                unmarried = String.format("%s(%s)", args);

                args = new Object[2];
                args[0] = AppContextHolder.getContext().getString(R.string.tv_unit_weight_lb);
                args[1] = AppContextHolder.getContext().getString(companion.getWeightLbRes());
                married = String.format("%s(%s)", args);
                break;
        }

        unmarriedTitle.setText(unmarried);
        marriedTitle.setText(married);
    }

    private void setLisener() {
        // Both rows and the title bar's left button get listeners that are built around this
        // activity.
        unmarriedLayout.setOnClickListener(new UnmarriedClickListener(this));
        marriedLayout.setOnClickListener(new MarriedClickListener(this));
        titleBarCommon.setLeftClickListener(new BackClickListener(this));
    }

}
