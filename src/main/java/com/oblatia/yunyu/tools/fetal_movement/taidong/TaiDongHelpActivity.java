/*
 * Shows a help screen: it loads the layout_taidong_help layout, sets the shared title bar text,
 * and fills tv_tips with the taidong_help_info_2 string through
 * TaiDongTextUtil.setHighlightedText.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.os.Bundle;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;

public class TaiDongHelpActivity extends PregnancyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_taidong_help);
        titleBarCommon.setTitle(R.string.account_FeedBackActivity_string_1);
        TextView tvTips = findViewById(R.id.tv_tips);
        TaiDongTextUtil.setHighlightedText(tvTips, R.string.taidong_help_info_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
