/*
 * Handles DoorEditDlgFragment's complete button. It reads the edit box, strips whitespace, and
 * shows a toast and keeps the dialog open when the text is not valid JSON. It takes the key from
 * the key field when that field is editable, then saves through DoorLocalSetController. The
 * entry's type chooses between an AB test update and a local door preference; after a door save,
 * the state of local door mode and create mode decides between ending the process and calling the
 * fragment's callback.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import app.AppContextHolder;

class SaveClickListener implements View.OnClickListener{

    final DoorEditDlgFragment fragment;

    SaveClickListener(DoorEditDlgFragment frag) {
        this.fragment = frag;
    }

    /**
     * 保存编辑内容：AB测试项直接保存；
     * 其余保存为本地门配置，非新建模式且本地门开关已开启时退出程序，否则回调完成
     */
    static void handleClick(SaveClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        listener.onClick(v);
    }

    @Override
    public void onClick(View v) {
        if (fragment.infoEdit == null) {
            return;
        }
        if (fragment.infoEdit.getText() == null) {
            return;
        }
        String info = fragment.infoEdit.getText().toString().trim();
        // The stored text is this whitespace-stripped form, not the formatted text shown in the
        // box.
        info = DoorJsonFormatter.removeWhitespace(info);
        try {
            // The text is parsed only to check that it is valid; the parsed object is discarded.
            JSON.parseObject(info);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.app_DoorEditDlgFragment_string_1));
            return;
        }

        // When the key is editable, the trimmed field text replaces any existing key; a new bean
        // is made if none exists, and its type defaults to TYPE_DOOR.
        if (fragment.keyEditable) {
            if (fragment.keyEdit == null) {
                return;
            }
            if (fragment.keyEdit.getText() == null) {
                return;
            }
            if (fragment.doorInfo == null) {
                fragment.doorInfo = new DoorInfoBean();
            }
            fragment.doorInfo.setKey(fragment.keyEdit.getText().toString().trim());
        }

        // This step needs doorInfo to be set, either by newInstance or by the branch above.
        if (fragment.doorInfo.getType() == DoorInfoBean.TYPE_AB) {
            DoorLocalSetController.getInstance().updateAbTestItem(fragment.doorInfo.getKey(), info);
            fragment.dismiss();
        } else {
            DoorLocalSetController.getInstance();
            DoorLocalSetController.putDoorLocalPref(fragment.doorInfo.getKey(), info);
            fragment.dismiss();
            // Local door mode is read after the new value has been stored and the dialog
            // dismissed.
            boolean debugDoor = DoorLocalSetController.getInstance().getDoorLocalStatus(AppContextHolder.getContext());
            // Saving an existing entry while local door mode is on ends the process with status 0;
            // a save in create mode, or with that mode off, calls the callback instead.
            if (!fragment.isCreateMode && debugDoor) {
                System.exit(0);
            } else {
                if (fragment.callback != null) {
                    fragment.callback.onComplete();
                }
            }
        }
    }
}
