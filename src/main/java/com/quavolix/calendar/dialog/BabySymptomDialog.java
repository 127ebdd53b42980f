/*
 * Shows a title-less dialog of 25 symptom check boxes and hands the user's choice back through a
 * SymptomDialogListener. A caller builds the dialog and may call setModel to push a saved boolean
 * array onto the boxes. It then calls show, which re-applies the skin text colour, moves focus and
 * scrolls to the top. The array checkedStates is the shared state: readCheckStates copies the
 * boxes into it and applyCheckStates copies it back onto them, index N always pairing with
 * symptomCheckBoxN. A click on any of the three buttons is wrapped in a join point and passed to
 * an AspectJ aspect's aroundOnClick, while onClickBody holds the handling that notifies the
 * listener and dismisses.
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

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.BabySymptomModelDB;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 添加宝宝症状的dialog
 */
public class BabySymptomDialog extends VelmefenDialog implements
		View.OnClickListener {
	/**
	 * Static descriptor of onClick as a join point, built once by the static initializer and
	 * reused on every click to create that click's JoinPoint.
	 */
	private static JoinPoint.StaticPart onClickStaticPart;
	private LinearLayout rootLayout; // 宝宝状态的根部局
	private RelativeLayout bottomLayout;// 底部栏布局
	private LinearLayout linearContainer; // 生理状况容器
    /**
     * Scrolled back to its top in show, so each opening starts at the first symptom.
     */
    private ScrollView  scrollView;
	private LinearLayout uncomfortLayout; // 不适布局
	private TextView uncomfortHeadView;

    /**
     * Each box symptomCheckBoxN maps to checkedStates[N] in both readCheckStates and
     * applyCheckStates. The declarations below put 21 and 22 before 20, so go by the number in the
     * name, not by this order.
     */
    private CheckBox symptomCheckBox0;
    private CheckBox symptomCheckBox1;
    private CheckBox symptomCheckBox2;
    private CheckBox symptomCheckBox3;
    private CheckBox symptomCheckBox4;
    private CheckBox symptomCheckBox5;
    private CheckBox symptomCheckBox6;
    private CheckBox symptomCheckBox7;
    private CheckBox symptomCheckBox8;
    private CheckBox symptomCheckBox9; // 口臭
    private CheckBox symptomCheckBox10; // 肚子疼
    private CheckBox symptomCheckBox11; // 腹泻
    private CheckBox symptomCheckBox12; // 红屁股
    private CheckBox symptomCheckBox13; // 便秘
    private CheckBox symptomCheckBox14; // 尿频
    private CheckBox symptomCheckBox15; // 发热
    private CheckBox symptomCheckBox16;
    private CheckBox symptomCheckBox17;
    private CheckBox symptomCheckBox18; // 抽搐
    private CheckBox symptomCheckBox19; // 爱笑

    private CheckBox symptomCheckBox21; // 无精神

    private CheckBox symptomCheckBox22; // 食欲

    private CheckBox symptomCheckBox20; // 情绪

    private CheckBox symptomCheckBox23;

    private CheckBox symptomCheckBox24;

	private TextView headRightView;
	private TextView cancelView;
	private TextView confirmView; // 确定

	private LinearLayout contentLayout;
	private LinearLayout sectionLayout;
	private LinearLayout extraLayout;
	private Context context; // 上下文
	/**
	 * One flag per box, indexes 0 to 24. setModel can replace this array with the model's own
	 * array. From then on readCheckStates writes into that replacement, and getSymptomModel passes
	 * it to each new model.
	 */
	private boolean[] checkedStates = new boolean[25]; // 状态数组
	/**
	 * Stays null until setListener is called; while it is null, onClickBody skips every callback
	 * but still dismisses.
	 */
	private SymptomDialogListener listener; // 监听

	static {
		// Runs once when the class loads, so onClickStaticPart exists before any click arrives.
		initJoinPoints();
	}

	public BabySymptomDialog(Context context) {
		super(context);
        this.context = context;
		// Must run in the constructor, because setModel, show and getSymptomModel all dereference
		// the views it looks up.
		initViews();
	}

	private static void initJoinPoints() {
		// Describes onClick as a method-execution join point. The strings and number passed are
		// metadata carried by the join point, and this class never reads them back.
		Factory factory = new Factory("SymptomBabyDialog.java", BabySymptomDialog.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.SymptomBabyDialog", "android.view.View", "v", "",
						"void"), 284);
	}

	/**
	 * 读取所有状态
	 */
    private void readCheckStates() {
        // Copies the live box states into checkedStates in place, so a model built right after
        // holds exactly what is ticked at that moment.
        checkedStates[0] = symptomCheckBox0.isChecked();
        checkedStates[1] = symptomCheckBox1.isChecked();
        checkedStates[2] = symptomCheckBox2.isChecked();
        checkedStates[3] = symptomCheckBox3.isChecked();
        checkedStates[4] = symptomCheckBox4.isChecked();
        checkedStates[5] = symptomCheckBox5.isChecked();
        checkedStates[6] = symptomCheckBox6.isChecked();
        checkedStates[7] = symptomCheckBox7.isChecked();
        checkedStates[8] = symptomCheckBox8.isChecked();
        checkedStates[9] = symptomCheckBox9.isChecked();
        checkedStates[10] = symptomCheckBox10.isChecked();
        checkedStates[11] = symptomCheckBox11.isChecked();
        checkedStates[12] = symptomCheckBox12.isChecked();
        checkedStates[13] = symptomCheckBox13.isChecked();
        checkedStates[14] = symptomCheckBox14.isChecked();
        checkedStates[15] = symptomCheckBox15.isChecked();
        checkedStates[16] = symptomCheckBox16.isChecked();
        checkedStates[17] = symptomCheckBox17.isChecked();
        checkedStates[18] = symptomCheckBox18.isChecked();
        checkedStates[19] = symptomCheckBox19.isChecked();
        checkedStates[20] = symptomCheckBox20.isChecked();
        checkedStates[21] = symptomCheckBox21.isChecked();
        checkedStates[22] = symptomCheckBox22.isChecked();
        checkedStates[23] = symptomCheckBox23.isChecked();
        checkedStates[24] = symptomCheckBox24.isChecked();
    }

	/**
	 *  文本颜色应用
	 */
	@SuppressLint("ResourceAsColor")
	private void applyTextColors(View paramView) {
		// Gives every box the same skinned colour. An exception from the skin lookup is only
		// printed, and the boxes after the failing one keep their old colour.
		try {
            symptomCheckBox0.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox1.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox2.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox3.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox4.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox5.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox6.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox7.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox8.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox9.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox10.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox11.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox12.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox13.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox14.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox15.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox16.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox17.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox18.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox19.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox20.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox21.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox22.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox23.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
            symptomCheckBox24.setTextColor(SkinManager2.getInstance().getColor(R.color.checkbox_selector_symptom));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将当前保存的“勾选状态”应用到 UI 上，使 CheckBox 显示为对应的选中状态
	 */
	private void applyCheckStates() {
		// Requires checkedStates to have at least 25 entries; a shorter array installed by
		// setModel makes this method throw ArrayIndexOutOfBoundsException.
		symptomCheckBox0.setChecked(checkedStates[0]);
		symptomCheckBox1.setChecked(checkedStates[1]);
		symptomCheckBox2.setChecked(checkedStates[2]);
		symptomCheckBox3.setChecked(checkedStates[3]);
		symptomCheckBox4.setChecked(checkedStates[4]);
		symptomCheckBox5.setChecked(checkedStates[5]);
		symptomCheckBox6.setChecked(checkedStates[6]);
		symptomCheckBox7.setChecked(checkedStates[7]);
		symptomCheckBox8.setChecked(checkedStates[8]);
		symptomCheckBox9.setChecked(checkedStates[9]);
		symptomCheckBox10.setChecked(checkedStates[10]);
		symptomCheckBox11.setChecked(checkedStates[11]);
		symptomCheckBox12.setChecked(checkedStates[12]);
		symptomCheckBox13.setChecked(checkedStates[13]);
		symptomCheckBox14.setChecked(checkedStates[14]);
		symptomCheckBox15.setChecked(checkedStates[15]);
		symptomCheckBox16.setChecked(checkedStates[16]);
		symptomCheckBox17.setChecked(checkedStates[17]);
		symptomCheckBox18.setChecked(checkedStates[18]);
		symptomCheckBox19.setChecked(checkedStates[19]);
		symptomCheckBox20.setChecked(checkedStates[20]);
		symptomCheckBox21.setChecked(checkedStates[21]);
		symptomCheckBox22.setChecked(checkedStates[22]);
		symptomCheckBox23.setChecked(checkedStates[23]);
		symptomCheckBox24.setChecked(checkedStates[24]);
	}

	private void initViews() {
		// Must come before setContentView, because Android refuses window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_symptom_baby_main);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0x0000ff00));
		// ADJUST_RESIZE makes the window shrink when the soft keyboard opens, rather than letting
		// the keyboard cover it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		rootLayout = (LinearLayout) findViewById(R.id.rootView);
		bottomLayout = (RelativeLayout) findViewById(R.id.dialog_bottom);
		linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
		scrollView = (ScrollView) findViewById(R.id.mScrollView);
		uncomfortLayout = (LinearLayout) findViewById(R.id.linearUncomfort);
		uncomfortHeadView = (TextView) findViewById(R.id.tvUncomfortHead);
        // These id pairings fix which array slot a symptom is stored in. Changing one changes what
        // a saved array means when it is read back.
        symptomCheckBox0 = (CheckBox) findViewById(R.id.chk_biti);
        symptomCheckBox1 = (CheckBox) findViewById(R.id.chk_heshou);
        symptomCheckBox2 = (CheckBox) findViewById(R.id.chk_tunai);
        symptomCheckBox3 = (CheckBox) findViewById(R.id.chk_zhentu);
        symptomCheckBox4 = (CheckBox) findViewById(R.id.chk_moya);
        symptomCheckBox5 = (CheckBox) findViewById(R.id.chk_bixue);
        symptomCheckBox6 = (CheckBox) findViewById(R.id.chk_yanshi);
        symptomCheckBox7 = (CheckBox) findViewById(R.id.chk_koushui);
        symptomCheckBox8 = (CheckBox) findViewById(R.id.chk_dahan);
        symptomCheckBox9 = (CheckBox) findViewById(R.id.chk_kouchou);
        symptomCheckBox10 = (CheckBox) findViewById(R.id.chk_duziteng);
        symptomCheckBox11 = (CheckBox) findViewById(R.id.chk_fuxie);
        symptomCheckBox12 = (CheckBox) findViewById(R.id.chk_hongpigu);
        symptomCheckBox13 = (CheckBox) findViewById(R.id.chk_bianmi);
        symptomCheckBox14 = (CheckBox) findViewById(R.id.chk_niaopin);
        symptomCheckBox15 = (CheckBox) findViewById(R.id.chk_faren);
        symptomCheckBox16= (CheckBox) findViewById(R.id.chk_zhenzi);
        symptomCheckBox17 = (CheckBox) findViewById(R.id.chk_duohan);
        symptomCheckBox18 = (CheckBox) findViewById(R.id.chk_chouchu);
        symptomCheckBox19 = (CheckBox) findViewById(R.id.chk_aixiao);

        // Box 20 is looked up after 21 and 22; only the field-to-id pairing matters, not the order
        // of the lookups.
        symptomCheckBox21 = (CheckBox) findViewById(R.id.chk_wujing);
        symptomCheckBox22 = (CheckBox) findViewById(R.id.chk_shiyu);
        symptomCheckBox20 = (CheckBox) findViewById(R.id.chk_qingxu);

        symptomCheckBox23 = (CheckBox) findViewById(R.id.chk_yeti);
        symptomCheckBox24 = (CheckBox) findViewById(R.id.chk_shishui);

		// Only these three views get this dialog as their click listener. Taps on the boxes just
		// toggle them, and their states are read later.
		headRightView = (TextView) findViewById(R.id.tv_symptom_head_right);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		headRightView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 点击经由切面织入的闭包执行
		try {
			// Creates a per-click JoinPoint with this dialog as both this and target, and the
			// clicked view as its single argument.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			AspectJFix aspect = AspectJFix.aspectOf();
			// The order dialog, view, join point matches the parameters of onClickBody.
			Object[] args = {this, v, joinPoint};
			// The aspect's aroundOnClick receives the closure and decides whether the click body
			// runs.
			aspect.aroundOnClick(new BabySymptomDialogClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Lets any Throwable from the aspect leave onClick as it is, even a checked one that
			// onClick does not declare.
			throw rethrow(throwable);
		}
	}

    /**
     * Dispatches on the clicked view id. Each of the three known ids ends by dismissing, whether
     * or not a listener is set, and any other id does nothing.
     */
    static final void onClickBody(BabySymptomDialog mDialog, View v, JoinPoint jointPoint) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            if (mDialog.listener != null) {
                // The model is built only when a listener exists. Building it calls
                // readCheckStates, which overwrites checkedStates with the current boxes.
                BabySymptomModelDB model = mDialog.getSymptomModel();
                if (model.hasRecord()) {
                    // 选择了症状时上报统计
                    EventReporter.getInstance().recordStatistic(mDialog.context, "zz-zdyzz", -334, null);
                }
                // The listener gets the model before the dialog is dismissed, so it can still read
                // dialog state.
                mDialog.listener.onConfirm(model);

            }
            mDialog.dismissDialogEx();
        } else if (id == R.id.tv_cancel) {
            if (mDialog.listener != null) {
                mDialog.listener.onCancel();
            }
            mDialog.dismissDialogEx();
        }else if(id == R.id.tv_symptom_head_right) {
            if(mDialog.listener != null) {
                // The event is reported only when a listener is set, and before that listener's
                // onHeadRightClick runs.
                StatisticsManager.reportEvent(mDialog.getContext(), "bbbsf-ckfx");
                mDialog.listener.onHeadRightClick();
            }
            mDialog.dismissDialogEx();
        }
    }

	/**
	 * 关闭对话框
	 * 封装了 dismiss()方法，并通过 try-catch 确保在关闭对话框时的异常不会导致程序崩溃
	 */
	public void dismissDialogEx() {
		try {
			this.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取症状的model
	 *
	 * @return
	 */
	public BabySymptomModelDB getSymptomModel() {
		// 获取每个数据的值
		readCheckStates();
		// Each call returns a new model made from the array just refreshed by readCheckStates.
		BabySymptomModelDB babySymptomModelDB = new BabySymptomModelDB();
		// 设置宝宝model的症状
		babySymptomModelDB.setBabyArray(checkedStates);
		return babySymptomModelDB;
	}

	/**
	 * Passing null is allowed; after that, each button only dismisses.
	 */
	public void setListener(SymptomDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置model
	 *
	 * @param model
	 */
	public void setModel(BabySymptomModelDB model) {
		// A null model keeps the current array, so applyCheckStates re-pushes the existing flags,
		// which are all false on a fresh dialog.
		if (model != null) {
			// The model's array is taken by reference and becomes this dialog's state; it must be
			// non-null and hold at least 25 entries.
			checkedStates = model.getBabyArray();
		}
		applyCheckStates();
	}

	@Override
	public void show() {
		// Colours are fetched again on each show rather than once at construction.
		applyTextColors(rootLayout);
		headRightView.requestFocus();
		linearContainer.setFocusable(true);
		linearContainer.setFocusableInTouchMode(true);
		// The container is made focusable just before this request, so focus can settle on it
		// after the header view.
		linearContainer.requestFocus();
		// Returns to the top each time, because the same instance can be shown again after the
		// user has scrolled.
		scrollView.smoothScrollTo(0,0);
		super.show();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// 回调
	public interface SymptomDialogListener {
		/**
		 * Sent only for the confirm button, with a model built at the moment of the click.
		 */
		public void onConfirm(BabySymptomModelDB model); // 确认

		/**
		 * Sent only for the cancel button; it is not sent when the dialog is dismissed any other
		 * way.
		 */
		public void onCancel(); // 退出

		/**
		 * Sent for the header view, after its event is reported and before the dialog is
		 * dismissed.
		 */
		public void onHeadRightClick();
	}
}
