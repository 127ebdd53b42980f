/*
 * Dialog for viewing and editing one configuration entry as JSON text, with an optional editable
 * key. newInstance stores a DoorInfoBean as a JSON string in the arguments, and getBundleData
 * parses it back before setupView runs. setupView fills the title and the formatted JSON, and when
 * the JSON has a "status" field it shows a switch that rewrites that field in the edit box. The
 * close and complete buttons hand off to CloseClickListener and SaveClickListener, which read this
 * fragment's package-visible fields to save or dismiss.
 */
package com.velmefen.seeyou.ui.application.controller.door.local;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

import app.AppContextHolder;

public class DoorEditDlgFragment extends BaseDlgFragment {
    /**
     * Bundle keys written by newInstance and read by getBundleData; both sides must use the same
     * names.
     */
    public static String keyInfo = "bundle_key_info";
    public static String keyPosition = "bundle_key_position";
    public static String keyDoorType = "bundle_key_door_type";
    public static String keyInputLocalSet = "bundle_key_input_local_set";

    /**
     * Sets the complete button's label here; SaveClickListener also reads it to choose between
     * exiting the process and calling back.
     */
    boolean isCreateMode = false; //默认为是编辑模式
    /**
     * Controls whether the key field is shown and whether SaveClickListener replaces the entry's
     * key with its text.
     */
    boolean keyEditable = false; //key不可编辑
    /**
     * Stays null when the fragment was built without a bean; SaveClickListener creates one only
     * when the key is editable.
     */
    DoorInfoBean doorInfo;
    EditCallback callback;
    EditText keyEdit;
    EditText infoEdit;
    private final String keyStatus = "status";

    /**
     * Called by SaveClickListener after a door-type save that does not end the process.
     */
    interface EditCallback{
        void onComplete();
    }


    public static DoorEditDlgFragment newInstance(DoorInfoBean infoBean, int position, boolean createMode, boolean inputLocalSet) {
        DoorEditDlgFragment fragment = new DoorEditDlgFragment();
        Bundle args = new Bundle();
        // A null bean is stored as a null string, which makes getBundleData leave doorInfo null.
        if (infoBean == null) {
            args.putString(keyInfo, null);
        } else {
            // The bean travels as fastjson text and is rebuilt with parseObject on the other side.
            String infoStr = JSON.toJSONString(infoBean);
            args.putString(keyInfo, infoStr);
        }
        args.putInt(keyPosition, position);
        args.putBoolean(keyDoorType, createMode);
        args.putBoolean(keyInputLocalSet, inputLocalSet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        bundle.getInt(keyPosition);
        isCreateMode = bundle.getBoolean(keyDoorType);
        keyEditable = bundle.getBoolean(keyInputLocalSet);

        String doorStr = bundle.getString(keyInfo);
        if (doorStr != null) {
            doorInfo = JSON.parseObject(doorStr,DoorInfoBean.class);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected int setLayoutView() {
        return R.layout.fragment_door_edit_dlg_fragment;
    }

    public void setCallback(EditCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void setupView(View v) {
        ImageView ivClose = v.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CloseClickListener(this));

        TextView tvTitle = v.findViewById(R.id.tv_title);
        infoEdit = v.findViewById(R.id.editText);
        keyEdit = v.findViewById(R.id.edit_key_Text);
        // Create-with-key mode shows the key field; otherwise it is removed from the layout.
        if (keyEditable) {
            keyEdit.setVisibility(View.VISIBLE);
        } else {
            keyEdit.setVisibility(View.GONE);
        }
        TextView tvComplete = v.findViewById(R.id.tv_complete);

        LinearLayout ll_status = v.findViewById(R.id.ll_status);

        SwitchNewButton switch_job1 = v.findViewById(R.id.switch1);
        if (doorInfo != null) {
            tvTitle.setText(doorInfo.getKey());
            // The JSON is shown formatted; SaveClickListener strips whitespace again before it
            // validates and stores the text.
            infoEdit.setText(DoorJsonFormatter.formatJson(doorInfo.getInfo()));

            try {
                JSONObject jo = JSON.parseObject(doorInfo.getInfo());
                if (jo != null) {
                    // The status row is shown only when the stored JSON already has a "status"
                    // field; otherwise it keeps the layout's own visibility.
                    if (jo.containsKey(keyStatus)) {
                        boolean status = jo.getBoolean(keyStatus);
                        ll_status.setVisibility(View.VISIBLE);
                        switch_job1.setCheck(status);
                        switch_job1.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {
                            @Override
                            public void onSwitchButtonCheck(View v, boolean isChecked) {
                                if (infoEdit == null) {
                                    return;
                                }
                                if (infoEdit.getText() == null) {
                                    return;
                                }
                                // The listener re-parses the current edit box rather than the
                                // original info, so edits made earlier are kept and only "status"
                                // changes; for example, {"status":false,"a":1} toggled on becomes
                                // {"status":true,"a":1}, reformatted.
                                String info = infoEdit.getText().toString().trim();
                                info = DoorJsonFormatter.removeWhitespace(info);
                                try {
                                    JSONObject jo = JSON.parseObject(info);
                                    jo.put(keyStatus,isChecked);
                                    infoEdit.setText(DoorJsonFormatter.formatJson(jo.toJSONString()));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.app_DoorEditDlgFragment_string_1));
                                    return;
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils2.showToastSafe(AppContextHolder.getContext(),DynamicLangController.getPluginString(R.string.app_DoorEditDlgFragment_string_1));
                return;
            }
        }
        // The complete button's label depends only on isCreateMode.
        if (isCreateMode) {
            tvComplete.setText(DynamicLangController.getPluginString(R.string.app_DoorEditDlgFragment_string_2));
        } else {
            tvComplete.setText(DynamicLangController.getPluginString(R.string.app_DoorEditDlgFragment_string_3));
        }
        tvComplete.setOnClickListener(new SaveClickListener(this));
    }

    @Override
    protected void AfterDismiss(DialogInterface dialog) {

    }
}
