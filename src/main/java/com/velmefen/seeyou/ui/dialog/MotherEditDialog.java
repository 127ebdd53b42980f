/*
 * Provides a numeric input dialog that walks through up to three value types (0, 1, 2), each with
 * its own length limits, accepted range and error text. A text watcher trims entries to the
 * allowed digit counts and strips leading zeros or dots, reporting every accepted value to an
 * EditListener. The OK button validates the value. If preset values were given, it advances from
 * type 0 to 1, and optionally to 2, inside the same dialog before finally confirming. The keyboard
 * is shown 50 ms after show by ShowKeyboardRunnable. A layout listener watches the field's screen
 * position and closes the dialog when the keyboard drops away. Button clicks and input-method
 * lookups are routed through aspect classes with static join points built at class load.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MotherEditDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These name the three steps, but the code compares type against the literals 0, 1 and 2
     * directly.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    /**
     * Reported to the listener through onDismiss2. Dismissals not caused by a button keep whatever
     * value was set last, which is RESULT_NONE unless a button set it.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_CONFIRM = 2;

    private static JoinPoint.StaticPart getSystemServicePointcut;
    private static JoinPoint.StaticPart onClickPointcut;

    EditText editText;
    private View editRoot;
    private String lastText;
    private int lastKeyboardY;//记录输入法框的top位置，判断输入法框是否消失
    private int result = RESULT_NONE;//0=non, 1=cancel, 2=confirm
    private TextView cancelButton, okButton;
    private EditListener listener;
    private int type = 0;// 当前所属的输入类型
    /**
     * When hasPreset is true, confirming type 0 (and type 1, if decimals are allowed) loads the
     * next saved value into the field instead of closing.
     */
    private boolean hasPreset;
    private String savedFirstValue;
    private String savedSecondValue;
    private String savedThirdValue;
    /**
     * Gates the second advance, from type 1 to type 2. Without it, a valid type 1 value confirms
     * and closes.
     */
    private boolean decimalAllowed;
    /**
     * Holds the delayed keyboard-show runnable. hideKeyboard clears it so a pending show cannot
     * fire after a hide.
     */
    private Handler handler = new Handler();

    static {
        // The join-point descriptors must exist before any onClick or hideKeyboard call uses them.
        initJoinPoints();
    }

    public MotherEditDialog(Context context, Object... args) {
        super(R.style.TransparentDialogStyle, context, args);
        // Starts empty, so if the very first edit is rejected, the field reverts to an empty
        // string.
        this.lastText = "";
    }

    /**
     * Infers keyboard state from the field's vertical position on screen. The first layout pass
     * only records a baseline; later passes compare against it.
     */
    private void registerKeyboardListener() {
        editRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                editText.getLocationOnScreen(location);

                int x = location[0];
                int y = location[1];
                Logger2.warn("Sampledev", "===== x = " + x);
                Logger2.warn("Sampledev", "===== y = " + y);
                if (lastKeyboardY == 0) {
                    lastKeyboardY = y;
                    return;
                }
                if (lastKeyboardY == y) return;
                // A move of more than 200 px counts as a change. For example, with a baseline of
                // 1800 and a new y of 1100, the field rose 700 px, so the keyboard is treated as
                // shown and 1100 becomes the new baseline.
                if ((lastKeyboardY - y) > 200) {
                    // 键盘展示
                    Logger2.warn("Sampledev", "===== 展示键盘 =====");
                    lastKeyboardY = y;
                    if (listener != null) {
                        listener.onKeyboardShow(location[1]);
                    }
                } else if ((y - lastKeyboardY) > 200) {
                    // 键盘消失
                    Logger2.warn("Sampledev", "===== 键盘消失 =====");
                    lastKeyboardY = y;
                    // A drop of more than 200 px is treated as the keyboard closing, which
                    // dismisses the dialog without changing result.
                    dismiss();
                }
            }
        });
    }

    private void watchTextChanges() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Logger2.warn("Sampledev", "====== onTextChanged ===== " + s);
                String content = s.toString();
                // Limits apply only once a digit follows the dot. The integer part is capped at 3
                // digits for type 0 and 2 otherwise, and the fraction at 2 digits for type 1 and 1
                // otherwise. For example, "12.345" in type 1 has a 3-digit fraction and is
                // rejected.
                if (content.contains(".")) {
                    if (!content.endsWith(".")) {
                        String[] split = content.split("\\.");
                        if (split[0].length() > (getType() == 0 ? 3 : 2) || split[1].length() > (getType() == 1 ? 2 : 1)) {
                            content = null;
                        }
                    }
                } else {
                    // Without a dot only the digit count is capped, so "1234" in type 0 is
                    // rejected.
                    if (content.length() > (getType() == 0 ? 3 : 2)) {
                        content = null;
                    }
                }

                // A rejected entry restores the last accepted text and moves the cursor to its
                // end. setText here re-enters this watcher with the restored text.
                if (content == null) {
                    content = lastText;
                    editText.setText(content);
                    editText.setSelection(content.length());
                }

                // Leading zeros or dots are removed entirely, so "007" becomes "7".
                if (content.startsWith("0") || content.startsWith(".")) {
                    content = stripLeadingZeros(content);
                    editText.setText(content);
                    editText.setSelection(content.length());
                }

                // lastText is updated only when a listener is set, so without one, a rejected edit
                // reverts to the initial text.
                if (listener != null) {
                    lastText = content;
                    listener.onTextChanged2(getType(), content);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                Logger2.warn("Sampledev", "====== beforeTextChanged ===== " + s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger2.warn("Sampledev", "====== afterTextChanged =====");
            }
        });
    }

    /**
     * The type 0 message is the default. Types 1 and 2 replace it, and any other type keeps the
     * type 0 message.
     */
    private String getErrorMessage() {
        String errorMessage = DynamicLangController.getPluginString(R.string.period_base_MotherEditDialog_string_1);
        if (getType() == 1) {
            errorMessage = DynamicLangController.getPluginString(R.string.period_base_MotherEditDialog_string_2);
        } else if (getType() == 2) {
            errorMessage = DynamicLangController.getPluginString(R.string.period_base_MotherEditDialog_string_3);
        }
        return errorMessage;
    }

    /**
     * Returns the named service from the context passed in. It takes the same arguments that
     * hideKeyboard packs into its closure.
     */
    static final Object fetchSystemService(MotherEditDialog motherEditDialog, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    public void hideKeyboard() {
        try {
            // Cancels any queued ShowKeyboardRunnable first, so the keyboard is not reopened after
            // this hide.
            handler.removeCallbacksAndMessages(null);

            // Hiding needs a live window token. Without one, the call only logs.
            if (editText != null && editText.getWindowToken() != null) {
                Context context = mContext;
                // The InputMethodManager is obtained through AspectjUtil.location with a closure
                // over this call's arguments, rather than by calling getSystemService directly.
                JoinPoint joinPoint = Factory.makeJP(getSystemServicePointcut, this, context, Context.INPUT_METHOD_SERVICE);
                AspectjUtil aspect = AspectjUtil.aspectOf();
                Object[] closureArgs = {this, context, Context.INPUT_METHOD_SERVICE, joinPoint};
                InputMethodManager inputManager = (InputMethodManager) aspect.location(new HideKeyboardClosure(closureArgs).linkClosureAndJoinPoint(4112));
                // HIDE_NOT_ALWAYS asks the system to hide the keyboard unless the user opened it
                // explicitly.
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            } else {
                Logger2.error("Sampledev", "==== getWindowToken 报错 =====");
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Receives the dialog explicitly and reads its private fields through that reference. Cancel
     * sets RESULT_CANCEL and closes. OK validates the current type and then either advances to the
     * next type or confirms.
     */
    static final void handleButtonClick(MotherEditDialog motherEditDialog, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.dialog_btnCancel) {
            // 点击取消
            motherEditDialog.result = RESULT_CANCEL;
            motherEditDialog.dismiss();
        } else if (view.getId() == R.id.dialog_btnOk) {
            // 点击确定
            String content = motherEditDialog.editText.getText().toString().replace("|", "");
            if (content.endsWith(".")) {
                ToastUtils2.showToastSafe(motherEditDialog.mContext, motherEditDialog.getErrorMessage());
                return;
            }
            float fier = 0;
            // Empty input becomes 0, which lies outside every type's range, so it always ends in
            // the error toast.
            if (TextUtils.isEmpty(content)) {
                fier = 0;
            } else {
                fier = Float.parseFloat(content);
            }
            if (motherEditDialog.getType() == 0) {
                // Type 0 accepts 40 to 150 inclusive. For example, 39.5 shows the toast and keeps
                // the dialog open.
                if (fier > 150.0f || fier < 40.0f) {
                    ToastUtils2.showToastSafe(motherEditDialog.mContext, motherEditDialog.getErrorMessage());
                    return;
                }

                // With presets, onConfirm(0) fires, the dialog switches to type 1 and loads the
                // saved second value. It returns without dismissing, so result stays unchanged.
                if (motherEditDialog.hasPreset) {
                    if (motherEditDialog.listener != null) {
                        motherEditDialog.listener.onConfirm(motherEditDialog.getType());
                    }
                    motherEditDialog.setType(1);
                    motherEditDialog.editText.setText(motherEditDialog.savedSecondValue);
                    motherEditDialog.editText.setSelection(motherEditDialog.savedSecondValue.length());
                    return;
                }
            } else if (motherEditDialog.getType() == 1) {
                // Type 1 accepts 1.5 to 50 inclusive.
                if (fier > 50f || fier < 1.5) {
                    ToastUtils2.showToastSafe(motherEditDialog.mContext, motherEditDialog.getErrorMessage());
                    return;
                }

                // Advancing to type 2 needs both decimalAllowed and hasPreset. It mirrors the type
                // 0 step with the saved third value.
                if (motherEditDialog.decimalAllowed && motherEditDialog.hasPreset) {
                    if (motherEditDialog.listener != null) {
                        motherEditDialog.listener.onConfirm(motherEditDialog.getType());
                    }
                    motherEditDialog.setType(2);
                    motherEditDialog.editText.setText(motherEditDialog.savedThirdValue);
                    motherEditDialog.editText.setSelection(motherEditDialog.savedThirdValue.length());
                    return;
                }
            } else if (motherEditDialog.getType() == 2) {
                // Type 2 accepts 30 to 60 inclusive. Any other type skips validation and confirms
                // directly.
                if (fier > 60f || fier < 30f) {
                    ToastUtils2.showToastSafe(motherEditDialog.mContext, motherEditDialog.getErrorMessage());
                    return;
                }
            }
            motherEditDialog.result = RESULT_CONFIRM;
            motherEditDialog.dismiss();
        }
    }

    /**
     * Recursively drops the first character while it is '0' or '.'. For example, "0.07" becomes
     * "7". Null or empty input is returned unchanged.
     */
    public static String stripLeadingZeros(String str) {
        if (!TextUtils.isEmpty(str) && (str.startsWith(".") || str.startsWith("0"))) {
            return stripLeadingZeros(str.substring(1));
        } else {
            return str;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away, because hideKeyboard needs the
        // field's window token.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public View getRootView() {
        rootView = findViewById(R.id.rootView);
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mother_edit_picker;
    }

    @Override
    public void initDatas(Object... args) {
    }

    @Override
    public void initUI(Object... args) {
        editRoot = getRootView().findViewById(R.id.id_edit_root);
        cancelButton = (TextView) getRootView().findViewById(R.id.dialog_btnCancel);
        okButton = (TextView) getRootView().findViewById(R.id.dialog_btnOk);
        editText = (EditText) getRootView().findViewById(R.id.id_et);
        // args[0] is the initial text and is also stored as lastText. args[1] must be an Integer
        // type whenever args[0] is present.
        if (args.length > 0) {
            String string = (String) args[0];
            Logger2.warn("Sampledev", "===== data = " + string);
            editText.setText(string);
            if (!TextUtils.isEmpty(string)) {
                editText.setSelection(string.length());
            }
            lastText = (String) args[0];

            this.type = (Integer) args[1];
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Runs for every dismissal path and reports the current type together with the result
        // code.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard();
                if (listener != null) {
                    listener.onDismiss2(getType(), result);
                }
            }
        });

        // 监听返回键和Home键
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns false so the back key still reaches the dialog's default handling after
                // this dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                    // 隐藏软键盘
                    MotherEditDialog.this.dismiss();
                }
                return false;
            }
        });

        // Both the layout listener and the text watcher need editText and editRoot, which are
        // looked up above.
        registerKeyboardListener();
        watchTextChanges();
    }

    @Override
    public void onClick(View v) {
        try {
            // Instead of handling the click itself, this packs the dialog, the view and a join
            // point into an OnClickClosure and hands it to AspectJFix.aroundOnClick.
            JoinPoint joinPoint = Factory.makeJP(onClickPointcut, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] closureArgs = {this, v, joinPoint};
            aspect.aroundOnClick(new OnClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request is delayed 50 ms after show. A hide before then cancels it through
        // handler.
        handler.postDelayed(new ShowKeyboardRunnable(this), 50);
    }

    public int getType() {
        return type;
    }

    /**
     * The first value is stored but not used by the confirm flow. The second and third are loaded
     * when confirming advances the type, so they must be non-null when hasPreset is true.
     */
    public void setEditData(boolean hasPreset, String value1, String value2, String value3) {
        this.hasPreset = hasPreset;
        this.savedFirstValue = value1;
        this.savedSecondValue = value2;
        this.savedThirdValue = value3;
    }

    public void setDecimalAllowed(boolean decimalAllowed) {
        this.decimalAllowed = decimalAllowed;
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    // 原样抛出异常，无需声明受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)" so the compiler sees the path end.
        throw (T) thrown;
    }

    /**
     * onTextChanged2 receives each accepted value, onKeyboardShow the field's y when the keyboard
     * rises, onConfirm each intermediate step, and onDismiss2 the final type and result.
     */
    public static interface EditListener {

        public void onDismiss2(int type, int result);

        public void onKeyboardShow(int y);

        public void onConfirm(int type);

        public void onTextChanged2(int type, String newText);
    }

    private static void initJoinPoints()
    {
        // Builds the static descriptors for the getSystemService call and the onClick execution,
        // used when creating join points in hideKeyboard and onClick.
        Factory factory = new Factory("MotherEditDialog.java", MotherEditDialog.class);
        getSystemServicePointcut = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 258);
        onClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.MotherEditDialog", "android.view.View", "v", "", "void"), 272);
    }
}
