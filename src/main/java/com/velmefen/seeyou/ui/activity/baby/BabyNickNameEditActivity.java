/*
 * Screen for editing a baby's nickname, opened through enterActivity with the current name and a
 * callback held in a static field. onCreate wires the views, then the TextWatcher, then the
 * initial text, so the first setText already passes through the watcher and sets nickname, the
 * delete button and the save button. The watcher keeps nickname in step with the field, blanking
 * whitespace-only input and applying BabyController's length limit. Saving hands nickname to the
 * callback once and finishes.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

public class BabyNickNameEditActivity extends TorneViaActivity {
    // 传入的原始昵称
    private static final String NICKNAME_EXTRA = "nickname";

    // 回调，用来返回选择的昵称
    private static NicknameCallback sCallback;

    // 原始的昵称
    String originalNickname;

    // 当前的昵称
    String nickname;

    private ImageView deleteButton;

    private TextView saveButton;
    EditText nicknameEdit;

    public interface NicknameCallback {
        void onNicknameChosen(String nickname);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_nickname_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so a closed screen's callback is not held or invoked by a
        // later instance.
        sCallback = null;
    }

    private void initView() {
        getTitleBar().setTitle(
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_activity_baby_edit_string_1));

        nicknameEdit = findViewById(R.id.baby_nickname_edit_et);
        deleteButton = findViewById(R.id.baby_nickname_edit_del_btn);
        saveButton = findViewById(R.id.baby_nickname_edit_save_btn);
        setStatusbarGrayWithTitleBar();
    }

    /**
     * @param nickname  当前的宝宝昵称
     * @param callback  回调
     */
    public static void enterActivity(String nickname, NicknameCallback callback) {
        // Stored before starting because the new instance reads it only when saving; a second call
        // before saving replaces the earlier callback.
        sCallback = callback;

        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, BabyNickNameEditActivity.class);
        intent.putExtra(NICKNAME_EXTRA, nickname);
        // Needed because the start goes through the application context, which is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        String nickname = intent.getStringExtra(NICKNAME_EXTRA);
        this.nickname = nickname;
        originalNickname = nickname;
        // With no name passed, a placeholder string is shown; since the watcher is already
        // attached, that text also becomes nickname unless the watcher changes it.
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText(this.nickname);
        } else {
            nicknameEdit.setText(DynamicLangController.getPluginString(R.string.mother_baby_switch_baby_str));
        }
        // Puts the cursor after the current nickname, which the watcher set during setText, or at
        // 0 when it is null.
        nicknameEdit.setSelection(this.nickname == null ? 0 : this.nickname.length());
        // 弹起软键盘
        nicknameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms after initData, so focus and the soft keyboard are requested after
                // onCreate has returned rather than during it.
                nicknameEdit.setFocusable(true);
                nicknameEdit.setFocusableInTouchMode(true);
                nicknameEdit.requestFocus();
                DeviceUtils2.showSoftInput3(BabyNickNameEditActivity.this, nicknameEdit);
            }
        }, 50);
    }

    private void initListener() {
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                String tmp = text.toString();
                // Whitespace-only input such as "   " is wiped to "". The length check keeps an
                // already empty field from being set to "" again and re-entering this branch.
                if (StringUtils.isEmpty(tmp.trim()) && tmp.length() > 0) {
                    nicknameEdit.setText("");
                    nickname = "";
                } else {
                    // When the limiter returns text, it replaces the field and the cursor moves to
                    // its end; an empty result keeps the typed text as nickname.
                    tmp = BabyController.getInstance().limitNicknameLength(tmp);
                    if (StringUtils.isNotEmpty(tmp)) {
                        nicknameEdit.setText(tmp);
                        nicknameEdit.setSelection(tmp.length());
                        nickname = tmp;
                    } else {
                        nickname = text.toString();
                    }
                }

                // The delete and save buttons both follow nickname: hidden and disabled when it is
                // empty, shown and enabled otherwise.
                if (StringUtils.isEmpty(nickname)) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }

                updateSaveButton();
            }
        });

        deleteButton.setOnClickListener(new ClearClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Delivers the chosen nickname at most once, then closes; without a callback it just finishes.
     */
    final void submitNickname() {
        if (sCallback != null) {
            sCallback.onNicknameChosen(nickname);
            sCallback = null;
        }
        finish();
    }

    private void updateSaveButton() {
        if (StringUtils.isEmpty(nickname)) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

}
