/*
 * A screen for setting the due date. It picks at random between an old and a new fragment, gives
 * it the mode-change flag and source type, and shows it in the container. isModeChange and
 * fromType come from the Intent on first creation and from saved state afterwards. The chosen
 * fragment decides the title bar style, and it receives back presses and the dirty-date check that
 * showPregnancyDirtyDialogIfNeed forwards.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.BaseDratevioModeSettingFragment;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.CalculateYcqResultActivity;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.NewDratevioModeSettingFragment;
import com.velmefen.seeyou.ui.activity.my.mode.dratevio.OldDratevioModeSettingFragment;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.Calendar;
import java.util.Random;

public class ModeSettingPregnancyActivityBak extends TorneViaActivity {
    private boolean isModeChange;
    private int fromType;
    private BaseDratevioModeSettingFragment dratevioFragment;
    /**
     * True only when the new fragment was chosen; in that case getPageName reports its own page
     * name instead of the inherited one.
     */
    private boolean useNewFragment = false;

    public static void enterActivity(Context context, boolean isModeChange) {
        enterActivity(context, isModeChange, 0);
    }

    public static void enterActivity(Context context, boolean isModeChange, int fromType) {
        Intent to = new Intent();
        to.setClass(context, ModeSettingPregnancyActivityBak.class);
        to.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        to.putExtra("isModeChange", isModeChange);
        to.putExtra("fromType", fromType);
        context.startActivity(to);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dratevio_empty_container;
    }
    
	@Override
	public String getPageName() {
		if (useNewFragment) {
			return "NewModeSettingPregnancyActivity";
		}
		return super.getPageName();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注入类
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).inject(this);
        restoreState(savedInstanceState);
        // Seeded with the current time, so each creation, including recreation, can pick a
        // different fragment. The replace below then installs a new instance even if a fragment
        // was restored.
        Random random = new Random(System.currentTimeMillis());
        if (random.nextBoolean()) {
            dratevioFragment = new OldDratevioModeSettingFragment();
        } else {
            useNewFragment = true;
            dratevioFragment = new NewDratevioModeSettingFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isModeChange", isModeChange);
        bundle.putInt("fromType", fromType);
        dratevioFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, dratevioFragment).commitAllowingStateLoss();

        // nextInt can be negative and Java's % keeps the sign, so only exact multiples of 3 match.
        // For example, -6 % 3 is 0 and jumps, while -7 % 3 is -1 and does not, so the jump happens
        // on about one creation in three.
        if (random.nextInt() % 3 == 0) {
            // 12*60*60*1000 is 43,200,000, which fits in an int. Multiplying by 1000L promotes it
            // to long, giving 43,200,000,000 ms (500 days) added to now.
            CalculateYcqResultActivity.jump(this, System.currentTimeMillis() + 12 * 60 * 60 * 1000 * 1000L, fromType);
        }
        // Must run after the fragment is assigned, because initTitle calls canChangeMode on it.
        initTitle();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the activity is recreated, restoreState reads these values instead of the Intent
        // extras.
        outState.putBoolean("isModeChange", isModeChange);
        outState.putInt("fromType", fromType);
    }

    private void initTitle() {
        // A fragment that can change mode gets a custom title bar with a transparent status bar;
        // otherwise the screen gets a fixed title and a back button.
        if (dratevioFragment.canChangeMode()) {
            titleBarCommon.setCustomTitleBar(0);
            StatusBarController.getInstance().setTransparentStatusBar(this);
        } else {
            titleBarCommon.setTitle("预产期设置");
            titleBarCommon.setLeftClickListener(new BackClickListener(this));
        }
    }

    static class BackClickListener implements View.OnClickListener {
        final ModeSettingPregnancyActivityBak owner;

        BackClickListener(ModeSettingPregnancyActivityBak owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (dratevioFragment != null) {
            // The fragment handles the back press before the activity's default back handling
            // runs.
            dratevioFragment.onBackPressed();
        }
        super.onBackPressed();
    }

    private void restoreState(Bundle savedInstanceState) {
        // First creation reads the Intent extras, and recreation reads the saved values; both
        // default to false and 0.
        if (savedInstanceState == null) {
            isModeChange = getIntent().getBooleanExtra("isModeChange", false);
            fromType = getIntent().getIntExtra("fromType", 0);
        } else {
            isModeChange = savedInstanceState.getBoolean("isModeChange", false);
            fromType = savedInstanceState.getInt("fromType", 0);
        }
    }

    public void showPregnancyDirtyDialogIfNeed(Calendar originDate, Calendar currentChecked) {
        // Does nothing if called before onCreate has assigned the fragment.
        if (dratevioFragment != null) {
            dratevioFragment.checkPregnancyDirty(originDate, currentChecked);
        }
    }
}
