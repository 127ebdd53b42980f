/*
 * Shows a screen of 25 baby symptom checkboxes, fills them from a BabySymptomModelDB and turns the
 * edited states back into a new model. enterActivity stores the caller's callback in the static
 * SymptomBaseActivity.listener and starts the activity with the model as an intent extra. onCreate
 * binds the views and title bar in findView, then loadFromModel sets each checkbox from the
 * boolean array isClick. On confirm, getSymptom runs fillData to write the boxes back into that
 * array by the same index mapping. Cancel and confirm both end in finish, which plays the exit
 * animation.
 */
package com.quavolix.calendar.activity.symptom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 宝宝症状界面
 */
public class SymptomBabyActivity extends SymptomBaseActivity {

	private LinearLayout linearUncomfort;
	private TextView  uncomfortHead;
	private RelativeLayout mDialogBottom;
	/**
	 * Application context taken in onCreate; ConfirmClickListener uses it for statistics events,
	 * so it must be set before any click.
	 */
	Context appContext;
	
	
	/**
	 * One flag per checkbox, indexed 0 to 24 in the order used by loadFromModel and fillData; it
	 * starts all false and is replaced by the model's array when a model is given.
	 */
	private boolean[] isClick = new boolean[25];
	//宝宝症状
	private CheckBox chk_biti;
	private CheckBox chk_heshou;
	private CheckBox chk_tunai;
	private CheckBox chk_zhentu;
	private CheckBox chk_moya; //磨牙
	private CheckBox chk_bixue; //鼻血
	private CheckBox chk_yanshi; //眼屎
	private CheckBox chk_koushui; //口水
	private CheckBox chk_dahan; //打鼾
	private CheckBox chk_kouchou; //口臭
	private CheckBox chk_duziteng; //肚子疼
	private CheckBox chk_fuxie; //腹泻
	private CheckBox chk_hongpigu; //红屁股
	private CheckBox chk_bianmi; //便秘
	private CheckBox chk_niaopin; //尿频
	private CheckBox chk_faren;
	private CheckBox chk_zhenzi;
	private CheckBox chk_duohan;
	private CheckBox chk_chouchu; //抽搐
	private CheckBox chk_aixiao;
	private CheckBox chk_qingxu; //情绪
	private CheckBox chk_wujing;
	private CheckBox chk_shiyu; //食欲
	private CheckBox chk_yeti;
	private CheckBox chk_shishui;
	
	private TextView headRightTv;
	private TextView cancelTv;
	private TextView confirmTv;

	private LinearLayout linearContainer;// 主内容
	private LinearLayout rootView;

	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private ScrollView mScrollView;

    /**
     * The callback goes into a static field before the activity starts, so the click listeners can
     * reach it; a later call replaces it for any screen already open. FLAG_ACTIVITY_NEW_TASK lets
     * the context be one that is not an activity. A null model reaches loadFromModel as null and
     * leaves every box unchecked.
     */
    public static void enterActivity(Context context, BabySymptomModelDB model, SymptomCallback callback) {
        Intent in = new Intent();
        in.putExtra("symptomModel", model);
        SymptomBaseActivity.listener = callback;
        in.setClass(context, SymptomBabyActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }
	
	/**
	 * Gives every checkbox the same color state list from SkinManager2. If one call throws, the
	 * trace is printed and the boxes after it keep their default text color, since the rest of the
	 * try block is skipped.
	 */
	@SuppressLint("ResourceAsColor")
	private void initSkin(View view) {
		
		try {
			chk_biti.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_heshou.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_tunai.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_zhentu.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_moya.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_bixue.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_yanshi.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_koushui.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_dahan.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_kouchou.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_duziteng.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_fuxie.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_hongpigu.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_bianmi.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_niaopin.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_faren.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_zhenzi.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_duohan.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_chouchu.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_aixiao.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_qingxu.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_wujing.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_shiyu.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_yeti.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
			chk_shishui.setTextColor(SkinManager2.getInstance().getColorStateList(R.color.checkbox_selector_symptom));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();
		// Slide-in animation for entry; finish plays the matching exit one.
		overridePendingTransition(R.anim.activity_bottom_in,
				R.anim.activity_animation_none);
		// findView must run first, because loadFromModel writes to the checkboxes it looks up and
		// they are null until then.
		findView();
		getIntentData();
	}

	/**
	 * 取得参数
	 */
	public void getIntentData() {
		Intent intent = getIntent();
		// With no intent nothing is loaded, and the boxes keep whatever state the layout gave
		// them.
		if(intent!=null)
			loadFromModel((BabySymptomModelDB) intent.getSerializableExtra("symptomModel"));
	}
	
	@Override
	public void finish() {
        // Overridden so that cancel and confirm, which both end in finish, play the bottom-out
        // exit animation; it is set right after super.finish so it applies to this close.
        super.finish();
        overridePendingTransition(R.anim.activity_animation_none,
                R.anim.activity_bottom_out);
	}
	
	/**
	 * 取得布局id
	 * @return
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.layout_dialog_symptom_baby_main;
	}

	private void initTitle() {
        TitleBarCommon mCommonTitle = this.titleBarCommon;
        // The left button is hidden; the left and right texts set below act as the cancel and
        // confirm controls.
        mCommonTitle.getLeftButtonView().setVisibility(View.GONE);
        mCommonTitle.setTitle(DynamicLangController.getString(R.string.calendar_SymptomBabyActivity_string_1));
        // ConfirmClickListener takes this activity as a SymptomBabyActivity because it needs
        // getSymptom and appContext; CancelClickListener only needs an Activity to finish.
        mCommonTitle.setLeftText(R.string.txt_symptom_clean).setRightText(R.string.txt_symptom_sure)
                .setLeftClickListener(new CancelClickListener(this))
                .setRightClickListener(new ConfirmClickListener(this));
	}
	
	/**
	 * 填充布局，背景等效果适配
	 */
	private void findView() {
		initTitle();
		Window window = getWindow();
		// The alpha byte of this ARGB value is zero, so the window background is fully
		// transparent.
		ColorDrawable colorDrawable = new ColorDrawable(0x0000FF00);

		window.setBackgroundDrawable(colorDrawable);

		//resize between layout and keyboard
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Each lookup casts to the widget type the code expects, so the layout must use that type
		// for the id; a missing id leaves the field null.
		rootView = (LinearLayout) findViewById(R.id.rootView);
		mDialogBottom = (RelativeLayout) findViewById(R.id.dialog_bottom);
		linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
		mScrollView = (ScrollView)findViewById(R.id.mScrollView);
		//寶寶不適
	    linearUncomfort = (LinearLayout)findViewById(R.id.linearUncomfort);
	    uncomfortHead = (TextView) findViewById(R.id.tvUncomfortHead);		
		chk_biti = (CheckBox) findViewById(R.id.chk_biti);
		chk_heshou = (CheckBox) findViewById(R.id.chk_heshou);
		chk_tunai = (CheckBox) findViewById(R.id.chk_tunai);
		chk_zhentu = (CheckBox) findViewById(R.id.chk_zhentu);
		chk_moya = (CheckBox) findViewById(R.id.chk_moya);
		chk_bixue = (CheckBox) findViewById(R.id.chk_bixue);
		chk_yanshi = (CheckBox) findViewById(R.id.chk_yanshi);
		chk_koushui = (CheckBox) findViewById(R.id.chk_koushui);
		chk_dahan = (CheckBox) findViewById(R.id.chk_dahan);
		chk_kouchou = (CheckBox) findViewById(R.id.chk_kouchou);
		chk_duziteng = (CheckBox) findViewById(R.id.chk_duziteng);
		chk_fuxie = (CheckBox) findViewById(R.id.chk_fuxie);
		chk_hongpigu = (CheckBox) findViewById(R.id.chk_hongpigu);
		chk_bianmi = (CheckBox) findViewById(R.id.chk_bianmi);
		chk_niaopin = (CheckBox) findViewById(R.id.chk_niaopin);
		chk_faren = (CheckBox) findViewById(R.id.chk_faren);
		chk_zhenzi = (CheckBox) findViewById(R.id.chk_zhenzi);
		chk_duohan = (CheckBox) findViewById(R.id.chk_duohan);
		chk_chouchu = (CheckBox) findViewById(R.id.chk_chouchu);
		chk_aixiao = (CheckBox) findViewById(R.id.chk_aixiao);
		chk_wujing = (CheckBox) findViewById(R.id.chk_wujing);
		chk_shiyu = (CheckBox) findViewById(R.id.chk_shiyu);
		chk_qingxu = (CheckBox) findViewById(R.id.chk_qingxu);
		chk_yeti = (CheckBox) findViewById(R.id.chk_yeti);
		chk_shishui = (CheckBox) findViewById(R.id.chk_shishui);

		headRightTv = (TextView) findViewById(R.id.tv_symptom_head_right);
		cancelTv = (TextView) findViewById(R.id.tv_cancel);
		confirmTv = (TextView) findViewById(R.id.tv_confirm);
		
		
		// show must come after all lookups, since it uses rootView, headRightTv, linearContainer
		// and mScrollView.
		show();
	}
	
	/**
	 * 从model装载到界面
	 * @param model
	 */
	private void loadFromModel(BabySymptomModelDB model){
		// A null model keeps the current array, which is all false on a fresh screen.
		if (model != null) {
			// Adopts whatever array getBabyArray returns. The reads below need at least 25 entries
			// or an ArrayIndexOutOfBoundsException is thrown, and fillData later writes into this
			// same array.
			isClick = model.getBabyArray();
		}
		// Index mapping: for example isClick[4] drives chk_moya and isClick[24] drives
		// chk_shishui. fillData must use the same mapping, so a new box needs a matching line in
		// both methods.
		chk_biti.setChecked(isClick[0]);
		chk_heshou.setChecked(isClick[1]);
		chk_tunai.setChecked(isClick[2]);
		chk_zhentu.setChecked(isClick[3]);
		chk_moya.setChecked(isClick[4]);
		chk_bixue.setChecked(isClick[5]);
		chk_yanshi.setChecked(isClick[6]);
		chk_koushui.setChecked(isClick[7]);
		chk_dahan.setChecked(isClick[8]);
		chk_kouchou.setChecked(isClick[9]);
		chk_duziteng.setChecked(isClick[10]);
		chk_fuxie.setChecked(isClick[11]);
		chk_hongpigu.setChecked(isClick[12]);
		chk_bianmi.setChecked(isClick[13]);
		chk_niaopin.setChecked(isClick[14]);
		chk_faren.setChecked(isClick[15]);
		chk_zhenzi.setChecked(isClick[16]);
		chk_duohan.setChecked(isClick[17]);
		chk_chouchu.setChecked(isClick[18]);
		chk_aixiao.setChecked(isClick[19]);
		chk_qingxu.setChecked(isClick[20]);
		chk_wujing.setChecked(isClick[21]);
		chk_shiyu.setChecked(isClick[22]);
		chk_yeti.setChecked(isClick[23]);
		chk_shishui.setChecked(isClick[24]);
		
	}
	
	/**
	 * 填充数据
	 */
	private void fillData() {
		// Reverse of loadFromModel with the same indices; for example a checked chk_fuxie sets
		// isClick[11] to true.
		isClick[0] = chk_biti.isChecked();
		isClick[1] = chk_heshou.isChecked();
		isClick[2] = chk_tunai.isChecked();
		isClick[3] = chk_zhentu.isChecked();
		isClick[4] = chk_moya.isChecked();
		isClick[5] = chk_bixue.isChecked();
		isClick[6] = chk_yanshi.isChecked();
		isClick[7] = chk_koushui.isChecked();
		isClick[8] = chk_dahan.isChecked();
		isClick[9] = chk_kouchou.isChecked();
		isClick[10] = chk_duziteng.isChecked();
		isClick[11] = chk_fuxie.isChecked();
		isClick[12] = chk_hongpigu.isChecked();
		isClick[13] = chk_bianmi.isChecked();
		isClick[14] = chk_niaopin.isChecked();
		isClick[15] = chk_faren.isChecked();
		isClick[16] = chk_zhenzi.isChecked();
		isClick[17] = chk_duohan.isChecked();
		isClick[18] = chk_chouchu.isChecked();
		isClick[19] = chk_aixiao.isChecked();
		isClick[20] = chk_qingxu.isChecked();
		isClick[21] = chk_wujing.isChecked();
		isClick[22] = chk_shiyu.isChecked();
		isClick[23] = chk_yeti.isChecked();
		isClick[24] = chk_shishui.isChecked();

	}	
	
	public BabySymptomModelDB getSymptom() {
		// Refreshes isClick from the checkboxes first, so the model reflects what is on screen at
		// call time.
		fillData();
		BabySymptomModelDB psm = new BabySymptomModelDB();
		// The model is given the activity's own isClick array, not a new one.
		psm.setBabyArray(isClick);
		return psm;
	}
	
	
	public void show() {
		//设置皮肤
		initSkin(rootView);
		// Focus goes to headRightTv and then to linearContainer, which is made focusable just
		// below; the last request decides which view holds focus.
		headRightTv.requestFocus();
		linearContainer.setFocusable(true);
		linearContainer.setFocusableInTouchMode(true);
		linearContainer.requestFocus();		
		// Scrolls the list back to its top-left corner at (0, 0).
		mScrollView.smoothScrollTo(0, 0);
	}
	
}
