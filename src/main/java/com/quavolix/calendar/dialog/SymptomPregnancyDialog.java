/*
 * Shows a multi-select dialog of pregnancy symptoms: 25 check boxes plus free-form tags in a
 * TagGroup. Selections live in symptomArray, where each box owns a fixed slot, and in
 * customSymptoms. setSymptomModel pushes a model into the views through restoreSelections, and
 * getSymptomModel reads the views back through collectSelections. Taps on the three header buttons
 * go through onClick and the AspectJFix aspect into handleClick, which reports to the listener
 * inherited from SymptomDialog2 and dismisses. show restyles and refocuses the views every time
 * the dialog appears.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.event.EventReporter;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SymptomModel;
import com.quavolix.calendar.view.TagGroup;
import com.oblatia.framework.skin.SkinManager2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.Arrays;

public class SymptomPregnancyDialog extends SymptomDialog2 implements View.OnClickListener {

    /**
     * Describes the execution of onClick; it is created once in the static initializer and shared
     * by every click.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    private LinearLayout rootView;
    private ScrollView scrollView;
    private LinearLayout linearContainer;
    private TagGroup tagGroup;
    private CheckBox headacheCheck;
    private CheckBox dizzinessCheck;
    private CheckBox nauseaCheck;
    private CheckBox diarrheaCheck;
    private CheckBox lowerAbdomenSwellingCheck;
    private CheckBox abdominalPainCheck;
    private CheckBox abnormalMovementCheck;
    private CheckBox flatulenceCheck;
    private CheckBox backPainCheck;
    private CheckBox frequentUrinationCheck;
    private CheckBox constipationCheck;
    private CheckBox boneAcheCheck;
    private CheckBox swellingCheck;
    private CheckBox sharpPainCheck;
    private CheckBox bodyAcheCheck;
    private CheckBox skinItchCheck;
    private CheckBox waterRetentionCheck;
    private CheckBox fatigueCheck;
    private CheckBox breastPainCheck;
    private CheckBox insomniaCheck;
    private CheckBox coldCheck;
    private CheckBox poorAppetiteCheck;
    private CheckBox excessDischargeCheck;
    private CheckBox breathingDifficultyCheck;
    private CheckBox crampsCheck;
    private TextView headerRightText;

    /**
     * Indexed by fixed slot, not by box order. collectSelections and restoreSelections must use
     * the same slot for each box; for example, nauseaCheck is slot 17 in both. Only 25 of the 34
     * slots are written or read here, and the rest keep whatever they hold.
     */
    private boolean[] symptomArray = new boolean[34];
    /**
     * Replaced with a new list on every collectSelections, so a list handed out earlier is not
     * updated afterwards.
     */
    private ArrayList<String> customSymptoms = new ArrayList();
    /**
     * Passed to the statistic report when the user confirms.
     */
    private Context context;

    static {
        ajc$preClinit();
    }

    /**
     * initViews sets the content view and finds every view, so it runs in the constructor before
     * any other method can touch them.
     */
    public SymptomPregnancyDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SymptomPregnancyDialog.java", SymptomPregnancyDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.SymptomPregnancyDialog", "android.view.View", "v", "",
                "void"), 283);
    }

    /**
     * Writes each box into its slot of the existing array rather than a new one, so any model
     * already holding this array sees the change.
     */
    private void collectSelections() {
        symptomArray[0] = headacheCheck.isChecked();
        symptomArray[3] = dizzinessCheck.isChecked();
        symptomArray[17] = nauseaCheck.isChecked();
        symptomArray[2] = diarrheaCheck.isChecked();
        symptomArray[12] = lowerAbdomenSwellingCheck.isChecked();
        symptomArray[10] = abdominalPainCheck.isChecked();
        symptomArray[24] = abnormalMovementCheck.isChecked();
        symptomArray[26] = flatulenceCheck.isChecked();
        symptomArray[11] = backPainCheck.isChecked();
        symptomArray[20] = frequentUrinationCheck.isChecked();
        symptomArray[21] = constipationCheck.isChecked();
        symptomArray[27] = boneAcheCheck.isChecked();
        symptomArray[19] = swellingCheck.isChecked();
        symptomArray[5] = sharpPainCheck.isChecked();
        symptomArray[1] = bodyAcheCheck.isChecked();
        symptomArray[28] = skinItchCheck.isChecked();
        symptomArray[18] = waterRetentionCheck.isChecked();
        symptomArray[22] = fatigueCheck.isChecked();
        symptomArray[4] = breastPainCheck.isChecked();
        symptomArray[7] = insomniaCheck.isChecked();
        symptomArray[16] = coldCheck.isChecked();
        symptomArray[6] = poorAppetiteCheck.isChecked();
        symptomArray[25] = excessDischargeCheck.isChecked();
        symptomArray[29] = breathingDifficultyCheck.isChecked();
        symptomArray[30] = crampsCheck.isChecked();
        customSymptoms.clear();
        // The tags come from the TagGroup as an array and are copied into a fresh list.
        customSymptoms = new ArrayList(Arrays.asList(tagGroup.getTags()));
    }

    @SuppressLint("ResourceAsColor")
    private void applyTextColors(View root) {
        // Every box gets the same color state list. If the skin lookup throws, the exception is
        // printed and the remaining boxes keep their previous color.
        try {
            headacheCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            dizzinessCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            nauseaCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            diarrheaCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            lowerAbdomenSwellingCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            abdominalPainCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            abnormalMovementCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            flatulenceCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            backPainCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            frequentUrinationCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            constipationCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            boneAcheCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            swellingCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            sharpPainCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            bodyAcheCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            skinItchCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            waterRetentionCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            fatigueCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            breastPainCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            insomniaCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            coldCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            poorAppetiteCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            excessDischargeCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            breathingDifficultyCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
            crampsCheck.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads slots 0 to 30, so the array must have at least 31 entries; the tag list is handed
     * straight to the TagGroup.
     */
    private void restoreSelections() {
        headacheCheck.setChecked(symptomArray[0]);
        dizzinessCheck.setChecked(symptomArray[3]);
        nauseaCheck.setChecked(symptomArray[17]);
        diarrheaCheck.setChecked(symptomArray[2]);
        lowerAbdomenSwellingCheck.setChecked(symptomArray[12]);
        abdominalPainCheck.setChecked(symptomArray[10]);
        abnormalMovementCheck.setChecked(symptomArray[24]);
        flatulenceCheck.setChecked(symptomArray[26]);
        backPainCheck.setChecked(symptomArray[11]);
        frequentUrinationCheck.setChecked(symptomArray[20]);
        constipationCheck.setChecked(symptomArray[21]);
        boneAcheCheck.setChecked(symptomArray[27]);
        swellingCheck.setChecked(symptomArray[19]);
        sharpPainCheck.setChecked(symptomArray[5]);
        bodyAcheCheck.setChecked(symptomArray[1]);
        skinItchCheck.setChecked(symptomArray[28]);
        waterRetentionCheck.setChecked(symptomArray[18]);
        fatigueCheck.setChecked(symptomArray[22]);
        breastPainCheck.setChecked(symptomArray[4]);
        insomniaCheck.setChecked(symptomArray[7]);
        coldCheck.setChecked(symptomArray[16]);
        poorAppetiteCheck.setChecked(symptomArray[6]);
        excessDischargeCheck.setChecked(symptomArray[25]);
        breathingDifficultyCheck.setChecked(symptomArray[29]);
        crampsCheck.setChecked(symptomArray[30]);
        tagGroup.setTags(customSymptoms);
    }

    private void initViews() {
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_symptom_pregnancy_main);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(65280));
        // The window shrinks for the soft keyboard instead of being covered by it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rootView = (LinearLayout) findViewById(R.id.rootView);
        linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        headacheCheck = (CheckBox) findViewById(R.id.chk_toutong);
        dizzinessCheck = (CheckBox) findViewById(R.id.chk_xuanyun);
        nauseaCheck = (CheckBox) findViewById(R.id.chk_yuntu);
        diarrheaCheck = (CheckBox) findViewById(R.id.chk_fuxie);
        lowerAbdomenSwellingCheck = (CheckBox) findViewById(R.id.chk_xiaofuzhuizhang);
        abdominalPainCheck = (CheckBox) findViewById(R.id.chk_futong);
        abnormalMovementCheck = (CheckBox) findViewById(R.id.chk_yichangtaidong);
        flatulenceCheck = (CheckBox) findViewById(R.id.chk_zhangqi);
        backPainCheck = (CheckBox) findViewById(R.id.chk_yaosuan);
        frequentUrinationCheck = (CheckBox) findViewById(R.id.chk_niaopin);
        constipationCheck = (CheckBox) findViewById(R.id.chk_renshenbianmi);
        boneAcheCheck = (CheckBox) findViewById(R.id.chk_gupentong);
        swellingCheck = (CheckBox) findViewById(R.id.chk_fuzhong);
        sharpPainCheck = (CheckBox) findViewById(R.id.chk_fenci);
        bodyAcheCheck = (CheckBox) findViewById(R.id.chk_shentisuantong);
        skinItchCheck = (CheckBox) findViewById(R.id.chk_pifusaoyang);
        waterRetentionCheck = (CheckBox) findViewById(R.id.chk_shishui);
        fatigueCheck = (CheckBox) findViewById(R.id.chk_pijuan);
        breastPainCheck = (CheckBox) findViewById(R.id.chk_rufangzhangtong);
        insomniaCheck = (CheckBox) findViewById(R.id.chk_shimian);
        coldCheck = (CheckBox) findViewById(R.id.chk_ganmao);
        poorAppetiteCheck = (CheckBox) findViewById(R.id.chk_shiyubuzhen);
        excessDischargeCheck = (CheckBox) findViewById(R.id.chk_fenmiwuzengduo);
        breathingDifficultyCheck = (CheckBox) findViewById(R.id.chk_huxikunnan);
        crampsCheck = (CheckBox) findViewById(R.id.chk_choujin);
        headerRightText = (TextView) findViewById(R.id.tv_symptom_head_right);
        View cancelView = (TextView) findViewById(R.id.tv_cancel);
        View confirmView = (TextView) findViewById(R.id.tv_confirm);
        // Only these three views get this class as their listener. The check boxes toggle on their
        // own and are read when a model is requested.
        headerRightText.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        TextView hintView = (TextView) findViewById(R.id.tv_tg_hint);
        tagGroup.setHintTextView(hintView);
    }

    /**
     * Reached only through the closure, so the dialog is passed in and joinPoint is not read. Each
     * of the three buttons dismisses after its listener call, and a missing listener only skips
     * that call.
     */
    static final void handleClick(SymptomPregnancyDialog dialog, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            TagGroup group = dialog.tagGroup;
            // 输入中的自定义标签未能提交时不关闭
            if (group.appendMode && !group.submitInputTag()) {
                return;
            }
            // Without a listener the selections are never collected, and the dialog simply closes.
            if (dialog.listener != null) {
                // getSymptomModel refreshes symptomArray and customSymptoms from the views before
                // wrapping them.
                SymptomModel model = dialog.getSymptomModel();
                if (model.hasRecord()) {
                    // The statistic is recorded only when the model has a record, and before the
                    // listener sees the model.
                    EventReporter.getInstance().recordStatistic(dialog.context, "zz-zdyzz", -334, null);
                }
                dialog.listener.onSymptomSelected(model);
            }
            dialog.dismissDialogEx();
        } else if (id == R.id.tv_cancel) {
            // Cancel and the header's right text both close the dialog, but they call different
            // listener methods and build no model.
            SymptomDialog2.SymptomDialogListener listener = dialog.listener;
            if (listener != null) {
                listener.onCancel();
            }
            dialog.dismissDialogEx();
        } else if (id == R.id.tv_symptom_head_right) {
            SymptomDialog2.SymptomDialogListener listener = dialog.listener;
            if (listener != null) {
                listener.onConfirm();
            }
            dialog.dismissDialogEx();
        }
    }

    @Override
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The model holds this dialog's array itself, not a copy, so a later collect overwrites values
     * in models returned earlier. The tag list, however, is new on each call.
     */
    public SymptomModel getSymptomModel() {
        collectSelections();
        SymptomModel model = new SymptomModel();
        model.symptomArray = symptomArray;
        model.sympCustomList = customSymptoms;
        return model;
    }

    /**
     * A null model keeps the current state but still refreshes the views from it. Otherwise the
     * model's array and list are adopted by reference, and both must be non-null for
     * restoreSelections.
     */
    public void setSymptomModel(SymptomModel model) {
        if (model != null) {
            symptomArray = model.symptomArray;
            customSymptoms = model.sympCustomList;
        }
        restoreSelections();
    }

    // 点击经切面处理，实际逻辑见 handleClick
    @Override
    public void onClick(View v) {
        try {
            // Each click gets a fresh JoinPoint built from clickStaticPart, this and the clicked
            // view.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            // The aspect receives the closure; handleClick runs only when the closure's run method
            // is invoked.
            aspect.aroundOnClick(new SymptomDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, so a checked throwable from the aspect leaves onClick
            // unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public void show() {
        applyTextColors(rootView);
        tagGroup.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.red_b));
        headerRightText.requestFocus();
        linearContainer.setFocusable(true);
        linearContainer.setFocusableInTouchMode(true);
        // Focus goes to the header text and then to the container, which is made focusable first
        // so that the request can succeed.
        linearContainer.requestFocus();
        // Each showing starts scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        super.show();
    }

    /**
     * T is inferred as RuntimeException at the call site, so the unchecked cast lets the original
     * throwable be thrown as it is.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
