/*
 * Supplies a web-view fragment whose behaviour comes from WebViewFragment; the factory only
 * attaches the caller's arguments bundle.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.ui.webview.WebViewFragment;

public class BrandPersonalFragment extends WebViewFragment {
	
	public static BrandPersonalFragment newInstance(Bundle bundle){
		BrandPersonalFragment fragment = new BrandPersonalFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Adds nothing to the parent's view creation.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
