/*
 * Activity for editing a list of local web module rules, each a reg/src pair with an optional
 * appKey, stored as a JSON array through FileStorage. On create it loads saved entries, appends
 * one empty entry as the input row and binds them to a ListView through WebModuleSettingAdapter.
 * The per-row save and delete listeners edit datas in place and call saveSetting. That writes only
 * complete entries and sets the static hasChange flag, which localSettingDataWasChanged reads and
 * setHasChange resets.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;

public class WebModuleSetting extends VelmefenActivity {

    public static final String LOCAL_MODULE_SETTING_DATA = "webmodule_setting_data";
    /**
     * Static, so it lasts across activity instances in the process; saveData sets it, and only
     * setHasChange can clear it.
     */
    private static boolean hasChange = false;//标记是否有修改
    private ListView lvSetting;
    /**
     * Editable rows whose last element is the input row added in initData; the delete listener
     * refuses to remove it, and the save listener appends a new one when it is filled.
     */
    ArrayList<WebModuleLocalSettingData> datas;
    private WebModuleSettingAdapter webModuleSettingAdapter;

    /**
     * Parses the stored string into entries and replaces a null parse result with an empty list,
     * so callers get a non-null list they can append to.
     */
    public static ArrayList<WebModuleLocalSettingData> getWebModuleLocalSettingData(Context context) {
        String settingStrings = FileStorage.readString(LOCAL_MODULE_SETTING_DATA, context);
        ArrayList<WebModuleLocalSettingData> webModuleLocalSettingDatas = (ArrayList<WebModuleLocalSettingData>) JSON.parseArray(settingStrings, WebModuleLocalSettingData.class);
        if (webModuleLocalSettingDatas == null) {
            webModuleLocalSettingDatas = new ArrayList<>();
        }
        return webModuleLocalSettingDatas;
    }

    public static class WebModuleLocalSettingData {
        public String reg;
        public String src;
        public String appKey;

        /**
         * saveData writes an entry only when this passes; appKey is optional.
         */
        public boolean canSave() {
            return !TextUtils.isEmpty(reg) && !TextUtils.isEmpty(src);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webmodule_setting);
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.UIKit_WebModuleSetting_string_1));
        findViewById(R.id.btnCurrentModuleInof).setOnClickListener(new WebModuleSetting$1(this));
        initData();
    }

    private void initData() {
        lvSetting = (ListView) this.findViewById(R.id.lvSetting);
        datas = getWebModuleLocalSettingData(getApplicationContext());
        // Blank row for typing new rules; canSave rejects it until both fields are filled, so it
        // is not stored.
        datas.add(new WebModuleLocalSettingData());
        webModuleSettingAdapter = new WebModuleSettingAdapter();
        lvSetting.setAdapter(webModuleSettingAdapter);
    }

    class WebModuleSettingAdapter extends BaseAdapter {

        // outer activity, used by the item click listeners
        final WebModuleSetting setting = WebModuleSetting.this;

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates the item layout once and caches its views in a WebModuleHolder
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_webmodule_setting_item, null, false);
                WebModuleHolder holder = new WebModuleHolder();
                holder.edReg = (EditText) convertView.findViewById(R.id.edKey);
                holder.edSrc = (EditText) convertView.findViewById(R.id.edSrc);
                holder.btnSave = (Button) convertView.findViewById(R.id.btnSave);
                holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                holder.codePush = convertView.findViewById(R.id.codePush);

                convertView.setTag(holder);
            }
            final WebModuleLocalSettingData data = (WebModuleLocalSettingData) getItem(position);
            WebModuleHolder holder = (WebModuleHolder) convertView.getTag();
            // Every field is set, to null when empty, because a recycled view still shows the text
            // of the row it last displayed.
            if (!TextUtils.isEmpty(data.reg)) {
                holder.edReg.setText(data.reg);
            } else {
                holder.edReg.setText(null);
            }
            if (!TextUtils.isEmpty(data.src)) {
                holder.edSrc.setText(data.src);
            } else {
                holder.edSrc.setText(null);
            }
            if (!TextUtils.isEmpty(data.appKey)) {
                holder.codePush.setText(data.appKey);
            } else {
                holder.codePush.setText(null);
            }

            // Listeners are replaced on each bind so they hold this row's current position and
            // data, not those of the row the view was recycled from.
            holder.btnSave.setOnClickListener(new WebModuleSetting$WebModuleSettingAdapter$1(this, holder, data, position));
            holder.btnDelete.setOnClickListener(new WebModuleSetting$WebModuleSettingAdapter$2(this, position, data));

            return convertView;
        }

    }

    class WebModuleHolder {
        public EditText edReg;
        public EditText edSrc;
        public EditText codePush;
        public Button btnSave;
        public Button btnDelete;
    }

    static void saveSetting(WebModuleSetting setting) {
        setting.saveData();
    }

    public static boolean localSettingDataWasChanged() {
        return hasChange;
    }

    /**
     * Drops incomplete entries such as the trailing input row, then writes the rest as JSON; when
     * none are complete an empty string is written, replacing any earlier list.
     */
    private void saveData() {
        ArrayList<WebModuleLocalSettingData> canSaveData = new ArrayList();
        for (WebModuleLocalSettingData webModuleLocalSettingData : datas) {
            if (webModuleLocalSettingData.canSave()) {
                canSaveData.add(webModuleLocalSettingData);
            }
        }
        if (canSaveData.size() > 0) {
            FileStorage.writeString(LOCAL_MODULE_SETTING_DATA, JSON.toJSONString(canSaveData), getApplicationContext());
        } else {
            FileStorage.writeString(LOCAL_MODULE_SETTING_DATA, "", getApplicationContext());
        }
        // Set even when the written list is empty or unchanged.
        hasChange = true;
    }

    public static void setHasChange(boolean hasChange) {
        WebModuleSetting.hasChange = hasChange;
    }

}
