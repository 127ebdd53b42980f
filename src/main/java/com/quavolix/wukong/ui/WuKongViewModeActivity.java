/*
 * Shows the details of one tapped view so the user can bind it to a tracked event: page name,
 * event-type label, view path, a screenshot, and editable event ID and name fields. The values
 * come from the ActivityProtocolExtra fields. The screenshot comes from ClickAdviceClosure2's
 * shared holder and is recycled and cleared in onDestroy. Saving goes through SaveClickListener,
 * and the title bar's back button through BackClickListener.
 */
package com.quavolix.wukong.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.anna.plugin.AntiAnna;
import com.quavolix.wukong.ClickAdviceClosure2;
import com.quavolix.wukong.R;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.StringUtils;

/**
 * 页面打开点的信息详情的界面
 */
@AntiAnna
@ActivityProtocol("/syncpage")
public class WuKongViewModeActivity extends VelmefenActivity {
    @ActivityProtocolExtra("eventID")
    public String eventID;
    @ActivityProtocolExtra("pageName")
    public String pageName;
    @ActivityProtocolExtra("viewPath")
    public String viewPath;
    @ActivityProtocolExtra("eventType")
    public String eventType;
    @ActivityProtocolExtra("eventName")
    public String eventName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_wukongviewmode);
        ((TextView) findViewById(R.id.tvPageName)).setText(pageName);
        // eventType is compared as a string: "1" shows 单击, "2" shows 长按, "3" shows 下拉刷新, and any
        // other value shows the out-of-range label.
        if (StringUtils.isEqual(eventType, String.valueOf(1))) {
            ((TextView) findViewById(R.id.tvClickType)).setText("单击");
        } else if (StringUtils.isEqual(eventType, String.valueOf(2))) {
            ((TextView) findViewById(R.id.tvClickType)).setText("长按");
        }else if (StringUtils.isEqual(eventType, String.valueOf(3))){
            ((TextView) findViewById(R.id.tvClickType)).setText("下拉刷新");
        }else {
            ((TextView) findViewById(R.id.tvClickType)).setText("不在悟空统计范围");
        }
        ((TextView) findViewById(R.id.tvViewPath)).setText(viewPath);
        // The screenshot is shared through ClickAdviceClosure2. A recycled bitmap is skipped because
        // drawing it would throw.
        Bitmap bitmap = ClickAdviceClosure2.getInstance().getScreenshot();
        if (bitmap != null && !bitmap.isRecycled()) {
            ((ImageView) findViewById(R.id.ivEventView)).setImageBitmap(bitmap);
        }

        // Only non-empty values are pre-filled. SaveClickListener reads the fields, not these
        // extras, so user edits win.
        if (!StringUtils.isEmpty(eventID)) {
            ((EditText) findViewById(R.id.etEventID)).setText(eventID);
        }
        if (!StringUtils.isEmpty(eventName)) {
            ((EditText) findViewById(R.id.etEventName)).setText(eventName);
        }
        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Resets the ImageView before recycling, so the view no longer refers to the freed bitmap.
        // It then clears the shared holder, so a later screen gets null instead of a recycled
        // bitmap.
        Bitmap bitmap = ClickAdviceClosure2.getInstance().getScreenshot();
        if (bitmap != null && !bitmap.isRecycled()) {
            ((ImageView) findViewById(R.id.ivEventView)).setImageResource(R.drawable.all_comment_btn_emoji);
            bitmap.recycle();
            ClickAdviceClosure2.getInstance().setScreenshot(null);
        }
        super.onDestroy();
    }

    @Override
    protected void setTitlebarAction() {
        // titleBarCommon comes from the base activity and may be null, so both it and its left
        // button are checked before use.
        if (titleBarCommon != null) {
            if (titleBarCommon.getLeftButtonView() != null) {
                titleBarCommon.getLeftButtonView().setOnClickListener(new BackClickListener(this));
            }
            titleBarCommon.setTitle("可视化埋点");
        }

    }
}
