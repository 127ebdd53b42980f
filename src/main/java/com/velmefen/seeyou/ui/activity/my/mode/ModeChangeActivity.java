/*
 * A screen that hosts ModeChangeController. The static entry points build an Intent that carries
 * the mode and whether the screen was opened from settings. onCreate creates the controller, sets
 * the title and initializes the controller, and onResume forwards to it. From onCreate to
 * onDestroy the activity is registered with ExtendOperationDispatcher so it can reapply the skin
 * when notified.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;

public class ModeChangeActivity extends TorneViaActivity implements ExtendOperationListener
{
	private static final String TAG = "ModeChangeActivity";
	
    public static void enterActivity(Context context){
		// When no mode is given, the current mode value from CalendarRouterProtocol is used.
		int mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
		enterActivity(context, mode, false);
    }
    
    public static void enterActivity(Context context,int mode){
		enterActivity(context, mode,false);
    }
    
    public static void enterActivity(Context context,int mode,boolean isFormSettingUI){
    	Intent to = getToIntent(context, mode);
    	// Overwrites the false default that getToIntent stores under the same key.
    	to.putExtra("isFromSettingUI", isFormSettingUI);
		context.startActivity(to);
    }

	public static Intent getToIntent(Context context, int mode){
        Intent to = new Intent();
        to.setClass(context, ModeChangeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity.
        to.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        to.putExtra("mode", mode);
        to.putExtra("isFromSettingUI",false);
        return to;
    }
    
	ModeChangeController controller;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller must exist before init and onResume use it, and it is built from
		// getParentView, so this runs after super.onCreate.
		initController();
		titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeChangeActivity_string_1));
		controller.init();
		ExtendOperationDispatcher.getInstance().addListener(this);
	}
	
	private void initController(){
		controller = new ModeChangeController(this, getParentView());
		controller.setSource(1);
	}

	@Override
	 public int getLayoutId() {
		return R.layout.activity_mode_change;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in onCreate, so the dispatcher stops notifying this activity once
		// it is destroyed.
		ExtendOperationDispatcher.getInstance().removeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}
	
	@Override
	public void excuteExtendOperation(int type, Object data) {
		// skin change notification
		if(type == -1060003){
			updateSkin();
		}
	}
}
