package com.velmefen.seeyou.ui.activity.meiyouaccounts.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.oblatia.sdk.core.StringUtils;

/**
 * The web tab of a personal page: one row holding a WebView with the tab's url. The view is
 * built once (getView may be asked for it before the list is laid out); refresh loads the url
 * again.
 */
public class AccountListAdapter extends BaseAdapter {

    private final Activity activity;
    private final String title;
    private final int id;
    private final String url;
    private WebView webView;

    public AccountListAdapter(Activity activity, String title, int id, String url) {
        this.activity = activity;
        this.title = title;
        this.id = id;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    /** Loads the tab's url again; nothing when it has none. */
    public void refresh() {
        if (webView != null && !StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return url;
    }

    @Override
    public long getItemId(int position) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (webView == null) {
            webView = new WebView(activity);
            webView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
        }
        return webView;
    }
}
