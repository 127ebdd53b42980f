/*
 * Shows the newer notification-permission dialog in one of two layouts, picked by setStyle, which
 * also fills in the texts, so setStyle must be called before show. The title and content come from
 * overrides passed to the three-argument constructor, or else from defaults that depend on the
 * mode value read from CalendarRouterMainMsg. show logs action 1 and the go buttons log action 2
 * through sendLoanReminderGa. Each tap passes through the AspectJFix aspect into
 * onClick_aroundBody0, which opens the notification settings or records the close time, then
 * dismisses.
 */
package com.oblatia.message.permission;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;
import com.oblatia.message.summer.CalendarRouterMainMsg;
import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.core.StringUtils;
import db.LoginStatusUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 新版通知权限弹框
 */
public class PermissionNewUIDialog extends VelmefenDialog implements View.OnClickListener {
    /**
     * Only a style equal to 1 shows the first layout; any other value, including 0, shows the
     * second.
     */
    private static final int styleOne = 1;
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Its image is set only for style 1 when the mode value is 1.
     */
    private ImageView image;
    private int style;

    private RelativeLayout styleOneLayout;
    private TextView title1, content1;

    private RelativeLayout styleTwoLayout;
    private TextView title2, content2;


    private static final String titleText = "打开推送通知";
    /**
     * Content shown when the mode value is 1 and no content override is given.
     */
    private static final String contentText = "第一时间获取产检提醒\n关注孕期健康";

    /**
     * Null unless passed to the constructor. When the title is empty, bindContent writes the
     * default title into titleOverride.
     */
    private String titleOverride, contentOverride;

    static {
        ajc$preClinit();
    }

    //弹窗构造

    public PermissionNewUIDialog(Context context, String title, String content) {
        super(context);
        this.titleOverride = title;
        this.contentOverride = content;
        initWindow();
    }


    public PermissionNewUIDialog(Context context) {
        super(context);
        initWindow();
    }

    /**
     * The no-title feature is requested before initView calls setContentView. The ARGB background
     * has a zero alpha byte, so it is transparent.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        Window dialogWindow = getWindow();
        // 设置窗口动画
        dialogWindow.setWindowAnimations(R.style.alertDialogWindowAnimation);
        //设置窗口背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PermissionNewUIDialog.java", PermissionNewUIDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.permission.PermissionNewUIDialog", "android.view.View", "v",
                        "", "void"), 142);
    }

    /**
     * Both layouts are present together, and each has its own close and go button; all four
     * buttons are routed to onClick.
     */
    private void initView() {
        setContentView(R.layout.layout_permission_new_dialog);
        styleOneLayout = (RelativeLayout) findViewById(R.id.rl_style_1);
        styleTwoLayout = (RelativeLayout) findViewById(R.id.rl_style_2);
        image = (ImageView) findViewById(R.id.iv_image);

        title1 = (TextView) findViewById(R.id.tv_title1);
        content1 = (TextView) findViewById(R.id.tv_content1);
        title2 = (TextView) findViewById(R.id.tv_title2);
        content2 = (TextView) findViewById(R.id.tv_content2);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_close2).setOnClickListener(this);
        findViewById(R.id.permission_go_btn).setOnClickListener(this);
        findViewById(R.id.permission_go_btn2).setOnClickListener(this);
    }

    /**
     * Shows one layout and hides the other, then sets the titles of both layouts, so the visible
     * one always has a title. With mode value 1 and style 1, for example, the first layout gets
     * the default content and image. With no title override, the title falls back to the
     * prenatal-check reminder title when the mode value is 1 and to the period reminder title
     * otherwise.
     */
    private void bindContent() {
        int modeIndex = ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class).getIdentifyModelValue();

        //模式一选择 根据底图配合 显示不同文案
        if (style == styleOne) {
            styleOneLayout.setVisibility(View.VISIBLE);
            styleTwoLayout.setVisibility(View.GONE);
            if (modeIndex == 1) {
                title1.setText(titleText);
                content1.setText(contentText);
                image.setImageResource(R.drawable.oblatia_popup_authority_per_img);
            }
        } else {
            styleOneLayout.setVisibility(View.GONE);
            styleTwoLayout.setVisibility(View.VISIBLE);
            if (modeIndex == 1) {
                title2.setText(titleText);
                content2.setText(contentText);
            }
        }

        //文案强制外部覆盖
        if (StringUtils.isNotEmpty(titleOverride)) {
            title1.setText(titleOverride);
            title2.setText(titleOverride);
        } else {
            // This fallback title is stored into titleOverride, so a later setStyle call finds it
            // non-empty and treats it as an override.
            if (ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class).getIdentifyModelValue() == 1) {
                titleOverride = "开启产检提醒";
            } else {
                titleOverride = "开启经期提醒";
            }
            title1.setText(titleOverride);
            title2.setText(titleOverride);
        }
        // Content is replaced only when an override is non-empty; otherwise the mode-based text,
        // or the layout's own text, stays.
        if (StringUtils.isNotEmpty(contentOverride)) {
            content1.setText(contentOverride);
            content2.setText(contentOverride);
        }
    }

    /**
     * Either go button opens the notification settings and logs action 2. Either close button
     * stores the close time that getNotificationsShowTime reads. Every tap ends in dismiss.
     */
    static final void onClick_aroundBody0(PermissionNewUIDialog dialog, View view, JoinPoint joinPoint) {
        View v = view;
        int i = v.getId();
        if (i == R.id.permission_go_btn || i == R.id.permission_go_btn2) {
            LoginStatusUtil.openNotificationSettings(dialog.getContext(), DynamicLangController.getPluginString(R.string.app_name));
            GaHelper.getInstance().sendLoanReminderGa("2");
        }
        if (i == R.id.iv_close || i == R.id.iv_close2) {
            PermissionPrefUtil.setNotificationsShowTime(System.currentTimeMillis());
        }
        dialog.dismiss();
    }

    /////////////////////////////////////////////////////// 公共方法 //////////////////////////////////////////////////////////


    /**
     * 新版UI 弹出样式 只有两种样式
     *
     * @param type
     */
    public void setStyle(int type) {
        // Stores the style and fills in the texts right away, reading the mode value at this
        // moment.
        style = type;
        bindContent();
    }

    /**
     * Follows the same aspect path as PermissionDialog.onClick, with
     * PermissionNewUIDialogClickAction as the closure that runs onClick_aroundBody0.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new PermissionNewUIDialogClickAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void show() {
        super.show();
        GaHelper.getInstance().sendLoanReminderGa("1");
    }

    // 原样抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable pass out of onClick unchanged.
        throw (T) thrown;
    }

}
