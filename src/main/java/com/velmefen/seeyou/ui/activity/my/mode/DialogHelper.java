/*
 * Static helpers that each build a ConfirmDialog whose title, message and OK text come from
 * DynamicLangController. On OK they send the user onward: to the login screen through a Router
 * URI, or to the baby profile through MyBabyActivity. The cancel handlers are empty, so cancel
 * only closes the dialog.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;

import com.velmefen.seeyou.ui.activity.baby.MyBabyActivity;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

public class DialogHelper {
	
    // 显示登入对话框
    public static void showLoginDialog(Activity activity) {
    	// Any exception while building or showing the dialog is printed and swallowed, so the
    	// caller gets no dialog and no error.
    	try {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_DialogHelper_string_1), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DialogHelper_string_2));
            confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DialogHelper_string_3));
            confirmDialog.setOnClickListener(new ConfirmDialog.OnButtonClickListener(){
                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                    // Navigation goes through the router's URI string, so this class does not
                    // refer to the login screen's class.
                    Router.getInstance().open("oblatia:///login");
                }
            });
            confirmDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

    }
    
    // 显示前往我的宝宝的对话框
    public static void showBabyInfoDialog(Activity activity) {
    	// This method has no try/catch, unlike showLoginDialog, so exceptions from building or
    	// showing the dialog reach the caller.
    	ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_DialogHelper_string_4), DynamicLangController.getPluginString(R.string.Seeyou_Mine_DialogHelper_string_5));
    	confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DialogHelper_string_6));
    	confirmDialog.setOnClickListener(new ConfirmDialog.OnButtonClickListener(){
    		@Override
    		public void onCancle() {
    		}

    		@Override
    		public void onOk() {
    			MyBabyActivity.enterActivity();
    		}
    	});
    	confirmDialog.show();;
    }
}
