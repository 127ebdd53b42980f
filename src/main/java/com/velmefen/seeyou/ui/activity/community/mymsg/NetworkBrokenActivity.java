/*
 * Screen shown for a broken network connection. It gives the base activity its layout id and,
 * after the base onCreate runs, sets the inherited title bar's title from a string resource.
 */
package com.velmefen.seeyou.ui.activity.community.mymsg;

import android.os.Bundle;

import com.velmefen.seeyou.R;
import com.oblatia.period.base.activity.TorneViaActivity;

public class NetworkBrokenActivity extends TorneViaActivity {

	@Override
	public int getLayoutId() {
		return R.layout.layout_network_broken;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		titleBarCommon.setTitle(getResources().getString(R.string.network_broken_title));
	}

	
}
