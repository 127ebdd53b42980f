package com.velmefen.seeyou.ui.activity.main.seeyou;

import androidx.fragment.app.FragmentActivity;

import com.oblatia.framework.base.TitleBar;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.meetyoucostplugin.Cost;

public class SeeyouTitleBarHelper {

	protected FragmentActivity activity;

	public SeeyouTitleBarHelper(FragmentActivity activity){
		this.activity = activity;
	}
     @Cost
    public void resetCustomTitleBar(){
        // The cast requires the activity to be a VelmefenActivity; any other type throws
        // ClassCastException.
        TitleBar titleBar = ((VelmefenActivity) this.activity).getTitleBar();
		if (null != titleBar) {
			titleBar.setCustomTitleBar(-1);
		}
    }
	
	/**
	 * Does nothing.
	 */
	public void onEmptyHook(){
		
	}

}
