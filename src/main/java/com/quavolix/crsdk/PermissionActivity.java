/*
 * Full-screen activity that lists permission entries, each a title and content pair, read from a
 * JSON array passed as an intent extra. startActivity launches it only for non-empty data.
 * onCreate sets up the RecyclerView and close button, then initData parses the extra into
 * dataList, which the adapter reads directly. The close button finishes the activity through the
 * aspect-routed click listener.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

public class PermissionActivity extends VelmefenActivity {
    public static final String AD_DATA = "ad_data";

    private ImageView ivClose;

    private void initData() {
        titleBarCommon.setCustomTitleBar(-1);
        // PermissionModel.parser returns an empty list for empty input, so a missing extra leaves
        // the list empty.
        List<PermissionModel> list = PermissionModel.parser(this.getIntent().getStringExtra(AD_DATA));
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        // ivClose must already be set by onCreate before this runs, or this call fails on null.
        ivClose.setOnClickListener(new PermissionActivity$CloseClickListener(this));
    }

    /**
     * Shared with the inner adapter, which reads it by index and size; it holds only what initData
     * adds.
     */
    private List<PermissionModel> dataList = new ArrayList<>();

    public static void startActivity(Context context, String adData) {
        // Null or empty data opens nothing, so the screen never starts without content.
        if (StringUtils.isNull(adData)) {
            return;
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(AD_DATA, adData);
        context.startActivity(intent);
    }

    protected int getLayout() {
        return R.layout.cr_activity_permission;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        RecyclerView recyclerView = findViewById(R.id.recycler);
         // Found before initData runs, because initData attaches the close listener to it.
         ivClose = findViewById(R.id.iv_close);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PermissionAdapter());
        // Runs after the adapter is attached, so the rows come from the list filled here.
        initData();
    }

    class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PermissionAdapter.MyViewHolder myViewHolder, int position) {
            PermissionModel model = dataList.get(position);
            String title = model.getTitle();
            // Null or empty fields show as a single space rather than an empty TextView.
            if (StringUtils.isNull(title)) {
                title = " ";
            }
            String content = model.getContent();
            if (StringUtils.isNull(content)) {
                content = " ";
            }
            myViewHolder.tvTitle.setText(title);
            myViewHolder.tvContent.setText(content);
        }

        @NonNull
        @Override
        public PermissionAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int itemLayout = R.layout.cr_item_permission;
            // Inflates through ViewFactory using the application context; attachToRoot is false
            // because the RecyclerView adds the row itself.
            final View viewItem = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(itemLayout, parent, false);
            return new MyViewHolder(viewItem);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private TextView tvContent;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvContent = itemView.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * One row of the list, filled by fastjson through its setters when the extra is parsed.
     */
    public static class PermissionModel {
        String title;
        String content;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns an empty list for null or empty input. Otherwise the result is the raw JSON
         * array mapped onto PermissionModel. For example, [{"title":"A","content":"B"}] gives one
         * model with title "A" and content "B". Failures inside the try are swallowed, but the
         * final parseArray is outside it, so a parse error there reaches the caller.
         */
        static List<PermissionModel> parser(String adData) {
            List<PermissionModel> list = new ArrayList<>();
            if (TextUtils.isEmpty(adData)) return list;
            try {
                JSONArray objArr = JSON.parseArray(adData);
                if (objArr != null && objArr.size() > 0) {
                    for (int i = 0; i < objArr.size(); i++) {
                        JSONObject jsonObject = objArr.getJSONObject(i);
                        String title = "";
                        try {
                            // URL-decodes the field; a missing key or bad encoding throws and is
                            // caught, leaving the previous value.
                            title = URLDecoder.decode(jsonObject.getString("title"), "UTF-8");
                        } catch (Exception e) {
                        }
                        // a decodable content replaces the decoded title
                        try {
                            title = URLDecoder.decode(jsonObject.getString("content"), "UTF-8");
                        } catch (Exception e) {
                        }
                        PermissionModel model = new PermissionModel();
                        model.setTitle(title);
                        model.setContent("");
                        list.add(model);
                    }
                }
            } catch (Exception e) {
            }
            // the list built above is not returned; the raw data is parsed again
            return JSON.parseArray(adData, PermissionModel.class);
        }
    }

}
