/*
 * Loads a list of accounts through AccountManager.fetchGeneralConfig and shows each one with a
 * label chosen by its type. init creates an empty list that it shares with the adapter, then
 * either shows an offline status or starts AccountLoadTask. The task fetches in the background,
 * parses the result into LocalAccountItem entries, appends them to the shared list and calls
 * refreshList, which shows either the list or an empty-state message. On a failed response the
 * server's message is shown in the loading view instead.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.task.ThreadPoolAsyncTask;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveByLocalActivity extends TorneViaActivity {

    /**
     * Shared by reference with the adapter: the load task adds to this same list, so
     * notifyDataSetChanged is enough to show new rows, and replacing the list would detach it from
     * the adapter.
     */
    private List<LocalAccountItem> accountList;
    private ScrollView scrollView;
    private LoadingView loadingView;
    private LocalAccountAdapter adapter;

    public static void enterActivity(Activity mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, RetrieveByLocalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing while accountList is null, which is only the case before init. With items it
     * shows the scroll view and hides the loading view; with none it hides the list and puts the
     * empty-state string in the loading view.
     */
    private void refreshList() {
        if (accountList != null) {
            if (accountList.size() > 0) {
                scrollView.setVisibility(View.VISIBLE);
                loadingView.hide();
                adapter.notifyDataSetChanged();
            } else {
                scrollView.setVisibility(View.GONE);
                loadingView.setContent(this,
                        20200001,
                        DynamicLangController.getPluginString(R.string.account_RetrieveByLocalActivity_string_1)
                );
            }

        }
    }

    private void init() {

        // Created before the adapter so that both hold the one list instance.
        accountList = new ArrayList<LocalAccountItem>();
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        ListViewEx listView = (ListViewEx) findViewById(R.id.listview);
        findViewById(R.id.bottom);

        adapter = new LocalAccountAdapter(this, accountList);
        listView.setAdapter(adapter);

        // Without a network the task is never started, so the list stays empty and only the
        // offline status is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(RetrieveByLocalActivity.this, 30300001);
        } else {
            new AccountLoadTask().executeInPool();
        }
    }


    class LocalAccountAdapter extends BaseAdapter {

        List<LocalAccountItem> items;
        Context context;
        LayoutInflater inflater;

        public LocalAccountAdapter(Context context, List<LocalAccountItem> resultList) {
            this.context = context;
            this.items = resultList;
            inflater = ViewFactory.from(context).getLayoutInflater();
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LocalAccountItem item = (LocalAccountItem) getItem(position);
            // Row views are recycled: a row is inflated and its views cached in a ViewHolder tag
            // only when convertView is null; otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_local_account, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The type picks the label. Types 1 and 2 put a fixed prefix before the quoted name, 3
            // shows the name as is, and 4 masks the name. Each type falls back to its own plugin
            // string when the name is null or empty, and any other type keeps the text the
            // recycled row already had.
            if (item.type == 1) {
                if (item.accountName == null || item.accountName.equals("")) {
                    holder.label.setText(DynamicLangController.getPluginString(R.string.account_RetrieveByLocalActivity_string_2));
                } else {
                    holder.label.setText("QQ帐号 \"" + item.accountName + "\"");
                }
            } else if (item.type == 2) {
                if (item.accountName == null || item.accountName.equals("")) {
                    holder.label.setText(DynamicLangController.getPluginString(R.string.account_RetrieveByLocalActivity_string_3));
                } else {
                    holder.label.setText("微博帐号 \"" + item.accountName + "\"");
                }
            }
            if (item.type == 3) {
                if (item.accountName == null || item.accountName.equals("")) {
                    holder.label.setText(DynamicLangController.getPluginString(R.string.account_RetrieveByLocalActivity_string_4));
                } else {
                    holder.label.setText(item.accountName);
                }
            } else if (item.type == 4) {
                if (item.accountName == null || item.accountName.equals("")) {
                    holder.label.setText(DynamicLangController.getPluginString(R.string.account_RetrieveByLocalActivity_string_5));
                } else {
                    //中间的4位数修改为****
                    String begin = item.accountName.substring(0, 3);
                    // Keeps characters 0 to 2 and 7 to 10 and puts four stars in place of 3 to 6,
                    // so 13812345678 becomes 138****5678. The name needs at least 11 characters,
                    // and anything after the eleventh is dropped.
                    String end = item.accountName.substring(7, 11);
                    holder.label.setText(begin + "****" + end);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView label;
            RelativeLayout container;
            View divider;
        }
    }

    /**
     * Runs the fetch off the calling thread through ThreadPoolAsyncTask; onPreExecute shows a
     * loading status before the fetch starts.
     */
    class AccountLoadTask extends ThreadPoolAsyncTask<Void, Void, HttpResult> {

        @Override
        protected HttpResult doInBackground(Void... params) {
            HttpResult response = null;
            try {
                // Any exception is printed and becomes a null result, which onPostExecute matches
                // to neither branch, so the loading status stays on screen.
                response = AccountManager.getInstance().fetchGeneralConfig(RetrieveByLocalActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }


        @Override
        protected void onPostExecute(HttpResult result) {
            super.onPostExecute(result);
            try {
                if (result != null && result.isSuccess()) {
                    // The result text is read as a JSON array of account objects, and each element
                    // becomes one LocalAccountItem appended to the shared list.
                    String location = result.getResult().toString();
                    if (!StringUtils.isEmpty(location)) {
                        try {
                            JSONArray array = new JSONArray(location);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    LocalAccountItem accountItem = new LocalAccountItem(obj);
                                    accountList.add(accountItem);
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed array keeps the items parsed before the error, and
                            // refreshList still runs afterwards.
                            e.printStackTrace();
                        }

                    }
                    // Called even when the result text is empty, so an empty body leads to the
                    // empty-state message.
                    refreshList();

                } else if(result!=null && result.getResult()!=null){
                    // On failure the result is read as a JSON object and its message field is
                    // shown. Bad JSON or a missing field is caught by the outer handler, and
                    // nothing new is shown.
                    String locationJson = result.getResult().toString();
                    if (!StringUtils.isEmpty(locationJson)) {
                        JSONObject obj = new JSONObject(locationJson);
                        loadingView.setContent(RetrieveByLocalActivity.this,
                                20200001, obj.getString("message"));
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setStatus(RetrieveByLocalActivity.this, 111101);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The title is set before init, which then fills in the views of the layout returned by
        // getLayoutId.
        titleBarCommon.setTitle(R.string.look_local_account);
        this.init();
    }
}
