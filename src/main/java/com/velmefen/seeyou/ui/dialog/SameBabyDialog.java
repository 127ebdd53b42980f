/*
 * Shows a baby's name, gender and birthday with three buttons, and reports the chosen button to a
 * SameBabyListener. The constructor sets up the window, inflates the layout and wires the buttons,
 * in that order; bindBaby fills in the text afterwards. A click goes from onClick to
 * ClickAspect.aroundClick inside a SameBabyClickAction, whose run calls dispatchClick. There the
 * listener is told which button was pressed, and the dialog is dismissed.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.util.ThreadLocalStringBuilder;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 相同宝宝提示
 */
public class SameBabyDialog extends VelmefenDialog implements View.OnClickListener {

	/**
	 * Static description of onClick's signature, built once in the static initializer and used by
	 * onClick to form each click's join point.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private TextView sameBabyNameView;
	private TextView sameBabySexView;
	private TextView sameBabyBirthView;
	private SameBabyListener listener;

	static {
		ajc$preClinit();
	}

	public SameBabyDialog(Context context) {
		super(context);
		init();
	}

	/**
	 * initWindow must come first, because window features must be requested before setContentView
	 * runs in initView. initListener comes last because it looks up buttons from that layout.
	 */
	private void init() {
		initWindow();
		initView();
		initListener();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("SameBabyDialog.java", SameBabyDialog.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.SameBabyDialog", "android.view.View", "v", "", "void"),
				64);
	}

	private void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = this.getWindow();
		// Zero-alpha color keeps the window background transparent.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00ff00));
		dialogWindow.setWindowAnimations(R.style.alertDialogWindowAnimation);
	}

	/**
	 * A missing listener only skips the notification. Dismissal follows for every click that
	 * reaches this method, including ids other than the three buttons.
	 */
	static final void dispatchClick(SameBabyDialog dialog, View v, JoinPoint joinPoint) {
		int id_view = v.getId();
		if (id_view == R.id.same_baby_same_btn) {
			if (dialog.listener != null) {
				dialog.listener.onSameBabyClick();
			}

		} else if (id_view == R.id.same_baby_another_btn) {
			if (dialog.listener != null) {
				dialog.listener.onAnotherBabyClick();
			}

		} else if (id_view == R.id.same_baby_cancel_btn) {
			if (dialog.listener != null) {
				dialog.listener.onCancelClick();
			}

		}
		dialog.dismissDialogEx();
	}

	private void initListener() {
		findViewById(R.id.same_baby_same_btn).setOnClickListener(this);
		findViewById(R.id.same_baby_another_btn).setOnClickListener(this);
		findViewById(R.id.same_baby_cancel_btn).setOnClickListener(this);
	}

	private void initView() {
		setContentView(R.layout.dialog_same_baby);
		sameBabyNameView = findViewById(R.id.same_baby_name);
		sameBabySexView = findViewById(R.id.same_baby_sex);
		sameBabyBirthView = findViewById(R.id.same_baby_birth);
	}

	/**
	 * Each line joins a localized label to a value. Gender 1 selects
	 * Seeyou_Mine_SameBabyDialog_string_3 and any other value selects
	 * Seeyou_Mine_SameBabyDialog_string_4. The birthday is formatted by DateFormatUtil using the
	 * Seeyou_Mine_SameBabyDialog_string_6 text. A null model leaves all text unchanged.
	 */
	public void bindBaby(BabyModel babyModel) {
		if (babyModel == null) {
			return;
		}
		sameBabyNameView.setText(
				ThreadLocalStringBuilder.getInstance()
						.concatStrings(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SameBabyDialog_string_1), babyModel.getNickname())
		);
		sameBabySexView.setText(ThreadLocalStringBuilder.getInstance()
				.concatStrings(
						DynamicLangController.getPluginString(
								R.string.Seeyou_Mine_SameBabyDialog_string_2), 
								DynamicLangController
								.getPluginString(
										babyModel.getGender() == 1 ?
											R.string.Seeyou_Mine_SameBabyDialog_string_3:
												R.string.Seeyou_Mine_SameBabyDialog_string_4
								)
				)
		);
		sameBabyBirthView.setText(
				ThreadLocalStringBuilder.getInstance()
						.concatStrings(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SameBabyDialog_string_5),
								DateFormatUtil.getFormatter().format(
										DynamicLangController.getPluginString(R.string.Seeyou_Mine_SameBabyDialog_string_6),
										babyModel.getBirthday()
								)
						)
		);
	}

	/**
	 * Exceptions from dismiss are printed and dropped.
	 */
	public void dismissDialogEx() {
		try{
			dismiss();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(SameBabyListener listener) {
		this.listener = listener;
	}

	/**
	 * The click is handled only if ClickAspect runs the closure. Anything the aspect throws is
	 * rethrown unchanged through sneakyThrow.
	 */
	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundClick(new SameBabyClickAction(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public interface SameBabyListener {
		void onSameBabyClick();
		void onAnotherBabyClick();
		void onCancelClick();
	}
}
