/*
 * Shows a dialog of symptom checkboxes plus free-text tags, and converts between those widgets and
 * a SymptomModel. The constructor binds every view, so setPeriodMode, setModel and show can be
 * called afterwards. setModel makes the model's arrays and list the dialog's own fields and pushes
 * them onto the checkboxes and tag group. Clicks on the three text buttons go through onClick,
 * which wraps them in an AspectJ closure for AspectJFix, while the branching on the clicked view
 * lives in onClick_aroundBody0. On confirm, buildModel reads every checkbox back into the same
 * arrays and hands the result to the listener before the dialog closes.
 */
package com.quavolix.calendar.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.skin.SkinManager2;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.view.TagGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 经期-症状自定义Dialog层
 */
public class SymptomDialog extends SymptomDialog2 implements View.OnClickListener {

    private CheckBox headacheBox; // 头痛
    private CheckBox vertigoBox; // 头晕
    private CheckBox acneBox;
    private CheckBox vomitBox; // 呕吐
    private CheckBox insomniaBox; // 失眠
    private CheckBox coldDrinkBox; // 喜冷饮
    private CheckBox diarrheaBox; // 腹泻
    private CheckBox abdominalBulgeBox;
    private CheckBox abdominalPainBox; // 腹痛
    private CheckBox noAppetiteBox; // 食欲不振
    private CheckBox notalgiaBox;
    private CheckBox constipationBox; // 便秘
    private CheckBox heatBox; // 怕热
    private CheckBox bodyacheBox;
    private CheckBox sickBox; // 生病中
    private CheckBox milkTongueBox;
    private CheckBox whiteDischargeBox; // 白带异常
    private CheckBox obviousPainBox; // 痛经明显
    private CheckBox unbearablePainBox; // 痛经难忍
    private CheckBox dizzyBox; // 头晕目眩
    private CheckBox cannotSitBox;
    private CheckBox coldBox; // 痛经怕冷
    private CheckBox waistBox; // 腰酸腿软
    private CheckBox nauseaBox; // 疲倦恶心
    private CheckBox anusBox; // 肛门坠胀
    private CheckBox limbsBox; // 四肢寒重
    private CheckBox symptomDiarrheaBox;//腹泻
    private CheckBox paleBox;
    private CheckBox shockBox;
    private TextView headRightText; // 头标题右边
    private TextView cancelText; // 取消
    private TextView confirmText; // 确定
    private LinearLayout containerLayout;
    private ScrollView scrollView;
    public static final int MODE_COMMON = 0;// 日常模式
    public static final int MODE_PERIOD = 1;// 经期模式
    private int mode = MODE_PERIOD;

    /**
     * Join-point descriptor for onClick. ajc$preClinit fills it once from the static initializer,
     * and every click reuses it to build a per-call JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LinearLayout rootLayout;
    private LinearLayout uncomfortLayout;// 不适&症状
    private LinearLayout periodLayout;// 痛经
    private RelativeLayout bottomBar;// 取消确定按钮
    private TagGroup tagGroup;// 自定义症状

    /**
     * Kept for the statistics call made when the dialog is confirmed.
     */
    private Context context;

    /**
     * Checkbox states for the general section. They are indexed in the order collectSelections
     * assigns, which is not the field declaration order, and restoreSelections reads the same
     * indices back, so the two methods must change together.
     */
    private boolean[] symptomArray = new boolean[34];
    /**
     * Checkbox states for the dysmenorrhea section, with indices 0 to 11 following the order of
     * the period checkbox fields.
     */
    private boolean[] tongjingArray = new boolean[12];

    /**
     * Free-text symptom tags. setModel and collectSelections each point this field at a different
     * list instead of editing the current one.
     */
    private ArrayList<String> customSymptoms = new ArrayList<>();

    /**
     * initViews runs here, so every view field is bound before any public method can use it.
     */
    public SymptomDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_symptoms_new);
        Window window = getWindow();
        // The color's alpha byte is zero, so the window background is fully transparent and only
        // the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so lower content can
        // still be reached while typing.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootLayout = (LinearLayout) findViewById(R.id.rootView);
        bottomBar = (RelativeLayout) findViewById(R.id.dialog_bottom);
        containerLayout = (LinearLayout) findViewById(R.id.linearContainer);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        // 不适
        uncomfortLayout = (LinearLayout) findViewById(R.id.linearUncomfort);
        headacheBox = (CheckBox) findViewById(R.id.chk_uncomfort_headache);
        vertigoBox = (CheckBox) findViewById(R.id.chk_uncomfort_vertigo);
        acneBox = (CheckBox) findViewById(R.id.chk_uncomfort_acne);
        vomitBox = (CheckBox) findViewById(R.id.chk_uncomfort_vomit);
        insomniaBox = (CheckBox) findViewById(R.id.chk_uncomfort_insomnia);
        coldDrinkBox = (CheckBox) findViewById(R.id.chk_uncomfort_colddrink);
        diarrheaBox = (CheckBox) findViewById(R.id.chk_uncomfort_diarrhea);
        abdominalBulgeBox = (CheckBox) findViewById(R.id.chk_uncomfort_abdominalBulge);
        abdominalPainBox = (CheckBox) findViewById(R.id.chk_uncomfort_abdominalPain);
        noAppetiteBox = (CheckBox) findViewById(R.id.chk_uncomfort_noappetite);
        notalgiaBox = (CheckBox) findViewById(R.id.chk_uncomfort_notalgia);
        constipationBox = (CheckBox) findViewById(R.id.chk_uncomfort_constipation);
        heatBox = (CheckBox) findViewById(R.id.chk_uncomfort_heat);
        bodyacheBox = (CheckBox) findViewById(R.id.chk_uncomfort_bodyache);
        sickBox = (CheckBox) findViewById(R.id.chk_uncomfort_sick);
        milkTongueBox = (CheckBox) findViewById(R.id.chk_uncomfort_milktong);
        whiteDischargeBox = (CheckBox) findViewById(R.id.chk_uncomfort_whiteError);
        // 痛经
        periodLayout = (LinearLayout) findViewById(R.id.linearPeriod);
        obviousPainBox = (CheckBox) findViewById(R.id.chk_symptom_obviouspain);
        unbearablePainBox = (CheckBox) findViewById(R.id.chk_symptom_unbearablepain);
        dizzyBox = (CheckBox) findViewById(R.id.chk_symptom_dizzy);
        cannotSitBox = (CheckBox) findViewById(R.id.chk_symptom_cannotsit);
        coldBox = (CheckBox) findViewById(R.id.chk_symptom_cold);
        waistBox = (CheckBox) findViewById(R.id.chk_symptom_waist);
        nauseaBox = (CheckBox) findViewById(R.id.chk_symptom_nausea);
        anusBox = (CheckBox) findViewById(R.id.chk_symptom_anus);
        limbsBox = (CheckBox) findViewById(R.id.chk_symptom_limbs);
        symptomDiarrheaBox = (CheckBox) findViewById(R.id.chk_symptom_diarrhea);
        paleBox = (CheckBox) findViewById(R.id.chk_symptom_pale);
        shockBox = (CheckBox) findViewById(R.id.chk_symptom_shock);
        // 头部 右边取消 确定
        headRightText = (TextView) findViewById(R.id.tv_symptom_head_right);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        // All three text views share this dialog as their listener, and onClick_aroundBody0 tells
        // them apart by view id.
        headRightText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);



        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        TextView hintTextView = (TextView) findViewById(R.id.tv_tg_hint);
        tagGroup.setHintTextView(hintTextView);
    }

    /**
     * 读取当前选中状态
     */
    private void collectSelections() {
        // Writes every checkbox state into the two existing arrays and rebuilds the tag list. Each
        // box's index is fixed here: for example, bodyacheBox goes to index 1 and vomitBox to 13.
        // restoreSelections must use identical indices, or states would reappear on the wrong
        // boxes.
        symptomArray[0] = headacheBox.isChecked();// 头痛
        symptomArray[1] = bodyacheBox.isChecked();
        symptomArray[2] = diarrheaBox.isChecked();// 腹泻
        symptomArray[3] = vertigoBox.isChecked();// 头晕
        symptomArray[4] = milkTongueBox.isChecked();
        symptomArray[5] = acneBox.isChecked();
        symptomArray[6] = noAppetiteBox.isChecked();// 食欲不振
        symptomArray[7] = insomniaBox.isChecked();// 失眠
        symptomArray[8] = heatBox.isChecked();// 怕热
        symptomArray[9] = coldDrinkBox.isChecked();// 喜冷饮
        symptomArray[10] = abdominalPainBox.isChecked();// 腹痛
        symptomArray[11] = notalgiaBox.isChecked();
        symptomArray[12] = abdominalBulgeBox.isChecked();
        symptomArray[13] = vomitBox.isChecked();// 呕吐
        symptomArray[14] = constipationBox.isChecked();// 便秘
        symptomArray[15] = whiteDischargeBox.isChecked();// 白带异常
        symptomArray[16] = sickBox.isChecked();// 生病中
        tongjingArray[0] = obviousPainBox.isChecked();
        tongjingArray[1] = unbearablePainBox.isChecked();
        tongjingArray[2] = dizzyBox.isChecked();// 头晕目眩
        tongjingArray[3] = cannotSitBox.isChecked();
        tongjingArray[4] = coldBox.isChecked();
        tongjingArray[5] = waistBox.isChecked();// 腰酸腿软
        tongjingArray[6] = nauseaBox.isChecked();// 疲倦恶心
        tongjingArray[7] = anusBox.isChecked();// 肛门坠胀
        tongjingArray[8] = limbsBox.isChecked();// 四肢寒重
        tongjingArray[9] = symptomDiarrheaBox.isChecked();// 腹泻
        tongjingArray[10] = paleBox.isChecked();
        tongjingArray[11] = shockBox.isChecked();

        // clear() empties whatever list the field holds, which after setModel is the model's own
        // list. The field is then pointed at a new list built from the tag group's current tags.
        customSymptoms.clear();
        customSymptoms = new ArrayList<String>(Arrays.asList(tagGroup.getTags()));
    }

    /**
     * 确定数据
     */
    public SymptomModel buildModel() {
        // The returned model holds the dialog's arrays and list themselves, not copies. A later
        // collectSelections on this dialog therefore rewrites those arrays and empties that list.
        collectSelections();
        SymptomModel model = new SymptomModel();
        model.symptomArray = symptomArray;
        model.tongjingArray = tongjingArray;
        model.sympCustomList = customSymptoms;
        return model;
    }

    /**
     * Applies the skin's checkbox color selector to each checkbox, looking it up again for every
     * box. An exception stops the sequence at the failing box, so the boxes after it keep their
     * previous colors, and the exception is only printed.
     */
    @SuppressLint("ResourceAsColor")
    private void applyTextColors(View hostView) {
        try {
            headacheBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            vertigoBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            acneBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            vomitBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            insomniaBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            coldDrinkBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            diarrheaBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            abdominalBulgeBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            abdominalPainBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            noAppetiteBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            notalgiaBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            constipationBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            heatBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            bodyacheBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            sickBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            milkTongueBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            whiteDischargeBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            obviousPainBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            unbearablePainBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            dizzyBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            cannotSitBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            coldBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            waistBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            nauseaBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            anusBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            limbsBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            symptomDiarrheaBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            paleBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            shockBox.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes the arrays and tag list onto the widgets using the indices collectSelections writes,
     * for example symptomArray[13] to vomitBox. The arrays need at least 17 and 12 entries, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private void restoreSelections() {
        headacheBox.setChecked(symptomArray[0]);
        vertigoBox.setChecked(symptomArray[3]);
        acneBox.setChecked(symptomArray[5]);
        vomitBox.setChecked(symptomArray[13]);
        insomniaBox.setChecked(symptomArray[7]);
        coldDrinkBox.setChecked(symptomArray[9]);
        diarrheaBox.setChecked(symptomArray[2]);
        abdominalBulgeBox.setChecked(symptomArray[12]);

        abdominalPainBox.setChecked(symptomArray[10]);
        noAppetiteBox.setChecked(symptomArray[6]);
        notalgiaBox.setChecked(symptomArray[11]);
        constipationBox.setChecked(symptomArray[14]);
        heatBox.setChecked(symptomArray[8]);
        bodyacheBox.setChecked(symptomArray[1]);
        sickBox.setChecked(symptomArray[16]);
        milkTongueBox.setChecked(symptomArray[4]);
        whiteDischargeBox.setChecked(symptomArray[15]);

        // 痛经
        obviousPainBox.setChecked(tongjingArray[0]);
        unbearablePainBox.setChecked(tongjingArray[1]);
        dizzyBox.setChecked(tongjingArray[2]);
        cannotSitBox.setChecked(tongjingArray[3]);
        coldBox.setChecked(tongjingArray[4]);
        waistBox.setChecked(tongjingArray[5]);
        nauseaBox.setChecked(tongjingArray[6]);
        anusBox.setChecked(tongjingArray[7]);
        limbsBox.setChecked(tongjingArray[8]);
        symptomDiarrheaBox.setChecked(tongjingArray[9]);
        paleBox.setChecked(tongjingArray[10]);
        shockBox.setChecked(tongjingArray[11]);

        tagGroup.setTags(customSymptoms);
    }

    @Override
    public void dismissDialogEx() {
        try {
            // Exceptions from dismiss are printed and swallowed, so the click handlers can call
            // this unconditionally.
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换dialog类型
     */
    public void setPeriodMode(int type) {
        // Only MODE_PERIOD shows the period section. Any other value, such as MODE_COMMON (0) or
        // an unknown 5, hides it with GONE so it takes no layout space.
        this.mode = type;
        if (MODE_PERIOD == type) {
            periodLayout.setVisibility(View.VISIBLE);
        } else {
            periodLayout.setVisibility(View.GONE);
        }

    }

    public void setModel(SymptomModel model) {
        // A null model keeps the current arrays and tags, and the widgets are still refreshed from
        // them. A non-null model's arrays and list become the dialog's fields, so later collected
        // selections are written into them.
        if (model != null) {
            symptomArray = model.symptomArray;
            tongjingArray = model.tongjingArray;
            customSymptoms = model.sympCustomList;
        }
        restoreSelections();
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds a JoinPoint for this call, packs this dialog, the view and the join point
            // into a closure in that order, and hands it to AspectJFix.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            TemperatureClickClosure closure = new TemperatureClickClosure(new Object[]{this, v, joinPoint});
            AspectJFix.getInstance().handleClick(closure.linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through rethrow$.
            throw rethrow$(throwable);
        }
    }

    /**
     * Performs the click handling by view id. Each of the three handled ids ends by dismissing the
     * dialog, except a failed tag submit, and any other id does nothing.
     */
    static final void onClick_aroundBody0(SymptomDialog symptomDialog, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            TagGroup tagGroup = symptomDialog.tagGroup;
            // In append mode, a failed submit of the pending tag input returns early without
            // notifying or dismissing, so the dialog stays open.
            if (tagGroup.appendMode && !tagGroup.submitInputTag()) {
                return;
            }

            // Without a listener the selections are never collected, but the dialog still closes.
            if (null != symptomDialog.listener) {
                SymptomModel symptomModel = symptomDialog.buildModel();
                // The statistic is recorded only when the model reports a record, and before the
                // listener receives the model.
                if (symptomModel.hasRecord()) {
                    EventReporter.getInstance().recordStatistic(symptomDialog.context, "zz-zdyzz", -334, null);
                }
                symptomDialog.listener.onSymptomSelected(symptomModel);
            }
            symptomDialog.dismissDialogEx();
        } else if (id == R.id.tv_cancel) {
            if (symptomDialog.listener != null) {
                symptomDialog.listener.onCancel();
            }
            symptomDialog.dismissDialogEx();
        } else if (id == R.id.tv_symptom_head_right) {
            // The header's right-hand text calls onConfirm rather than onSymptomSelected, so no
            // model is built on this path.
            if (symptomDialog.listener != null) {
                symptomDialog.listener.onConfirm();
            }
            symptomDialog.dismissDialogEx();
        }

    }

    @Override
    public void show() {
        // Colors and the tag group background are looked up from the skin manager on every show,
        // so each opening uses the current skin values.
        applyTextColors(rootLayout);
        tagGroup.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.red_b));

        // Focus is first moved off the first checkbox to the header text. The container is then
        // made focusable and takes focus last, so no checkbox holds focus when the dialog opens.
        headacheBox.setFocusable(false);
        headRightText.requestFocus();


        containerLayout.setFocusable(true);
        containerLayout.setFocusableInTouchMode(true);
        containerLayout.requestFocus();

        // Resets the scroll to the top before the window appears, so a reopened dialog does not
        // keep its old position.
        scrollView.smoothScrollTo(0, 0);
        super.show();
    }

    static {
        // Runs once at class load, so ajc$tjp_0 is set before any onClick can use it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The class name, method name, parameter type, parameter name and return type strings
        // mirror onClick's declaration.
        Factory factory = new Factory("SymptomDialog.java", SymptomDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.SymptomDialog", "android.view.View", "v", "", "void"), 347);
    }

    /**
     * T is erased, so the cast is unchecked and the original Throwable escapes unchanged, even a
     * checked one. The RuntimeException return type only lets callers write throw rethrow$(...) so
     * the compiler treats the branch as ended.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
