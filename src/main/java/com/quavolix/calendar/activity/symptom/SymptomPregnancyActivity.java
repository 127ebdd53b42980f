/*
 * Shows a symptom picker that slides in from the bottom, with checkbox flags handled by a
 * SymptomSelectController and free-text tags in a TagGroup. enterActivity stores the caller's
 * callback in the static SymptomBaseActivity.listener and passes the starting SymptomModel as an
 * extra, which onCreate loads into the controller and tag group. On save, getSymptom reads the
 * views back into the flag arrays and tag list and returns them in a new model. The title bar
 * buttons route to SaveClickListener and SymptomPregnancyCancelClickListener.
 */
package com.quavolix.calendar.activity.symptom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.SymptomSelectController;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.view.TagGroup;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import java.util.ArrayList;
import java.util.Arrays;

public class SymptomPregnancyActivity extends SymptomBaseActivity {
    /**
     * Package-visible so SaveClickListener can check append mode and commit pending input before
     * saving.
     */
    TagGroup tagGroup;
    private ScrollView rootScrollView;
    private LinearLayout contentContainer;
    private SymptomSelectController symptomController;

    /**
     * Default all-false flags, kept when no model arrives; setSymptom replaces both arrays and the
     * tag list with the model's own objects.
     */
    private boolean[] symptomFlags = new boolean[34];
    private boolean[] tongjingFlags = new boolean[12];
    private ArrayList<String> customTags = new ArrayList<>();

    public static void enterActivity(Activity mActivity, SymptomModel model,
                                     SymptomCallback callback) {
        Intent mIntent = new Intent();
        mIntent.putExtra("symptomModel", model);
        // The callback is a static field, so each enterActivity call replaces the one the save and
        // cancel listeners read.
        listener = callback;
        mIntent.setClass(mActivity, SymptomPregnancyActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void finish() {
        super.finish();
        // 覆盖动画效果
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout_dialog_symptoms_all_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_animation_none);
        // initLogic must run before findView, which binds views to the controller. findView must
        // run before getIntentData, whose applyData needs tagGroup and contentContainer.
        initLogic();
        findView();
        getIntentData();
        // 初始化标签编辑view
        setListener();
    }

    public void getIntentData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // A missing extra yields a null model, which setSymptom treats as keeping the default
            // flags; both branches end in applyData.
            setSymptom((SymptomModel) mIntent
                    .getSerializableExtra("symptomModel"));
        } else {
            applyData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        symptomController.release();
    }

    public SymptomModel getSymptom() {
        // fillData first writes the current view state into the fields. The model then receives
        // these same array and list objects, not copies.
        fillData();
        SymptomModel mSymptomModel = new SymptomModel();
        mSymptomModel.symptomArray = symptomFlags;
        mSymptomModel.tongjingArray = tongjingFlags;
        mSymptomModel.sympCustomList = customTags;
        return mSymptomModel;
    }

    public void setSymptom(SymptomModel model) {
        if (model != null) {
            symptomFlags = model.symptomArray;
            tongjingFlags = model.tongjingArray;
            customTags = model.sympCustomList;
        }
        applyData();
    }

    private void applyData() {
        // 勾选 并使其有效
        symptomController.setupAdapters(symptomFlags, tongjingFlags, 1, false);
        tagGroup.setTags(customTags);
        clearInputFocus();
    }

    private void fillData() {
        // The old list is emptied in place before the field points at a new list built from
        // tagGroup.getTags(). Any holder of the old list, such as a model given to setSymptom,
        // therefore sees it empty.
        customTags.clear();
        customTags = new ArrayList<>(Arrays.asList(tagGroup.getTags()));
        // Takes tongjing flags first, unlike the symptom-first argument order of setupAdapters in
        // applyData.
        symptomController.restoreChecked(tongjingFlags, symptomFlags, customTags);
    }

    private void findView() {
        initTitle();
        // 设置全透明不影响顶部同步线
        Window mWindow = this.getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(0xFF00));
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置让输入法不覆盖条目
        rootScrollView = (ScrollView) findViewById(R.id.rootView);
        symptomController.bindViews(rootScrollView);

        contentContainer = (LinearLayout) findViewById(R.id.linearContainer);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        TextView textView = (TextView) findViewById(R.id.tv_tg_hint);
        tagGroup.setHintTextView(textView);
        show();
    }

    /**
     * 清除输入框的焦点
     */
    private void clearInputFocus() {
        tagGroup.clearFocus();

        // 最外层单独处理获取焦点，方法是添加属性
        // android:focusable="true" android:focusableInTouchMode="true"
        contentContainer.setFocusable(true);
        contentContainer.setFocusableInTouchMode(true);
        contentContainer.requestFocus();

    }

    private void initLogic() {
        symptomController = new SymptomSelectController();
    }

    private void initTitle() {
        TitleBarCommon titleBarCommon = this.titleBarCommon;
        // The left icon button is hidden. The left text slot holds the clear label wired to the
        // cancel listener, and the right text holds the confirm label wired to SaveClickListener.
        titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_SymptomPregnancyActivity_string_1));
        titleBarCommon.setLeftText(R.string.txt_symptom_clean).setRightText(R.string.txt_symptom_sure)
                .setLeftClickListener(new SymptomPregnancyCancelClickListener(this))
                .setRightClickListener(new SaveClickListener(this));
    }

    private void setListener() {
        tagGroup.setOnSameListener(new TagGroup.TagInputListener() {
            @Override
            public boolean onSame(String str) {
                // A typed tag that matches a symptom the controller already has empties the input
                // box; the match result is returned to TagGroup.
                boolean b = symptomController.hasSymptom(str);
                if (b) {
                    TextView textInput = tagGroup.getInputTag();
                    if (null != textInput)
                        textInput.setText("");
                }
                return b;
            }
        });

        KeyboardVisibilityEvent.setEventListener(SymptomPregnancyActivity.this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                // 键盘显示状态变化时无需处理
            }
        });
    }

    public void show() {
        // The background color is looked up from the current skin through SkinManager2 each time
        // show runs.
        tagGroup.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.red_b));
    }
}
