/*
 * Shows a title-less dialog that asks the user to turn on notification permission, with a body
 * picked by a content type. Each constructor sets up the window and inflates the shell layout.
 * setStyleAndSource then clamps the type, keeps the source id and fills the body, so it must be
 * called before show for any body to appear. setWeatherMode only takes effect if called before
 * that. show and a tap on the go button each send an event through GaHelper, and every tap passes
 * through the AspectJFix aspect into onClick_aroundBody0, which acts on the tap and then dismisses
 * the dialog.
 */
package com.oblatia.message.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.R;
import com.oblatia.message.util.GaHelper;
import db.LoginStatusUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通知栏弱提示弹层
 */
public class PermissionDialog extends VelmefenDialog implements View.OnClickListener {

    /**
     * These hints fill the text-only body, which types 4 to 6 use; the weather hint replaces all
     * three when weather mode is on.
     */
    private static final String hintFirstUpdate = "打开消息通知权限\n第一时间收到楼主更新通知~";
    private static final String hintFeedUpdate = "打开消息通知权限\n圈广播更新不错过~";
    private static final String hintNotifyReceive = "打开消息通知权限才能收到\n提醒哦~";
    private static final String hintWeatherNotify = "打开通知权限才能收到天气\n提醒哦~";

    /**
     * Static description of the onClick execution join point, set once by ajc$preClinit when the
     * class loads and reused by every onClick call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    /**
     * Icon rows for the image-text body. Each icon array lines up index by index with the text
     * array of the same group, and none may be longer than the three rows in bodyViewIds.
     */
    private static final int[] homeIcons = {
            R.drawable.remind_icon_mc,
            R.drawable.remind_icon_msn,
            R.drawable.remind_icon_buy};
    private static final int[] ovulationIcons = {
            R.drawable.remind_icon_ovulate,
            R.drawable.remind_icon_folate,
            R.drawable.remind_icon_buy};
    private static final int[] checkIcons = {
            R.drawable.remind_icon_check,
            R.drawable.home_pop_yunqizhishi,
            R.drawable.remind_icon_tata};
    private static final int[] vaccineIcons = {
            R.drawable.remind_icon_vaccine,
            R.drawable.remind_icon_tata,
            R.drawable.remind_icon_buy};
    private static final int[] welfareIcons = {
            R.drawable.remind_icon_welfare
    };

    /**
     * Title and subtitle pairs, where row i fills item i's title and content views. bindItems
     * loops over the icon count, so each text array must have at least as many rows as its icon
     * array.
     */
    private static final String[][] homeTexts = {
            {"经期提醒", "提前准备，避免尴尬~"},
            {"回复私信提醒", "第一时间回应她~"},
            {"柚子街优惠提醒", "快速抢到心仪好货~"}
    };
    private static final String[][] ovulationTexts = {
            {"排卵日提醒", "把握最佳同房时间~"},
            {"服用叶酸提醒", "不要忘记补充营养哦~"},
            {"柚子街优惠提醒", "快速抢到心仪好货~"}
    };
    private static final String[][] checkTexts = {
            {"产检提醒", "关注孕期健康~"},
            {"孕期知识", "每日学习孕期知识~"},
            {"圈子精彩内容", "学习经验，交流妙招~"}
    };
    private static final String[][] vaccineTexts = {
            {"宝宝疫苗提醒", "关注宝贝健康~"},
            {"圈子精彩内容", "学习辣妈带娃经验~"},
            {"柚子街优惠提醒", "快速抢到心仪好货~"}
    };
    private static final String[][] welfareTexts = {
            {"申请结果早知道", "福利上新不错过~"}
    };
    /**
     * Container from the shell layout; bindContent adds the chosen body view to it.
     */
    private RelativeLayout bodyLayout;
    /**
     * Optional callback, run only after a go-button tap, once the settings screen has been opened
     * and the event sent.
     */
    private View.OnClickListener externalClickListener;
    /**
     * Clamped body type from 0 to 7: types 0 to 3 and 7 pick an image-text list, and types 4 to 6
     * pick a single text hint.
     */
    private int contentType = 0;
    private boolean isWeatherMode;
    /**
     * Set to true only through the boolean constructor; it switches both the show event and the go
     * event to sendFcReminderGa.
     */
    private boolean legacyMode = false;
    /**
     * Passed to sendNoticeGa, together with the action code, when legacyMode is false.
     */
    private int sourceId = 0;

    public PermissionDialog(Context context, boolean mode) {
        super(context);
        legacyMode = mode;
        initWindow();
    }

    public PermissionDialog(Context context) {
        super(context);
        initWindow();
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    protected PermissionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initWindow();
    }

    /**
     * Every constructor calls this. The no-title feature has to be requested before
     * setContentView, which is why initView runs last.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
        // The ARGB background below has a zero alpha byte, so the window's own background is fully
        // transparent.
        Window dialogWindow = getWindow();
        // 设置窗口动画
        dialogWindow.setWindowAnimations(com.oblatia.framework.ui.R.style.alertDialogWindowAnimation);
        //设置窗口背景
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
        // Touches outside the window do not cancel the dialog.
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Builds the static join point for onClick once, when the class initializes; the signature
     * arguments describe the public onClick(View).
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PermissionDialog.java", PermissionDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.permission.PermissionDialog", "android.view.View", "v", "",
                        "void"), 208);
    }

    /**
     * The real click handling, reached only through the aspect closure from onClick. The go button
     * opens the notification settings, passing the localized app name, logs action 2 (show logs 1)
     * and then calls the external listener. Only the go and close buttons are registered, and both
     * end in dismiss.
     */
    static final void onClick_aroundBody0(PermissionDialog permissionDialog, View view, JoinPoint joinPoint) {
        View v = view;
        int i = v.getId();
        if (i == R.id.permission_go_btn) {
            LoginStatusUtil.openNotificationSettings(permissionDialog.getContext(), DynamicLangController.getPluginString(R.string.app_name));
            if (permissionDialog.legacyMode) {
                GaHelper.getInstance().sendFcReminderGa("2");
            } else {
                GaHelper.getInstance().sendNoticeGa(permissionDialog.sourceId, 2);
            }
            if (permissionDialog.externalClickListener != null) {
                permissionDialog.externalClickListener.onClick(v);
            }
        }

        if (i == R.id.permission_close_btn) {
            // getNotificationsShowTime reads this timestamp back. Only the close button records
            // it; the go button does not.
            PermissionPrefUtil.setNotificationsShowTime(System.currentTimeMillis());
        }
        permissionDialog.dismiss();
    }

    /**
     * Routes both buttons to this dialog. The body stays empty until setStyleAndSource runs
     * bindContent.
     */
    private void initView() {
        setContentView(R.layout.layout_permission_dialog);
        bodyLayout = (RelativeLayout) findViewById(R.id.permission_body_fl);
        findViewById(R.id.permission_close_btn).setOnClickListener(this);
        findViewById(R.id.permission_go_btn).setOnClickListener(this);
    }

    /**
     * One row per body item, holding the container, icon, title and content view ids in the column
     * order that bindItems reads.
     */
    private static final int[][] bodyViewIds = {
            {R.id.permission_body_1_rl, R.id.permission_body_image_1_iv, R.id.permission_body_title_1_tv, R.id.permission_body_content_1_tv},
            {R.id.permission_body_2_rl, R.id.permission_body_image_2_iv, R.id.permission_body_title_2_tv, R.id.permission_body_content_2_tv},
            {R.id.permission_body_3_rl, R.id.permission_body_image_3_iv, R.id.permission_body_title_3_tv, R.id.permission_body_content_3_tv}
    };

    /**
     * Adds a new body view to bodyLayout each time it runs. Types 4 to 6 inflate a single text
     * view: type 5, for example, centers it and sets the first-update hint, while weather mode
     * replaces the hint for all three types. Types 0 to 3 and 7 inflate the three-row image-text
     * layout and fill as many rows as the chosen icon array has, so type 7 shows one row.
     */
    private void bindContent() {
        if ((contentType > 3 && contentType != 7)) {
            TextView tv = (TextView) ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_permission_dialog_text, null);
            bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bodyLayout.addView(tv);

            //底部文案
            TextView textView = (TextView) tv.findViewById(R.id.permission_body_tv);

            if (isWeatherMode) {
                textView.setText(hintWeatherNotify);
            } else {
                switch (contentType) {
                    case 4:
                        textView.setText(hintFeedUpdate);
                        break;
                    case 5:
                        tv.setGravity(Gravity.CENTER_HORIZONTAL);
                        textView.setText(hintFirstUpdate);
                        break;
                    case 6:
                        textView.setText(hintNotifyReceive);
                        break;
                }
            }

        } else {
            View bodyView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_permission_dialog_image_text, null);
            bodyLayout.addView(bodyView);
            switch (contentType) {
                case 0:
                    bindItems(bodyView, homeIcons, homeTexts);
                    break;
                case 1://下次排卵日
                    bindItems(bodyView, ovulationIcons, ovulationTexts);
                    break;
                case 2://优生优育
                    bindItems(bodyView, checkIcons, checkTexts);
                    break;
                case 3://宝宝疫苗
                    bindItems(bodyView, vaccineIcons, vaccineTexts);
                    break;
                case 7://福利社
                    bindItems(bodyView, welfareIcons, welfareTexts);
                    break;
            }
        }
    }

    /**
     * Makes row i visible and fills it from icons[i] and texts[i]. Rows at or past icons.length
     * keep their inflated state, so with one icon, rows 2 and 3 are left untouched.
     */
    private void bindItems(View view, int[] icons, String[][] texts) {
        for (int i = 0, n = icons.length; i < n; i++) {
            RelativeLayout linearLayout = (RelativeLayout) view.findViewById(bodyViewIds[i][0]);
            ImageView itemIcon = (ImageView) view.findViewById(bodyViewIds[i][1]);
            TextView itemTitle = (TextView) view.findViewById(bodyViewIds[i][2]);
            TextView itemDesc = (TextView) view.findViewById(bodyViewIds[i][3]);
            linearLayout.setVisibility(View.VISIBLE);
            itemIcon.setImageResource(icons[i]);
            itemTitle.setText(texts[i][0]);
            itemDesc.setText(texts[i][1]);
        }
    }

    ///////////////////////////- ---公共方法 - ////////////////////////////////////

    public void setClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; passing null turns the callback off, since the handler
        // checks for null.
        externalClickListener = listener;
    }

    /**
     * Call this after construction and before show. The type is clamped into 0 to 7: for example,
     * 9 becomes 7 (one welfare row) and -2 becomes 0 (home rows). The source id is kept for the
     * show and go events.
     */
    public void setStyleAndSource(int type, int src) {
        sourceId = src;

        if (type > 7) type = 7;
        if (type < 0) type = 0;
        contentType = type;
        bindContent();
    }

    /**
     * Only bindContent reads this flag, so it must be set before setStyleAndSource.
     */
    public void setWeatherMode(boolean isWeather) {
        isWeatherMode = isWeather;
    }

    /**
     * Wraps the tap in a join point and a closure and hands them to AspectJFix.aroundOnClick,
     * which decides whether onClick_aroundBody0 runs. Anything thrown on the way, checked or not,
     * is rethrown unchanged.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new PermissionDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Logs action 1 after the window is shown, using the same legacy or source-id split as the go
     * button.
     */
    @Override
    public void show() {
        super.show();
        if (legacyMode) {
            GaHelper.getInstance().sendFcReminderGa("1");
        } else {
            GaHelper.getInstance().sendNoticeGa(sourceId, 1);
        }
    }

    // 原样抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable escape without a throws clause. The
        // declared RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
