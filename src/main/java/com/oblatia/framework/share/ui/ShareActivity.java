/*
 * Screen where the user edits text before sharing, driven by a ShareWithEditViewController fetched
 * from ShareControllerFactory with the key passed in the launching intent. onCreate and
 * onNewIntent both read that key and rebuild the layout. They then register the activity as the
 * controller's callback and hand it the title bar, input field and counter views. A successful
 * share closes the screen, and a failure shows the message as a toast. finish hides the keyboard
 * and tells callbacks registered under this activity's hash code that the edit view is gone.
 */
package com.oblatia.framework.share.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareControllerFactory;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.controller.ShareCallback;
import com.oblatia.framework.share.controller.ShareCallbackManager;
import com.oblatia.framework.share.controller.ShareWithEditViewController;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

/**
 * 带文字输入的分享Activity
 * 
 */
public class ShareActivity extends VelmefenActivity implements ShareCallback {

    private EditText editContent;
    private TextView countView;
    /**
     * Cache key for ShareControllerFactory; it must be read from the intent before init runs,
     * because init looks the controller up by it.
     */
    private String controllerKey;

    private void getIntentData() {
        Intent intent = getIntent();
        controllerKey = intent.getStringExtra("controllerKey");
    }

    private void init() {
        setContentView(R.layout.layout_share);
        editContent = (EditText) findViewById(R.id.share_et_main);
        countView = (TextView) findViewById(R.id.share_tv_count);
        // titleBarCommon is inherited from the base activity.
        View[] views = new View[]{titleBarCommon, editContent, countView};
        // The cached controller must be a ShareWithEditViewController or this cast throws
        // ClassCastException.
        ShareWithEditViewController controller = (ShareWithEditViewController) ShareControllerFactory
                .getCachedController(controllerKey);
        controller.setShareCallback(this);
        controller.setupView(this, views);
    }

    public static void start(Context act, String controllerKey) {
        Intent intent = new Intent();
        intent.setClass(act, ShareActivity.class);
        // NEW_TASK lets start be called with any Context, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("controllerKey", controllerKey);
        act.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        DeviceUtils2.hideSoftInput(this);
        ShareWithEditViewController controller = (ShareWithEditViewController) ShareControllerFactory
                .getCachedController(controllerKey);
        // Callbacks are looked up by this activity's hashCode() as a decimal string, so they must
        // have been registered under that same string.
        List<ShareCallback> callbacks = ShareCallbackManager.getInstance().getCallbacks(hashCode() + "");
        for (ShareCallback callback : callbacks) {
            if (callback != null) {
                callback.onEditViewDisappear(controller.getShareType());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        init();
    }

    @Override
    public void onEditViewDisappear(ShareType type) {
    }

    @Override
    public void onFailed(ShareType type, int errorCode, String message) {
        ToastUtils2.showToastSafe(this, message);// 失败提示
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so getIntentData reads the new key and not the one from the first
        // launch.
        this.setIntent(intent);
        getIntentData();
        init();
    }

    @Override
    public void onStart(ShareType type) {
    }

    @Override
    public void onSuccess(ShareType type) {
        // finish then sends the edit-view-disappear notification to the registered callbacks.
        finish();// 分享成功关闭
    }

}
