/*
 * Result screen that runs the base dratevio setting screen with bUseCustomAnimation switched on,
 * and plays its own exit transition when it finishes; callers build or start it through the static
 * helpers.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.R;

/**
 * Result screen that reuses the base dratevio setting screen. It only adds a custom close animation
 * and a static way to open it.
 */
public class IdentifyCalYcqResultActivity extends BaseIdentifyDratevioSettingActivity {

    private void enableCustomAnimation() {
        bUseCustomAnimation = true;
    }
    
    /**
     * Puts the long under "ycq" and the int under "period_circle"; FLAG_ACTIVITY_NEW_TASK lets
     * jump start it from a Context that is not an Activity.
     */
    public static Intent getJumpIntent(Context context, long ycq, int pc) {
        Intent intent = new Intent();
        intent.setClass(context, IdentifyCalYcqResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra("ycq", ycq);
        intent.putExtra("period_circle", pc);
        return intent;
    }

    public static void jump(Context context, long ycq, int pc) {
        context.startActivity(getJumpIntent(context, ycq, pc));
    }
    
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this pair of animations replaces the default closing
        // transition.
        this.overridePendingTransition(R.anim.activity_old_in, R.anim.activity_new_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the flag is already set while the base class's onCreate
        // runs.
        enableCustomAnimation();
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initLogic() {
        super.initLogic();
    }

    @Override
    protected void initViews() {
        super.initViews();
        
    }
}
