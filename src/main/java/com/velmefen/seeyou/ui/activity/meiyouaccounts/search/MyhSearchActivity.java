/*
 * Search entry screen for accounts: a tap on search or the keyboard's search key opens
 * MyhSearchResultActivity with the trimmed keyword, or shows a toast when it is empty. Clicks on
 * the search and clear buttons reach onClick, which passes a SearchActivityClickClosure holding
 * the activity, view and join point to AspectJFix.aroundOnClick; handleClick holds the actions
 * chosen by view id. A text watcher keeps both buttons in step with the field, and a delayed task
 * focuses the field and opens the keyboard on create and on restart.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyhSearchActivity extends TorneViaActivity implements
	View.OnClickListener {
	
	private EditText searchEditText;
	private TextView searchButton;
	private ImageView clearButton;
	private ImageView backButton;

	private void search() {
		// Trimming makes "  abc " search for "abc" and turns a keyword of only spaces into an
		// empty one, which gets the toast.
		String keyword = searchEditText.getText().toString()
			.trim();
		if (!StringUtils.isEmpty(keyword)) {
			StatisticsManager.onEvent(this, "zhlb-ss");
			DeviceUtils2.hideKeyboard(this);
			Intent intent = new Intent(this, MyhSearchResultActivity.class);
			intent.putExtra("keyword", keyword);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			ToastUtils2.showToast(this,
					DynamicLangController.getPluginString(com.quavolix.circle.R.string.Seeyou_Mine_MyhSearchActivity_string_2));
		}
	}

	
	

	/**
	 * Clearing the field triggers the text watcher, which hides the clear button and disables
	 * search; ids other than these two do nothing.
	 */
	static final void handleClick(MyhSearchActivity activity, View v, JoinPoint joinPoint) {
		int id = v.getId();
		if (id == R.id.btnSearch) {
			activity.search();

		} else if (id == R.id.linearClose) {
			activity.searchEditText.setText("");

		}
	}
	
	

	private void initUI() {
		titleBarCommon.setCustomTitleBar(R.layout.title_myh_search);
		findViewById(R.id.circle_history_root).setVisibility(View.GONE);
		findViewById(R.id.tvFaq_bottom_line).setVisibility(View.GONE);
		backButton = findViewById(R.id.imgBack);
		backButton.setOnClickListener(new BackClickListener(this));
		searchEditText = findViewById(R.id.editSearch);
		searchEditText.setHint(DynamicLangController.getPluginString(com.quavolix.circle.R.string.Seeyou_Mine_MyhSearchActivity_string_1));

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// performClick sends the keyboard action down the same onClick path as a tap.
					// searchButton is assigned below, which is in time because this runs only on a
					// later keyboard action.
					searchButton.performClick();
					return true;
				}
				return false;
			}
		});
		searchButton = findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);
		clearButton = findViewById(R.id.linearClose);
		clearButton.setOnClickListener(this);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
				int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// An empty field hides the clear button and disables search; any text, even
				// spaces, shows and enables them.
				if (TextUtils.isEmpty(s)) {
					clearButton.setVisibility(View.GONE);
					searchButton.setEnabled(false);
				} else {
					clearButton.setVisibility(View.VISIBLE);
					searchButton.setEnabled(true);
				}
			}
		});
		// 延时让输入框获取焦点
		Handler handler = new Handler();
		// The Handler is created on the main thread, so the task runs there about 250 ms later,
		// after initUI has returned.
		handler.postDelayed(new Runnable() {
			public void run() {
				searchEditText.requestFocus();
				DeviceUtils2.showKeyboard(MyhSearchActivity.this,
					searchEditText);

			}
		}, 250);

	}

	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("MyhSearchActivity.java", MyhSearchActivity.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
				"com.velmefen.seeyou.ui.activity.meiyouaccounts.search.MyhSearchActivity",
				"android.view.View", "view", "", "void"), 124);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			Object[] objects = new Object[]{this, v, joinPoint};
			aspectJFix.aroundOnClick(new SearchActivityClickClosure(objects).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.layout_myh_search;
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		// 延时让输入框获取焦点
		Handler handler = new Handler();
		// onCreate does not run again when a stopped activity restarts, so the delayed focus and
		// keyboard step is repeated here.
		handler.postDelayed(new Runnable() {
			public void run() {
				searchEditText.requestFocus();
				DeviceUtils2.showKeyboard(MyhSearchActivity.this,
					searchEditText);

			}
		}, 250);
	}

	// 不经检查地原样抛出异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
