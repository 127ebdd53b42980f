/*
 * Shows a dialog-styled screen where symptoms are ticked and custom symptom tags added, then
 * returns the result through a static callback. enterActivity stores the callback and passes the
 * model and state as extras. onCreate creates the controller, binds the views and title-bar
 * listeners, loads the model and installs the tag listener, in that order. getSymptom reads the
 * selection back when the confirm listener saves.
 */
package com.quavolix.calendar.activity.symptom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.SymptomSelectController;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.util.TitleBarHelper;
import com.quavolix.calendar.view.TagGroup;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.keyboard.KeyboardController;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import java.util.ArrayList;
import java.util.Arrays;

public class SymptomActivity extends SymptomBaseActivity {
    public static final int STATE_NORMAL = 0; // 正常症状
    public static final int STATE_PERIOD = 1; // 例假期间症状

    /**
     * Stays STATE_PERIOD unless the intent carries a dialogState extra; applySymptoms tells the
     * controller whether it equals STATE_PERIOD.
     */
    private int dialogState = STATE_PERIOD;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    /**
     * Default selection used when no model arrives; setSymptom replaces these arrays with the
     * model's own, so their lengths then follow the model.
     */
    private boolean[] symptomArray = new boolean[34];
    private boolean[] periodArray = new boolean[12];
    private ArrayList<String> customList = new ArrayList<String>();
    TagGroup tagGroup;
    private SymptomSelectController controller;

    public static void enterActivity(Activity activity, SymptomModel symptom, SymptomCallback listener, int dialogState) {
        Intent intent = new Intent();
        intent.putExtra("symptomModel", symptom);
        // The callback sits in a static field, so SubmitClickListener can read it when the user
        // confirms; each call replaces the previous one.
        SymptomActivity.listener = listener;

        // Passing -1 omits the extra, and getIntentData then keeps the STATE_PERIOD default.
        if (dialogState != -1) {
            intent.putExtra("dialogState", dialogState);
        }

        intent.setClass(activity, SymptomActivity.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void fillData() {
        customList.clear();
        // Rebuilt from the tags currently shown, so tags added or removed in the tag group replace
        // the list the model supplied.
        customList = new ArrayList<String>(Arrays.asList(tagGroup.getTags()));
        controller.restoreChecked(periodArray, symptomArray, customList);
    }

    private void findView() {
        initTitle();
        Window window = getWindow();
        // 完全透明的背景
        window.setBackgroundDrawable(new ColorDrawable(0x0000FF00));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView = findViewById(R.id.rootView);

        // This needs the controller from initLogic, which is why onCreate calls initLogic before
        // findView.
        controller.bindViews(scrollView);
        contentLayout = findViewById(R.id.linearContainer);
        tagGroup = findViewById(R.id.tag_group);
        TextView inputHint = findViewById(R.id.tv_tg_hint);
        tagGroup.setHintTextView(inputHint);
        show();
        setupKeyboardListener();
    }

    /**
     * 适配35及以上的键盘适配
     */
    private int bottomPadding = 0;

    private void setupKeyboardListener() {
        // The bottom padding is adjusted by hand only on API 35 and above; lower levels get only
        // the adjust-resize mode set above.
        if (Build.VERSION.SDK_INT >= 35) {
            bottomPadding = contentLayout.getPaddingBottom();
            KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(final boolean isOpen) {
                    if (isOpen) {
                        final int n = KeyboardController.getInstance().getKeyboardHeight(SymptomActivity.this);
                        // Example: with a keyboard height of 800 and an original padding of 16,
                        // the bottom padding becomes 800, which leaves room to scroll the content
                        // above the keyboard.
                        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), n);
                        // The 20 ms delay lets the new padding take effect before scrolling; a
                        // scroll position of 100 then becomes 900.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int y = scrollView.getScrollY();
                                scrollView.setScrollY(y + n);
                            }
                        }, 20);
                    } else {
                        // Restores the padding saved when the listener was installed (16 in the
                        // example), not zero.
                        contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(), contentLayout.getPaddingRight(), bottomPadding);
                    }
                }
            });
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            applySymptoms();
            return;
        }
        dialogState = intent.getIntExtra("dialogState", dialogState);
        setSymptom((SymptomModel) intent.getSerializableExtra("symptomModel"));
    }

    private void initLogic() {
        controller = new SymptomSelectController();
    }

    private void initTitle() {
        new TitleBarHelper.Builder(titleBarCommon)
                .setTitle(DynamicLangController.getPluginString(R.string.symptom_title_name))
                .setLeftText(DynamicLangController.getPluginString(R.string.symptom_cancle_name))
                .setRightText(DynamicLangController.getPluginString(R.string.txt_symptom_sure))
                .setLeftListener(new BackClickListener(SymptomActivity.this))
                .setRightListener(new SubmitClickListener(this))
                .build().setRightTextColor(R.color.red_a);
    }

    private void setListener() {
        tagGroup.setOnSameListener(new TagGroup.TagInputListener() {
            @Override
            public boolean onSame(String label) {
                // When the label matches an existing symptom, the typed text is cleared, and the
                // method returns true to report the match.
                boolean hasLabel = controller.hasSymptom(label);
                // 已存在的症状不再作为自定义标签输入
                if (hasLabel) {
                    TextView inputHint = tagGroup.getInputTag();
                    if (inputHint != null) {
                        inputHint.setText("");
                    }
                }
                return hasLabel;
            }
        });
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
            }
        });
    }

    private void setSymptom(SymptomModel symptom) {
        // A null model keeps the default selection, but applySymptoms still fills the views.
        if (symptom != null) {
            symptomArray = symptom.symptomArray;
            periodArray = symptom.tongjingArray;
            customList = symptom.sympCustomList;
        }
        applySymptoms();
    }

    private void applySymptoms() {
        controller.setupAdapters(symptomArray, periodArray, 0, dialogState == STATE_PERIOD);
        tagGroup.setTags(customList);
        focusContainer();
    }

    private void focusContainer() {
        tagGroup.clearFocus();
        // The container must be focusable to take focus away from the tag group, so no text field
        // holds focus once the data is loaded.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.requestFocus();
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_animation_none,
                R.anim.activity_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_dialog_symptoms_all_new;
    }

    public SymptomModel getSymptom() {
        fillData();
        // The model gets the same array and list references as the fields, not copies.
        SymptomModel symptom = new SymptomModel();
        symptom.symptomArray = symptomArray;
        symptom.tongjingArray = periodArray;
        symptom.sympCustomList = customList;
        return symptom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish plays the matching slide-out to the bottom.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none); // 出现动画
        initLogic();
        findView();
        // This runs after findView because applySymptoms writes into the tag group and container
        // found there.
        getIntentData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release();
    }

    public void show() {
        tagGroup.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.red_b));
    }
}
