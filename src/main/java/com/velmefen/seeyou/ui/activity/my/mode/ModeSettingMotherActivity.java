/*
 * A screen for viewing and editing the baby's birth date. onCreate reads the pregnancy flag, shows
 * the stored birthday (or today) formatted with ModeSettingActivity.DAY, and opens the date picker
 * right away; tapping the row opens it again. A picked date is kept in babyOutDate and flagged in
 * babyOutChanged. On back, an EventBus event is posted and the user is synced, but only if a date
 * was picked.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.Calendar;

import app.event2.CodedEvent;
import org.greenrobot.eventbus.EventBus;

public class ModeSettingMotherActivity extends TorneViaActivity implements View.OnClickListener {
    private static final String TAG = "ModeSettingMotherActivity";
    private Activity activity;

    private boolean fromPregnancy = false; //是否从怀孕马上变成孩子状态
    private TextView babyOutContent;

    /**
     * Set when a date is picked and never cleared, so any pick, even of the same date, triggers
     * the sync on back.
     */
    private boolean babyOutChanged;
    /**
     * Starts null, so the first picker opens on today rather than on the stored birthday shown in
     * the label.
     */
    private Calendar babyOutDate;

    public static void enterActivity(Context context, boolean fromPregnancy) {
        Intent to = new Intent();
        to.setClass(context, ModeSettingMotherActivity.class);
        // initData reads this back under the same key, falling back to false if it is missing.
        to.putExtra("fromPregnancy2Mother", fromPregnancy);
        to.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(to);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setupTitleBar();
        initData();
        initUI();
        // Must follow initUI, because it writes into babyOutContent, which initUI looks up.
        refreshBabyOutDate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mode_setting_mother;
    }

    private void setupTitleBar() {
        titleBarCommon.setLeftClickListener(new BackClickListener(this));
    }

    /**
     * A static nested class that holds an explicit owner. As the title bar's back handler it
     * routes to onBackPressed, so the back arrow also runs the sync check.
     */
    static class BackClickListener implements View.OnClickListener {
        final ModeSettingMotherActivity owner;

        BackClickListener(ModeSettingMotherActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.onBackPressed();
        }
    }

    private void initData() {
        fromPregnancy = getIntent().getBooleanExtra("fromPregnancy2Mother", false);
    }

    private void initUI() {
        String title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingMotherActivity_string_1);
        titleBarCommon.setTitle(title);
        findViewById(R.id.ll_mode_setting_babyout).setOnClickListener(this);
        babyOutContent = (TextView) findViewById(R.id.tv_mode_babyout_content);
    }

    private void refreshBabyOutDate() {
        Calendar cal = DataSaverPrefs.getInstance(this).getBabyBirthday();
        // With no saved birthday, the label shows today's date instead.
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        babyOutContent.setText(ModeSettingActivity.DAY.format(cal.getTime()));
        // The picker opens automatically as soon as the screen is created.
        showBabyoutDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The sync check runs after the default back handling has started finishing the screen.
        syncIfChanged();
    }

    private void syncIfChanged() {
        if (babyOutChanged) {

            // EventBus listeners are notified of the change before the user data is synced.
            EventBus.getDefault().post(new CodedEvent<>(1003));

            UserSyncManager.getInstance().syncUser();
        }
    }

    @Override
    public void onClick(View view) {
        showBabyoutDialog();
    }

    private void showBabyoutDialog() {
        if (babyOutDate == null) {
            babyOutDate = Calendar.getInstance();
        }
        // A null max time is passed, so any upper bound is left to the protocol implementation.
        BabyOutDialogManager.getInstance().showBabyOutDialog2(this, null, babyOutDate, new BabyOutDialogManager.BabyOutCallback() {

            @Override
            public void onDateSelected(Calendar calendar) {
                // 数据源更新，标识
                babyOutChanged = true;
                String babySexString = ModeSettingActivity.DAY.format(calendar.getTime());
                babyOutContent.setText(babySexString);
                // Stores a clone, so later changes to the picker's Calendar do not alter the saved
                // date. The next picker opens on this date.
                babyOutDate = (Calendar) calendar.clone();
            }

            @Override
            public void onCancle() {

            }
        });

    }
}
