/*
 * Shows the user's purchased skins in a MySkinFragment under a fixed title. onCreate pushes a
 * statistics entry, sets the title and applies the skin, then registers an
 * ExtendOperationDispatcher listener and adds the fragment. onDestroy pops the entry and
 * unregisters the listener. While registered, the listener refreshes the skin and reloads the
 * fragment's data when the dispatched code is -1060003.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.fragment.MySkinFragment;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 我的换肤
 *
 */
@SuppressLint("ResourceAsColor")
public class MySkinActivity extends TorneViaActivity implements View.OnClickListener {
	private MySkinFragment skinFragment;
	private RadioButton firstRadio;
	private RadioButton secondRadio;
	private int currentTab = 0;
	private FragmentManager fragmentManager;
	private ImageView skinPreview;
	private ExtendOperationListener operationListener;

	/**
	 * Skin refresh failures are only logged, so they cannot break onCreate or the dispatcher
	 * callback.
	 */
	private void refreshSkinUi() {
		try {
			updateSkin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void recordStatistics(){
		SkinStatisticController.getInstance().addModel(new StatisticsModel("00700"));
	}

	/**
	 * Returns the intent rather than starting it; FLAG_ACTIVITY_NEW_TASK allows it to be started
	 * from a non-activity context.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MySkinActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void initData() {
		operationListener = new ExtendOperationListener() {

			@Override
			public void excuteExtendOperation(int code, Object object) {
				if (code == -1060003) {
					try {
						updateUI();
						// The fragment is null until addFragmentToActivity runs, which happens
						// after this listener is registered.
						if (skinFragment != null)
							skinFragment.reloadData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Removed again in onDestroy; without that, the dispatcher would keep calling into a
		// destroyed activity.
		ExtendOperationDispatcher.getInstance().addListener(operationListener);
		this.fragmentManager = getSupportFragmentManager();
		addFragmentToActivity();

	}

	private void initTitleView() {
		titleBarCommon.setTitleRes(R.string.skin_buy_history);
		refreshSkinUi();
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_my_skin;
	}


	private void setLisenter() {
	}

	@Override
	public void onClick(View v) {
	}

	//加入Fragment到FragmentManager 并显示出来
	public void addFragmentToActivity() {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The first call creates the fragment and adds it with the tag mySkinFragment. Later calls
		// show it if it is still added, or otherwise add the same instance again.
		if (skinFragment == null) {
			skinFragment = new MySkinFragment();
			ft.add(R.id.llContainer, skinFragment, "mySkinFragment");
		} else if (skinFragment.isAdded()) {
			ft.show(skinFragment);
		} else {
			ft.add(R.id.llContainer, skinFragment, "mySkinFragment");
		}
		// A plain commit throws if the activity state has already been saved.
		ft.commit();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordStatistics();
		initTitleView();
		initData();
		setLisenter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinStatisticController.getInstance().popModel();
		if(operationListener!=null){
			ExtendOperationDispatcher.getInstance().removeListener(operationListener);
		}
	}

	public void updateUI() {
		refreshSkinUi();
	}

}
