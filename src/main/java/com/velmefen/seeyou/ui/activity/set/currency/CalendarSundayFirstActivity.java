/*
 * Screen that lets the user pick whether the calendar week starts on Sunday or Monday. doIntent
 * stores the caller's SkinCallback in a static field and starts the activity with the current
 * choice. onCreate reads that choice, binds the two rows and shows one check mark. Pressing Back
 * hands the final value to the callback and closes the screen, and onDestroy clears the static
 * callback.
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
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

public class CalendarSundayFirstActivity extends TorneViaActivity {

    private ImageView ivMarriedCheck;
    private RelativeLayout llUnmarried;
    private ImageView ivUnmarriedCheck;
    private TextView tvUnmarriedTitle;
    private RelativeLayout llMarried;
    private TextView tvMarriedTitle;

    boolean sundayFirst; //日历显示的起始日：true,周日第一天；false,周一第一天

    /**
     * Static, so it outlives the launching call; there is a single slot shared by every instance.
     */
    private static SkinCallback callback;

    public static void doIntent(Context context, boolean sundayFirst, SkinCallback cb) {
        callback = cb;
        Intent intent = new Intent();
        intent.setClass(context, CalendarSundayFirstActivity.class);
        intent.putExtra("isCalendarSundayFirst", sundayFirst);
        // Needed when the context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar_sunday_first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData and initViews must both run before updateCheckState, which reads the flag
        // and the two image views.
        getIntentData();
        initViews();
        updateCheckState();
        setLisener();
    }

    /**
     * Exactly one check mark is visible: the first row's for Sunday-first, the second row's for
     * Monday-first.
     */
    final void updateCheckState() {
        if (sundayFirst) {
            ivUnmarriedCheck.setVisibility(View.VISIBLE);
            ivMarriedCheck.setVisibility(View.GONE);
        } else {
            ivUnmarriedCheck.setVisibility(View.GONE);
            ivMarriedCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (callback != null) {
            // The chosen value is reported only from here; the callback is null when none was
            // passed or after onDestroy has cleared it.
            callback.onNitifation(sundayFirst);
        }
        finish();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Defaults to false, the Monday-first choice, when the extra is absent.
        sundayFirst = intent.getBooleanExtra("isCalendarSundayFirst", false);
    }

    private void initViews() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.set_item_firstOfWeek));
        llUnmarried = (RelativeLayout) findViewById(R.id.ll_Unmarried);
        llMarried = (RelativeLayout) findViewById(R.id.ll_Married);
        tvUnmarriedTitle = (TextView) findViewById(R.id.tvUnmarriedTitle);
        tvMarriedTitle = (TextView) findViewById(R.id.tvMarriedTitle);
        ivUnmarriedCheck = (ImageView) findViewById(R.id.ivUnmarriedCheck);
        ivMarriedCheck = (ImageView) findViewById(R.id.ivMarriedCheck);

        tvUnmarriedTitle.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_2));
        tvMarriedTitle.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_3));
    }

    private void setLisener() {
        llUnmarried.setOnClickListener(new CalendarSundayFirstUnmarriedClickListener(this));

        llMarried.setOnClickListener(new CalendarSundayFirstMarriedClickListener(this));

        titleBarCommon.setLeftClickListener(new CalendarSundayFirstBackClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }

}
