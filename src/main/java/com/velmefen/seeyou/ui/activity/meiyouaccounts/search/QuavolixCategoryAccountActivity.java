/*
 * Screen listing recommended accounts, reached through the /mpn/recommendList route. onCreate
 * records a statistics event, swaps in a search title bar and adds MyhRecommendFragment into
 * fl_root. The search field is not for typing: tapping it opens MyhSearchActivity as a new task
 * through startSearch.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.quavolix.circle.R;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.period.base.activity.TorneViaActivity;

@ActivityProtocol("/mpn/recommendList")
public class QuavolixCategoryAccountActivity extends TorneViaActivity {


    private final static String TAG = "QuavolixCategoryAccountActivity";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_quavolix_category_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLogic();
        initTitle();
        initUI();
    }

    private void initLogic() {
        StatisticsManager.onEvent(getApplicationContext(), "zhlb");
    }

    private void initTitle() {
        titleBarCommon.setCustomTitleBar(R.layout.title_myh_home);
        findViewById(R.id.imgBack).setOnClickListener(new FinishClickListener(this));
        final EditText editText = findViewById(R.id.editSearch);
        // The keyboard is suppressed and focus requested only on API 28 or newer. On older
        // versions the field keeps its default focus behaviour.
        if (Build.VERSION.SDK_INT >= 28) {
            // keep the soft keyboard hidden; the field only opens the search page
            editText.setShowSoftInputOnFocus(false);
            // This Handler is bound to the UI thread running onCreate, so focus is requested there
            // 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                }
            }, 500);
        }
        editText.setOnClickListener(new SearchClickListener(this));
    }

    private void initUI() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_root, new MyhRecommendFragment())
                .commit();
    }


    /**
     * Package-private so that SearchClickListener can call it from the same package.
     */
    final void startSearch() {
        UiDateHelper.startActivityNewTask(this, MyhSearchActivity.class);
    }
}
