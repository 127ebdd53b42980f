/*
 * Privacy settings screen that holds a blacklist entry. onCreate sets the localised title, binds
 * the blacklist text view and gives it a skinned right arrow, then attaches
 * BlacklistClickListener, which routes taps through an aspect to either login or the blacklist
 * screen. Two static helpers let callers outside an activity open the screen, either directly or
 * as an intent for a notification.
 */
package com.velmefen.seeyou.ui.activity.set.secret;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 隐私设置
 */
@ActivityProtocol("/privacy/setting")
@SuppressLint("ResourceAsColor")
public class SecretActvity extends TorneViaActivity {

    private TextView blacklistView;


    private void loadBlacklistIcon() {
        try {
            // updateSkin runs before the skinned arrow is fetched; any failure here is printed and
            // ignored.
            updateSkin();
            Drawable rightDrawable = SkinManager2.getInstance().getDrawable(R.drawable.all_icon_arrow);
            TextView textView = (TextView) findViewById(R.id.sr_tv_blacklist);
            ViewUtilController.setCompoundDrawablesWithBounds(textView, null, null, rightDrawable, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        blacklistView = (TextView) findViewById(R.id.sr_tv_blacklist);
        loadBlacklistIcon();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
     * screen.
     */
    public static void enterActivity(Context mContext, SkinCallback callback) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, SecretActvity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }

    private void setBlacklistClickListener() {
        blacklistView.setOnClickListener(new BlacklistClickListener(this));
    }

    /**
     * Builds the intent without starting it, with the same new-task flag set.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent sr_notifyIntent = new Intent(context, SecretActvity.class);
        sr_notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return sr_notifyIntent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_secret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SecretActvity_string_1));
        // bindViews must come first, because it assigns blacklistView, which
        // setBlacklistClickListener dereferences.
        bindViews();
        setBlacklistClickListener();
    }
}
