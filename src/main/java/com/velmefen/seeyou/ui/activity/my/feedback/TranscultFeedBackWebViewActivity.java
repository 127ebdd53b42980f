package com.velmefen.seeyou.ui.activity.my.feedback;

import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.UriCallParams;

/**
 * Pass-through activity. It starts the feedback web view with the guide URL and finishes itself.
 */
public class TranscultFeedBackWebViewActivity extends VelmefenActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = FeedBackWebViewActivity.getIntent(this, ApiEndpoint.guide.getUrl(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_TranscultFeedBackWebViewActivity_string_1), false, true, false, true, false);
        // With call params, the button shows only for a nonzero showFeedbackButton extra; a
        // missing extra reads as 0 and hides it. Without call params it is always shown.
        it.putExtra(FeedBackWebViewFragment.SHOW_RIGHT_BUTTON, UriCallParams.hasCallParams(getIntent()) ? getIntent().getIntExtra("showFeedbackButton", 0) != 0 : true);
        startActivity(it);
        // Finished right away so Back does not return to this empty screen.
        finish();
    }
}
