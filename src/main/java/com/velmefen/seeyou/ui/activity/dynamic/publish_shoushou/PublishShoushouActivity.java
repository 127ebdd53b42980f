package com.velmefen.seeyou.ui.activity.dynamic.publish_shoushou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatia.period.base.activity.TorneViaActivity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.dynamic.callback.DynamicPublishCallback;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;

/**
 * The page that publishes a short post. The callback given to enterActivity hears of a post
 * published from it (onPublished) and is dropped when the page closes.
 */
public class PublishShoushouActivity extends TorneViaActivity {
    private static DynamicPublishCallback publishCallback;

    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, PublishShoushouActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void enterActivity(Context context, DynamicPublishCallback callback) {
        publishCallback = callback;
        context.startActivity(getNotifyIntent(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_start_plain_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.start_page_title)).setText(R.string.start_publish_title);
        findViewById(R.id.start_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Hands a published post to the callback and closes the page.
     */
    void onPublished(HomeDynamicModel dynamicModel) {
        if (publishCallback != null) {
            publishCallback.onPublished(dynamicModel);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        publishCallback = null;
    }
}
