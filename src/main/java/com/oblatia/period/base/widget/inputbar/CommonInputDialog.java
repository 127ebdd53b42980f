/*
 * A bottom-anchored, full-width dialog for typing text or emoji, with an edit box, an emoji panel,
 * a submit button and a night-mode mask. The constructor sets the content, makes the dialog its
 * own show and dismiss listener, sizes the window and wires the touch and layout listeners.
 * Keyboard hiding is inferred from the input bar's screen Y: when the bar moves down, the dialog
 * dismisses unless an emoji-related touch was flagged or dismissal was turned off. Showing
 * registers activity lifecycle callbacks that dismiss or release the dialog with its owning
 * activity, and dismissing unregisters them and clears the Y baseline.
 */
package com.oblatia.period.base.widget.inputbar;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.widgets.emoji.EmojiLayout;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 输入法和表情输入外接弹框
 */
public class CommonInputDialog extends VelmefenDialog implements OnDismissListener, OnShowListener {
    /**
     * Static descriptor of the getSystemService call site, built once in ajc$preClinit and used by
     * initWindows to make a join point.
     */
    private static JoinPoint.StaticPart systemServiceStaticPart;
    private static final String TAG;
    // 对话框面板
    private LinearLayout actionLayout;
    private FrameLayout panelLayout;
    // 输入和编辑
    private EditText editText;
    private EmojiLayout emojiLayout;
    private ImageView emojiToggleView;
    private Button submitButton;
    // 辅助
    private Activity activity;
    private OnDismissListener dismissListener;
    private InputStateListener inputStateListener;
    private View nightMaskView;

    /**
     * Last seen screen Y of the input bar container; -1 means no baseline yet, so the next layout
     * pass only records a value.
     */
    private int previousBarY = -1;
    /**
     * Set by touches that switch between keyboard and emoji panel, so that the bar moving down is
     * not read as the keyboard closing; cleared after each downward move.
     */
    private boolean isClickEmojiBtn = false;
    private boolean dismissOnKeyboardHide = true;// 键盘消失时是否关闭弹框，默认关闭

    static {
        // Must run before anything reads systemServiceStaticPart, so it comes first in the static
        // initializer.
        ajc$preClinit();
        TAG = CommonInputDialog.class.getSimpleName();
    }

    public CommonInputDialog(Context context) throws Throwable {
        super(context);
        // The context is cast, so it must be an Activity; the lifecycle callbacks compare against
        // this reference.
        this.activity = (Activity) context;
        setContentView(R.layout.layout_common_edit_dialog);
        // The dialog takes its own dismiss and show slots, so outside code gets dismiss events
        // through setDismissCallback instead.
        setOnDismissListener(CommonInputDialog.this);
        setOnShowListener(CommonInputDialog.this);
        initWindows();
        initViews();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CommonInputDialog.java", CommonInputDialog.class);
        systemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 126);
    }

    /**
     * force true asks for the keyboard and false keeps it hidden; the night mask follows the
     * current night-mode setting on every show.
     */
    private void showInputWindow(boolean force) {
        Window window = getWindow();
        if (window != null) {
            if (force) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        if(AnnaSupport.getInstance().getIsNightMode(getContext())){
            nightMaskView.setVisibility(View.VISIBLE);
        }else{
            nightMaskView.setVisibility(View.GONE);
        }
        show();
    }

    private void initViews() {
        actionLayout = (LinearLayout) findViewById(R.id.common_edit_dialog_panel_action_layout);
        panelLayout = (FrameLayout) findViewById(R.id.common_edit_dialog_panel_layout);
        editText = (EditText) findViewById(R.id.common_edit_dialog_edit_text);
        submitButton = (Button) findViewById(R.id.common_edit_dialog_submit_btn);
        emojiLayout = (EmojiLayout) findViewById(R.id.common_edit_dialog_emoji_layout);
        emojiToggleView = (ImageView) findViewById(R.id.common_edit_dialog_emoji_toggle_imv);
        // The emoji layout writes into this edit text and uses the toggle image, so these links
        // must be made before any emoji input.
        emojiLayout.setEtContent(editText);
        emojiLayout.setActivity(activity);
        emojiLayout.setAnimation(false);
        emojiLayout.setShowCustomExpression(false);
        emojiLayout.setIbEmojiKeyboard(emojiToggleView);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.error(TAG, "mEditText event=" + event.getAction() + ",isEmojiViewShowing=" + emojiLayout.isEmojiViewShown());
                // Touching the text while the emoji panel is open switches back to the keyboard,
                // and the resulting layout change must not dismiss the dialog.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (emojiLayout.isEmojiViewShown()) {
                        isClickEmojiBtn = true;
                    }
                }
                // Returning false lets the EditText still handle the touch, for focus and cursor
                // placement.
                return false;
            }
        });

        emojiToggleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.error(TAG, "mEmojiToggleImv...onTouch...action=" + event.getAction());
                if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起
                    isClickEmojiBtn = true;
                }
                return false;
            }
        });

        nightMaskView = findViewById(R.id.common_edit_dialog_night_mask_view);
        final View containerLayout = findViewById(R.id.common_input_bar_container_layout);
        // 通过该布局的位置变化检测键盘的状态
        final int[] location = new int[2];
        containerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                containerLayout.getLocationOnScreen(location);
                // Positive when the bar moved up, negative when it moved down, 0 on the first
                // pass; for example, a bar at 1200 moving to 1800 gives -600, which is treated as
                // the keyboard hiding.
                int state = computeBarOffset(location[1]);

                Logger2.error(TAG, "onLayoutChange...isClickEmojiBtn=" + isClickEmojiBtn + ",state=" + state);
                // Only downward moves are acted on, so inputStateListener is only ever told false
                // from here.
                if (state < 0) {
                    if (!isClickEmojiBtn && dismissOnKeyboardHide) {//点击表情区域不收回 || 设置不隐藏弹框
                        CommonInputDialog.this.dismiss();
                    }
                    // The flag is consumed by a single downward move, whether or not the dialog
                    // was dismissed.
                    isClickEmojiBtn = false;
                    if (inputStateListener != null) {
                        inputStateListener.onStateChanged(false);
                    }
                }
            }
        });
    }

    private void initWindows() throws Throwable {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The keyboard is requested at creation; showInputWindow overrides this mode on each show.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (Build.VERSION.SDK_INT >= 22) {
            window.setElevation(0.0f);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        // 获取屏幕信息
        Context context = getContext();
        // The WindowManager comes from a join point for the getSystemService call plus a
        // SystemServiceClosure handed to AspectjUtil.location; the closure ends in
        // fetchSystemService, and the cast assumes a WindowManager comes back.
        JoinPoint joinPoint = Factory.makeJP(systemServiceStaticPart, this, context, "window");
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] closureState = {this, context, "window", joinPoint};
        WindowManager wm = (WindowManager) aspectjUtil.location(new SystemServiceClosure(closureState)
                .linkClosureAndJoinPoint(4112));
        Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        // 设置窗口参数
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The dialog spans the full display width, anchored to the bottom by the gravity set
        // above.
        p.width = d.getWidth();
        window.setAttributes(p);
        // 设置可点击外部隐藏
        setCanceledOnTouchOutside(true);
    }

    // 被织入切面的 getSystemService 调用本体
    static final Object fetchSystemService(CommonInputDialog dialog, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Returns previous Y minus new Y and stores the new Y; for example, a baseline of 800 and a
     * new Y of 500 gives 300 (the bar moved up).
     */
    private int computeBarOffset(int y) {
        // Negative positions are ignored and leave the baseline untouched.
        if (y < 0) {
            return 0;
        }
        if (previousBarY < 0) {
            previousBarY = y;
            return 0;
        }
        int offset = previousBarY - y;
        previousBarY = y;
        return offset;
    }

    /**
     * Exceptions from unregistering are printed and swallowed; onDismiss and release can both
     * reach this for the same callbacks.
     */
    private void unregisterLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        if (callbacks != null) {
            // 注销生命周期回调
            try {
                ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered in onShow and unregistered in onDismiss and release; only pause and destroy of
     * the owning activity have any effect.
     */
    private ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {
            // Identity comparison, so other activities pausing leave the dialog open.
            if (activity == CommonInputDialog.this.activity) {
                CommonInputDialog.this.dismiss();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == CommonInputDialog.this.activity) {
                // When the owning activity is destroyed, release drops the references the dialog
                // holds to it.
                CommonInputDialog.this.release();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    };

    public void setInputStateListener(InputStateListener listener) {
        this.inputStateListener = listener;
    }

    public void showWithHint(String hint) {
        editText.setHint(hint);
        // The emoji panel is reset and the keyboard kept hidden, so the dialog opens with neither
        // covering the bar.
        emojiLayout.resetEmojiView();
        showInputWindow(false);
    }

    public void resetEmoji() {
        emojiLayout.resetEmojiView();
    }

    public void focusWithHint(String hint) {
        editText.setHint(hint);
        editText.requestFocus();
        // The keyboard is forced only when the emoji panel is not shown, so an open panel is not
        // replaced by the keyboard.
        showInputWindow(!emojiLayout.isEmojiViewShown());
    }

    public void setEditorText(String currentEditorText) {
        editText.setText(currentEditorText);
        // The cursor is moved to the end of the text; currentEditorText must not be null because
        // its length is read.
        editText.setSelection(currentEditorText.length());
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss is printed and swallowed, so the layout listener,
        // lifecycle callbacks and release can call this without checking state.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public EmojiLayout getEmojiLayout() {
        return emojiLayout;
    }

    public ImageView getEmojiToggleView() {
        return emojiToggleView;
    }

    public LinearLayout getActionLayout() {
        return actionLayout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // emojiLayout is null after release, so the check keeps a later dismiss event from
        // failing.
        if (emojiLayout != null) {
            emojiLayout.hideEmojiView();
        }
        // Clearing the baseline makes the next show record a fresh position instead of comparing
        // against a stale Y.
        previousBarY = -1;
        unregisterLifecycleCallbacks(lifecycleCallbacks);
        try {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // lifecycleCallbacks is null only after release, so the outside listener is dropped once
        // the dialog has been released.
        if (lifecycleCallbacks == null) {
            dismissListener = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public FrameLayout getPanelLayout() {
        return panelLayout;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

    public void release() {//需要在destory中调用的
        // dismiss runs before the fields are cleared; onDismiss null-checks emojiLayout and
        // lifecycleCallbacks so that it still works if it runs after release.
        dismiss();
        unregisterLifecycleCallbacks(lifecycleCallbacks);
        activity = null;
        lifecycleCallbacks = null;
        emojiLayout = null;
        dismissListener = null;
    }

    /**
     * 设置当键盘隐藏时，是否让对话框隐藏
     * 默认：隐藏
     */
    public void setDismissWhenKeyboardHides(boolean dismiss) {
        this.dismissOnKeyboardHide = dismiss;
    }

    /**
     * 弹框回调
     */
    public void setDismissCallback(OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }


    public interface InputStateListener {
        /**
         * shown is false when the input bar moves down; this class never passes true.
         */
        void onStateChanged(boolean shown);
    }
}
