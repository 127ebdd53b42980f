/*
 * Four-digit password setup screen that asks for the code twice and saves it only when both
 * entries match. Each change to the EditText runs the text watcher, which lights one dot image per
 * character. At four characters it moves through a small state machine held in firstPassword:
 * reject non-digits, remember the first entry, or compare the second. On a match the code is saved
 * to DataSaverPrefs, the shared notifier reports a change, the static callback given to
 * enterActivity receives true, and the screen closes. Leaving by back or the title-bar left button
 * reports the password as unchanged instead.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.circle.R;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;

public class PasswordSetActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Static so that enterActivity can hand it over before the activity exists; each enterActivity
     * call overwrites it, and it may be null, which the success path checks before use.
     */
    private static SkinCallback skinCallback;
    /**
     * Null while waiting for the first entry; holds the trimmed first four digits while waiting
     * for confirmation, and returns to null after a mismatch.
     */
    private String firstPassword;
    private EditText passwordInput;
    private ImageView passwordDot0;
    private ImageView passwordDot1;
    private ImageView passwordDot2;
    private ImageView passwordDot3;
    private TextView passwordResultView;
    private TextView passwordDesView;

    public PasswordSetActivity() {
    }

    /**
     * The callback goes into the static field rather than the Intent, because the Intent carries
     * no extras and the activity reads the callback only from that field.
     */
    public static void enterActivity(Context context, SkinCallback skinCallback) {
        PasswordSetActivity.skinCallback = skinCallback;
        Intent intent = new Intent();
        intent.setClass(context, PasswordSetActivity.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    // Force a left-to-right layout for the password dots
    private void setLayoutDirectionLtr() {
        try {
            this.findViewById(R.id.linearLayout1).setLayoutDirection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_password;
    }

    /**
     * Back behaves like the title-bar left button and reports the password as unchanged, so
     * listeners get the same event whichever way the user leaves without confirming.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PasswordChangeNotifier.getInstance().notifyPasswordSame();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setLayoutDirectionLtr();
        this.titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_1));
        // Only the left title-bar button gets a handler; it reports no change and closes, like
        // onBackPressed.
        this.titleBarCommon.setLeftAndRightClickListeners(new ClearAndExitListener(this), (View.OnClickListener) null);
        this.passwordDesView = (TextView) this.findViewById(R.id.password_des);
        this.passwordResultView = (TextView) this.findViewById(R.id.password_result);
        // Starts with the first-entry prompt and an empty result line; a mismatch later restores
        // this same prompt.
        this.passwordDesView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_2));
        this.passwordResultView.setText("");
        this.passwordDot0 = (ImageView) this.findViewById(R.id.password0);
        this.passwordDot1 = (ImageView) this.findViewById(R.id.password1);
        this.passwordDot2 = (ImageView) this.findViewById(R.id.password2);
        this.passwordDot3 = (ImageView) this.findViewById(R.id.password3);
        this.passwordInput = (EditText) this.findViewById(R.id.password);
        // Tapping any dot goes to onClick, which brings the keyboard back for the password input.
        this.passwordDot0.setOnClickListener(this);
        this.passwordDot1.setOnClickListener(this);
        this.passwordDot2.setOnClickListener(this);
        this.passwordDot3.setOnClickListener(this);
        // Focus starts in the input so typed digits go straight to the watcher below.
        this.passwordInput.requestFocus();
        this.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Light one dot per entered digit; on the fourth digit, validate and confirm the password
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only lengths 0 to 4 are handled; a longer text matches no case and leaves dots
                // and state unchanged. Calling setText("") inside this method re-enters it with
                // length 0, which resets every dot.
                switch (s.length()) {
                    case 0:
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot0, R.drawable.secret_btn_input);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot1, R.drawable.secret_btn_input);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot2, R.drawable.secret_btn_input);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot3, R.drawable.secret_btn_input);
                        break;
                    case 1:
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot0, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot1, R.drawable.secret_btn_input);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot2, R.drawable.secret_btn_input);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot3, R.drawable.secret_btn_input);
                        // Typing the first digit of a new attempt clears the mismatch message left
                        // by a failed confirmation.
                        PasswordSetActivity.this.passwordResultView.setText("");
                        break;
                    case 2:
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot0, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot1, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot2, R.drawable.secret_btn_input);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot3, R.drawable.secret_btn_input);
                        break;
                    case 3:
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot0, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot1, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot2, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot3, R.drawable.secret_btn_input);
                        break;
                    case 4:
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot0, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot1, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot2, R.drawable.secret_btn_input_hover);
                        SkinManager2.getInstance().setImageDrawableRes(PasswordSetActivity.this.passwordDot3, R.drawable.secret_btn_input_hover);
                        // Non-digit input such as 12a4 is cleared with a toast while firstPassword
                        // is left alone, so after a bad confirmation entry the screen still waits
                        // for a matching second code.
                        if (!StringUtil.isDigits(PasswordSetActivity.this.passwordInput.getText().toString().trim())) {
                            ToastUtils2.showToastSafe(PasswordSetActivity.this.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_3));
                            PasswordSetActivity.this.passwordInput.setText("");
                        } else if (PasswordSetActivity.this.firstPassword == null) {
                            // First valid entry, e.g. 1234: it is kept, the field is emptied, and
                            // the prompt switches to ask for the code again.
                            PasswordSetActivity.this.firstPassword = PasswordSetActivity.this.passwordInput.getText().toString().trim();
                            PasswordSetActivity.this.passwordInput.setText("");
                            PasswordSetActivity.this.passwordDesView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_4));
                        } else if (!PasswordSetActivity.this.firstPassword.equals(PasswordSetActivity.this.passwordInput.getText().toString())) {
                            // A differing second entry, e.g. 1243 after 1234, drops the first code
                            // and restarts from the first prompt, with the mismatch text shown
                            // until the next digit is typed.
                            PasswordSetActivity.this.firstPassword = null;
                            ToastUtils2.showToastSafe(PasswordSetActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_5));
                            PasswordSetActivity.this.passwordDesView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_2));
                            PasswordSetActivity.this.passwordResultView.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_5));
                            PasswordSetActivity.this.passwordInput.setText("");
                        } else {
                            // Both entries matched: the code is saved, a change is reported
                            // through the shared notifier, and the optional callback gets true
                            // before the screen closes.
                            DataSaverPrefs.getInstance(PasswordSetActivity.this.getApplicationContext()).setPassword(PasswordSetActivity.this.firstPassword);
                            ToastUtils2.showToastSafe(PasswordSetActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PasswordSetActivity_string_6));
                            PasswordChangeNotifier.getInstance().notifyPasswordChanged();
                            if (PasswordSetActivity.skinCallback != null) {
                                PasswordSetActivity.skinCallback.onNitifation(true);
                            }

                            PasswordSetActivity.this.finish();
                        }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns early if the input has not been bound yet.
        if (this.passwordInput == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) this.passwordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard, showing it when hidden; HIDE_NOT_ALWAYS means a keyboard shown
        // with SHOW_FORCED is not hidden by this call.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Focus is requested again so the keyboard types into the password field.
        this.passwordInput.requestFocus();
    }
}
