/*
 * Runs a three-stage screen for changing the stored four-character password: re-enter the current
 * one, type a new one, then type the new one again. All progress happens in the text watcher on
 * the input field, which redraws four dot images per character and, on the fourth, advances the
 * stage kept in step, firstPassword and savedPassword. A confirmed match is written to
 * DataSaverPrefs and announced through PasswordChangeNotifier and the static callback, while back
 * announces no change. Tapping a dot toggles the soft keyboard through AspectJ closures built from
 * join points prepared in the static initializer.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PasswordUpdateActivity extends TorneViaActivity implements View.OnClickListener {
    private TextView passwordDesc;
    private TextView passwordResult;
    private ImageView dot0;
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private EditText passwordInput;
    /**
     * Holds the stored password after onCreate, is set to null when stage two begins, then holds
     * the new candidate awaiting confirmation; null versus non-null is what tells stage two
     * whether a fourth character starts or confirms a new password.
     */
    private String savedPassword = "";
    /**
     * Copy of the stored password taken when stage one passes, so stage two can reject a new
     * password equal to the old one.
     */
    private String firstPassword = "";
    /**
     * 0 while checking the current password, 1 once it has passed; nothing sets it back to 0
     * within one activity instance.
     */
    private int step = 0;
    /**
     * Static so enterActivity can hand it over before the activity exists; it stays set after this
     * screen closes until the next enterActivity call replaces it, so only the latest caller is
     * told of a successful change.
     */
    private static SkinCallback callback;
    /**
     * Built once in the static initializer and passed to Factory.makeJP on every keyboard toggle
     * and click.
     */
    private static final JoinPoint.StaticPart getSystemServiceJoinPoint;
    private static final JoinPoint.StaticPart onClickJoinPoint;

    public static void enterActivity(final Context context, final SkinCallback callback) {
        PasswordUpdateActivity.callback = callback;
        final Intent intent = new Intent();
        intent.setClass(context, (Class) PasswordUpdateActivity.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * Sets a fixed layout direction on linearLayout1 whatever the locale; any exception, for
     * example a NullPointerException when the layout lacks that view, is printed and ignored so
     * onCreate carries on.
     */
    private void forceLayoutDirectionLtr() {
        try {
            findViewById(R.id.linearLayout1).setLayoutDirection(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.forceLayoutDirectionLtr();
        this.titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_1));
        // Loaded before the text watcher is attached, because stage one compares each fourth
        // character against savedPassword.
        this.savedPassword = DataSaverPrefs.getInstance(this.getApplicationContext()).getPassword();
        this.passwordDesc = (TextView)this.findViewById(R.id.password_des);
        this.passwordResult = (TextView)this.findViewById(R.id.password_result);
        this.passwordDesc.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_2));
        this.passwordResult.setText((CharSequence)"");
        this.dot0 = (ImageView)this.findViewById(R.id.password0);
        this.dot1 = (ImageView)this.findViewById(R.id.password1);
        this.dot2 = (ImageView)this.findViewById(R.id.password2);
        this.dot3 = (ImageView)this.findViewById(R.id.password3);
        this.passwordInput = (EditText)this.findViewById(R.id.password);
        // Every dot routes to onClick, which toggles the soft keyboard for the input field rather
        // than acting on the dot itself.
        this.dot0.setOnClickListener((View.OnClickListener)this);
        this.dot1.setOnClickListener((View.OnClickListener)this);
        this.dot2.setOnClickListener((View.OnClickListener)this);
        this.dot3.setOnClickListener((View.OnClickListener)this);
        // Shows the keyboard for the input field 250 ms later on the looper of the thread running
        // onCreate; a failure is only printed, and the user can still tap a dot to open the
        // keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceUtils2.showSoftInput3((Context)PasswordUpdateActivity.this, (EditText)PasswordUpdateActivity.this.passwordInput);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 250L);
        // Drives the whole flow; each branch that rejects or advances ends with setText(""), which
        // re-enters onTextChanged with length 0 and resets all four dots to the empty image.
        this.passwordInput.addTextChangedListener((TextWatcher)new TextWatcher() {
            public void afterTextChanged(final Editable s) {
            }

            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                Label_0806: {
                    // Lengths 1 to 4 fill that many dots and return; length 0 breaks out to the
                    // reset after the labelled block; any longer length matches no case and
                    // changes nothing.
                    switch (s.length()) {
                        case 1: {
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot1, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot2, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot3, R.drawable.secret_btn_input);
                            // Clears an earlier error message as soon as a new attempt begins.
                            PasswordUpdateActivity.this.passwordResult.setText((CharSequence)"");
                            break;
                        }
                        case 2: {
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot1, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot2, R.drawable.secret_btn_input);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot3, R.drawable.secret_btn_input);
                            break;
                        }
                        case 3: {
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot1, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot2, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot3, R.drawable.secret_btn_input);
                            break;
                        }
                        case 4: {
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot0, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot1, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot2, R.drawable.secret_btn_input_hover);
                            SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot3, R.drawable.secret_btn_input_hover);
                            // Checking happens only at exactly four characters; step selects
                            // between verifying the current password and handling a new one.
                            if (PasswordUpdateActivity.this.step != 0) {
                                // The digit check runs only in stage two, so in stage one the
                                // current password is compared as typed.
                                if (!StringUtil.isDigits(PasswordUpdateActivity.this.passwordInput.getText().toString().trim())) {
                                    ToastUtils2.showToastSafe(PasswordUpdateActivity.this.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_5));
                                    PasswordUpdateActivity.this.passwordInput.setText((CharSequence)"");
                                    break;
                                }
                                // No candidate yet, so this fourth character completes the first
                                // entry of the new password.
                                if (PasswordUpdateActivity.this.savedPassword == null) {
                                    // A new password equal to the old one in firstPassword is
                                    // rejected with string_6; any other becomes the candidate and
                                    // the prompt switches to string_7. Example: old 1234, typing
                                    // 5678 stores 5678 as the candidate.
                                    if (!PasswordUpdateActivity.this.firstPassword.equals(PasswordUpdateActivity.this.passwordInput.getText().toString().trim())) {
                                        PasswordUpdateActivity.this.savedPassword = PasswordUpdateActivity.this.passwordInput.getText().toString().trim();
                                        PasswordUpdateActivity.this.passwordInput.setText((CharSequence)"");
                                        PasswordUpdateActivity.this.passwordDesc.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_7));
                                        break;
                                    }
                                    PasswordUpdateActivity.this.passwordResult.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_6));
                                    ToastUtils2.showToastSafe(PasswordUpdateActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_6));
                                    PasswordUpdateActivity.this.passwordInput.setText((CharSequence)"");
                                    break;
                                }
                                else {
                                    // Confirmation step: on a mismatch the candidate is dropped,
                                    // so the next four characters count as a fresh new password,
                                    // not another confirmation. Example: candidate 5678, typing
                                    // 5679 shows string_8 and returns to entering a new password.
                                    if (!PasswordUpdateActivity.this.savedPassword.equals(PasswordUpdateActivity.this.passwordInput.getText().toString())) {
                                        PasswordUpdateActivity.this.savedPassword = null;
                                        ToastUtils2.showToastSafe(PasswordUpdateActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_8));
                                        PasswordUpdateActivity.this.passwordDesc.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_9));
                                        PasswordUpdateActivity.this.passwordResult.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_8));
                                        PasswordUpdateActivity.this.passwordInput.setText((CharSequence)"");
                                        break;
                                    }
                                    // On a match the candidate is persisted first, then listeners
                                    // and the static callback are told before the screen closes;
                                    // finish ends the flow, so step never needs resetting.
                                    DataSaverPrefs.getInstance(PasswordUpdateActivity.this.getApplicationContext()).setPassword(PasswordUpdateActivity.this.savedPassword);
                                    ToastUtils2.showToastSafe(PasswordUpdateActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_10));
                                    PasswordChangeNotifier.getInstance().notifyPasswordChanged();
                                    if (PasswordUpdateActivity.callback != null) {
                                        PasswordUpdateActivity.callback.onNitifation(Boolean.valueOf(true));
                                    }
                                    PasswordUpdateActivity.this.finish();
                                    break;
                                }
                            }
                            else {
                                // Stage one rejects a mismatch only when a password is stored;
                                // when StringUtils.isEmpty reports it empty, any four characters
                                // pass. Example: stored 1234, typing 1243 shows string_3 and stays
                                // in stage one.
                                if (!StringUtils.isEmpty(PasswordUpdateActivity.this.savedPassword) && !PasswordUpdateActivity.this.savedPassword.equals(PasswordUpdateActivity.this.passwordInput.getText().toString())) {
                                    PasswordUpdateActivity.this.passwordResult.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_3));
                                    ToastUtils2.showToastSafe(PasswordUpdateActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_3));
                                    PasswordUpdateActivity.this.passwordInput.setText((CharSequence)"");
                                    break;
                                }
                                // Passing stage one clears the field, keeps the old password in
                                // firstPassword for the stage-two equality check, and nulls
                                // savedPassword so stage two begins with no candidate.
                                PasswordUpdateActivity.this.passwordInput.setText((CharSequence)"");
                                PasswordUpdateActivity.this.passwordDesc.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordUpdateActivity_string_4));
                                PasswordUpdateActivity.this.firstPassword = PasswordUpdateActivity.this.savedPassword;
                                PasswordUpdateActivity.this.savedPassword = null;
                                PasswordUpdateActivity.this.step = 1;
                                break;
                            }
                        }
                        // Reached for an empty field, including after each setText("") above, and
                        // jumps to the dot reset below; lengths 1 to 4 break out of the switch and
                        // hit the return instead.
                        case 0:
                            break Label_0806;
                    }
                    return;
                }
                // Returns all four dots to the empty image.
                SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot0, R.drawable.secret_btn_input);
                SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot1, R.drawable.secret_btn_input);
                SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot2, R.drawable.secret_btn_input);
                SkinManager2.getInstance().setImageDrawable(PasswordUpdateActivity.this.dot3, R.drawable.secret_btn_input);
            }
        });
    }

    /**
     * Body of a dot click, reached through PasswordUpdateToggleClosure; v and joinPoint are not
     * used here. Does nothing if the input field was never bound; otherwise it fetches the
     * input-method service through the aspect's location advice, toggles the soft keyboard, and
     * then focuses the input so typed characters reach the text watcher.
     */
    static final void toggleInputMethod(final PasswordUpdateActivity activity, final View v, final JoinPoint joinPoint) throws Throwable {
        if (activity.passwordInput == null) {
            return;
        }
        // The input field's own context, not the activity, is the receiver for getSystemService,
        // and it is also passed as the call target when the join point is built.
        final Context context = activity.passwordInput.getContext();
        // getSystemService is routed through the aspect
        final JoinPoint serviceJoinPoint = Factory.makeJP(getSystemServiceJoinPoint, (Object)activity, (Object)context, (Object)"input_method");
        ((InputMethodManager)AspectjUtil.aspectOf().location(new PasswordUpdateGetSystemServiceClosure(new Object[] { activity, context, "input_method", serviceJoinPoint }).linkClosureAndJoinPoint(4112))).toggleSoftInput(0, 2);
        activity.passwordInput.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_password;
    }

    @Override
    public void onClick(final View v) {
        // Wraps the click in a PasswordUpdateToggleClosure holding this activity, the view and an
        // execution join point, and lets AspectJFix.aroundOnClick decide whether to proceed into
        // toggleInputMethod; any Throwable is passed to sneakyRethrow so it propagates unchanged.
        try {
            AspectJFix.getInstance().aroundOnClick(new PasswordUpdateToggleClosure(new Object[] { this, v, Factory.makeJP(PasswordUpdateActivity.onClickJoinPoint, (Object)this, (Object)this, (Object)v) }).linkClosureAndJoinPoint(69648));
        }
        catch (final Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back tells listeners the password stayed the same; the static callback is not invoked on
        // this path.
        PasswordChangeNotifier.getInstance().notifyPasswordSame();
        this.finish();
    }
    
    static {
        // Runs once when the class loads, before any instance exists: builds a method-call part
        // describing Context.getSystemService(String) and a method-execution part describing this
        // class's onClick(View), which toggleInputMethod and onClick later turn into join points.
        final Factory factory = new Factory("PasswordUpdateActivity.java", PasswordUpdateActivity.class);
        getSystemServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 54);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.password.PasswordUpdateActivity", "android.view.View", "paramView", "", "void"), 51);
    }

    /**
     * Makes the real getSystemService call for PasswordUpdateGetSystemServiceClosure; activity and
     * joinPoint are accepted only to match the closure's state layout.
     */
    static final Object getSystemServiceProxy(final PasswordUpdateActivity activity, final Context context, final String name, final JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the given throwable is thrown as it is and the
        // declared RuntimeException is never returned; callers write throw sneakyRethrow(t) only
        // so the compiler sees the branch end.
        throw (T) thrown;
    }

}
