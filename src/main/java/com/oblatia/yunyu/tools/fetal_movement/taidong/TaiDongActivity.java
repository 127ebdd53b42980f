/*
 * Screen for the "/tools/fmCount" route. It hosts a TaiDongFragment under a title bar laid out
 * beneath a transparent status bar. onCreate makes the window transparent, sets the layout, then
 * runs initTitle, initStatusBar and initLogic in that order. The title and status bar steps look
 * up views, so they must come after setContentView. The back icon finishes the activity, and the
 * help text opens the help screen.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import appcontext.ContextProvider;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.sdk.core.DeviceUtils2;

@ActivityProtocol("/tools/fmCount")
public class TaiDongActivity extends PregnancyActivity {

    public final static int FROM_FLOAT_BALL = 1;
    /**
     * Set in initStatusBar; they stay null if it fails before the lookups.
     */
    LinearLayout titleLinear;
    RelativeLayout titleRelative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewHelper2.makeWindowTransparent(this);
        this.setContentView(R.layout.layout_taidong_home);
        initTitle();
        initStatusBar(); //判断title 헤더高度
        initLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLogic() {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        TaiDongFragment fg = new TaiDongFragment();
        ft.add(R.id.fg_container, fg);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    private void initStatusBar() {
        // Any failure here, such as a missing view or layout params of another type, is caught and
        // printed, so the screen still opens with its default title sizing.
        try {
            StatusBarController.getInstance().setTransparentStatusBar(this);
            //初始化statusbar
            int statusbarHeight = DeviceUtils2.getStatusBarHeight(this);
            titleLinear = (LinearLayout) findViewById(R.id.title_ll);
            titleRelative = (RelativeLayout) findViewById(R.id.title_rl);
            ViewGroup.MarginLayoutParams rl = (ViewGroup.MarginLayoutParams) titleRelative.getLayoutParams();
            // Pushes the title row down by the status bar height so it sits below the status bar.
            rl.topMargin = statusbarHeight;
            titleRelative.setLayoutParams(rl);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLinear.getLayoutParams();
            // The title block spans the status bar plus 44dp: for example, a 72 px status bar with
            // 44dp converting to 132 px gives 204 px.
            layoutParams.height = statusbarHeight + DeviceUtils2.dip2px(ContextProvider.getContext(), 44f);
            titleLinear.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle() {
        titleBarCommon.setCustomTitleBar(-1);
        ImageView ivLeft = (ImageView) findViewById(R.id.left_iv);
        Drawable drawable = null != ivLeft ? ivLeft.getDrawable() : null;
        if (null != drawable) {
            // Auto-mirroring flips the back arrow in right-to-left layouts.
            drawable.setAutoMirrored(true);
        }
        // The back icon finishes the activity through its listener.
        ivLeft.setOnClickListener(new TaiDongActivity$BackClickListener(this));

        TextView tv = (TextView) findViewById(R.id.tv_help);
        // The help text opens TaiDongHelpActivity through its listener.
        tv.setOnClickListener(new TaiDongActivity$HelpClickListener(this));
    }


}
