package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.main.identify.IdentityViewController;

public class IdentifyDratevioSettingActivity extends BaseIdentifyDratevioSettingActivity {

    private boolean needRefresh = false;

    public static void jump(Context context, boolean isFromYzj, IdentityViewController.CloseListener listener) {
        // Kept in a static field of the base class. It is shared by every instance and stays until
        // the next jump() replaces it.
        BaseIdentifyDratevioSettingActivity.closeListener = listener;
        Intent intent = new Intent();
        intent.setClass(context, IdentifyDratevioSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromYzj", isFromYzj);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needRefresh) {
            needRefresh = false;
        }
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        // Copied into a static field of the base class, so the last screen to run initLogic sets it
        // for all of them. It is false when the extra is absent.
        BaseIdentifyDratevioSettingActivity.fromYzj = getIntent().getBooleanExtra("isFromYzj", false);
        setupViews();
    }

    private void setupViews() {
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
