/*
 * Builds and runs a full-width dialog that points the user to the system notification settings.
 * onCreate inflates the layout and stretches the window, then initView binds the views and calls
 * updateContent, which picks the icon, title and body by the mode value read through
 * CalendarRouterMainMsg. show logs an analytics event and stores the time it was shown. Clicks on
 * the go button or the close icon enter onClick, which passes the dialog, the view and an AspectJ
 * join point inside an OnClickClosure to AspectJFix.aroundOnClick; onGoButtonClick holds the click
 * handling itself.
 */
package com.oblatia.message.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;
import com.oblatia.message.permission.PermissionPrefUtil;
import com.oblatia.message.summer.CalendarRouterMainMsg;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import db.LoginStatusUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class NotificationDialog extends VelmefenDialog implements View.OnClickListener {

    /**
     * These values match the "action" strings sent in the analytics event: "1" from show and "2"
     * from onGoButtonClick.
     */
    public static final int ACTION_SHOW = 1;
    public static final int ACTION_GO = 2;
    /**
     * These are the same numbers that updateContent compares the mode value against.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_PREPARE = 1;
    public static final int MODE_PREGNANCY = 2;
    public static final int MODE_MOTHER = 3;

    private TextView titleView;
    private TextView contentView;
    private TextView goButton;

    private ImageView iconView;

    private int iconWidth;
    private int iconHeight;

    private String titleText;
    private String contentText;
    private String buttonText;

    public NotificationDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    /**
     * Multiplies the current layout width by originalHeight before dividing by originalWidth, all
     * as ints, so the quotient is truncated before BigDecimal sees it; setScale(2, 4) is
     * ROUND_HALF_UP. Example: width 300, original 200x150 gives 300*150/200 = 225, returned as
     * 225.0. Any exception, such as originalWidth being 0 or the view having no layout params,
     * yields 0.0.
     */
    private double getScaledHeight(ImageView imageView, int originalWidth, int originalHeight) {
        try {
            return new BigDecimal((imageView.getLayoutParams().width * originalHeight) / originalWidth).setScale(2, 4).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Starts with the set-1 texts, then overrides them by mode: 0 keeps set 1 with icon 1, 1 uses
     * set 3, 2 uses set 2 and 3 uses set 4. Any other value keeps the set-1 text but sets no icon,
     * so the layout's own image stays. It needs initView to have bound the views first.
     */
    private void updateContent() {
        int iconRes;
        int titleRes;
        String pluginString = DynamicLangController.getPluginString(R.string.notification_dialog_title1);
        String pluginString2 = DynamicLangController.getPluginString(R.string.notification_dialog_content1);
        int identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class).getIdentifyModelValue();
        if (identifyModelValue != 0) {
            if (identifyModelValue != 1) {
                if (identifyModelValue != 2) {
                    if (identifyModelValue == 3) {
                        iconRes = R.drawable.notification_dialog_icon4;
                        titleRes = R.string.notification_dialog_title4;
                        int contentRes = R.string.notification_dialog_content4;
                        pluginString = DynamicLangController.getPluginString(titleRes);
                        pluginString2 = DynamicLangController.getPluginString(contentRes);
                        this.iconView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
                    }
                } else {
                    iconRes = R.drawable.notification_dialog_icon2;
                    titleRes = R.string.notification_dialog_title2;
                    int contentRes = R.string.notification_dialog_content2;
                    pluginString = DynamicLangController.getPluginString(titleRes);
                    pluginString2 = DynamicLangController.getPluginString(contentRes);
                    this.iconView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
                }
            } else {
                iconRes = R.drawable.notification_dialog_icon3;
                titleRes = R.string.notification_dialog_title3;
                int contentRes = R.string.notification_dialog_content3;
                pluginString = DynamicLangController.getPluginString(titleRes);
                pluginString2 = DynamicLangController.getPluginString(contentRes);
                this.iconView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
            }
        } else {
            pluginString = DynamicLangController.getPluginString(R.string.notification_dialog_title1);
            pluginString2 = DynamicLangController.getPluginString(R.string.notification_dialog_content1);
            this.iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.notification_dialog_icon1));
        }
        this.titleView.setText(pluginString);
        this.contentView.setText(pluginString2);
        // The button label is the same in every mode.
        String pluginString3 = DynamicLangController.getPluginString(R.string.notification_dialog_btn);
        this.goButton.setText(pluginString3);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated dialog layout. The
     * go button and the close icon share onClick.
     */
    private void initView() {
        this.iconView = (ImageView) findViewById(R.id.iv_icon);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.goButton = (TextView) findViewById(R.id.permission_go_btn);
        this.goButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        updateContent();
    }

    // ------------------- CLICK -------------------
    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Static, so the dialog is passed in explicitly. The close icon skips the settings jump and
     * the event, but still dismisses.
     */
    static final void onGoButtonClick(NotificationDialog with, View v, JoinPoint point) {
        if (v.getId() == R.id.permission_go_btn) {
            // The app name is read from resources and passed along with the context.
            LoginStatusUtil.openNotificationSettings(with.getContext(), with.getContext().getString(R.string.app_name));
            HashMap<String, Object> map = new HashMap<>();
            map.put("event", "xttzqx_tc");
            map.put("action", "2");
            GaIntlController.INSTANCE.onEvent("/event", map);
        }
        with.dismiss();
    }

    private static void ajc$preClinit() {
        // Describes onClick's signature for the join point: public modifier, one View parameter
        // named v, and a void return.
        Factory factory = new Factory("NotificationDialog.java", NotificationDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.view.NotificationDialog", "android.view.View", "v", "", "void"), 173);
    }

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View v) {
        try {
            // Each click makes a fresh runtime join point, with this dialog as both caller and
            // target and v as the argument.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns. The throw keyword only satisfies Java's flow rules, so the
            // original throwable propagates unwrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);
        // Touching outside does not dismiss the dialog; the close icon and the go button both end
        // in dismiss.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding and using width -1 (MATCH_PARENT) with height -2
            // (WRAP_CONTENT) makes the dialog span the screen width and fit its content height.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
        }
        // initView comes last, after the layout exists.
        initView();
    }

    @Override
    public void show() {
        // Every call logs the show event and overwrites the stored show time with the current
        // epoch milliseconds.
        super.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("event", "xttzqx_tc");
        map.put("action", "1");
        GaIntlController.INSTANCE.onEvent("/event", map);
        PermissionPrefUtil.setNotificationsShowTime(System.currentTimeMillis());
    }

    // Rethrows a checked throwable from the around advice without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the exact
        // throwable object is thrown.
        throw (T) thrown;
    }
}
