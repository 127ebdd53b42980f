/*
 * Lazily created singleton that inflates the shared footer layout and switches its parts by state.
 * Every get/create method inflates the same layout, and every update/hide/reset method passes
 * through updateListViewFooter. HIDE removes the whole content, and LOADING is the only state that
 * shows the progress view. Empty text falls back to a per-state string from DynamicLangController.
 */
package com.oblatia.framework.ui.widgets;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 列表底部“加载更多”视图：创建与按状态更新。状态的文字为空时用默认文字。
 */
public class ListFooterUtil {
    /**
     * Created on the first getInstance; the synchronized accessor makes concurrent first calls
     * share one instance.
     */
    private static ListFooterUtil instance;

    public enum ListViewFooterState {
        NORMAL, LOADING, COMPLETE, ERROR, HIDE
    }

    public static synchronized ListFooterUtil getInstance() {
        if (instance == null) {
            instance = new ListFooterUtil();
        }
        return instance;
    }

    public View getListViewFooter(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes from XML are not applied.
        // Use inflateFooterView with a parent when they matter.
        return inflater.inflate(R.layout.layout_list_footer, null);
    }

    public View getRecyclerViewFooter(LayoutInflater inflater, ViewGroup parent) {
        // Passes the parent for layout params but does not attach, because RecyclerView adds item
        // views itself.
        return inflateFooterView(inflater, parent, false);
    }

    public View inflateFooterView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        return inflater.inflate(R.layout.layout_list_footer, parent, attachToRoot);
    }

    public View createFooterView(LayoutInflater inflater) {
        return getListViewFooter(inflater);
    }

    public View createListViewFooter(LayoutInflater inflater) {
        return getListViewFooter(inflater);
    }

    public View getListFooter(LayoutInflater inflater) {
        return getListViewFooter(inflater);
    }

    public void updateListViewFooter(View footer, ListViewFooterState state, String text) {
        if (footer == null) {
            return;
        }
        // The footer must come from layout_list_footer. All three lookups assume their ids exist,
        // and setVisibility runs on the results without a null check.
        View content = footer.findViewById(R.id.list_footer_content);
        View progress = footer.findViewById(R.id.list_footer_progress);
        TextView textView = footer.findViewById(R.id.list_footer_text);
        // Only HIDE removes the content. NORMAL, COMPLETE and ERROR show the text without
        // progress.
        content.setVisibility(state == ListViewFooterState.HIDE ? View.GONE : View.VISIBLE);
        progress.setVisibility(state == ListViewFooterState.LOADING ? View.VISIBLE : View.GONE);
        // Null or empty text takes the state's default; for HIDE that default is "".
        if (TextUtils.isEmpty(text)) {
            text = defaultText(state);
        }
        textView.setText(text);
    }

    private String defaultText(ListViewFooterState state) {
        switch (state) {
            case LOADING:
                return DynamicLangController.getPluginString(R.string.p2_footer_loading);
            case COMPLETE:
                return DynamicLangController.getPluginString(R.string.p2_footer_complete);
            case ERROR:
                return DynamicLangController.getPluginString(R.string.p2_footer_error);
            case NORMAL:
                return DynamicLangController.getPluginString(R.string.p2_footer_normal);
            // HIDE lands here and gets an empty label.
            default:
                return "";
        }
    }

    public void updateFooter(View footer, ListViewFooterState state, String text) {
        updateListViewFooter(footer, state, text);
    }

    public void updateFooterView(View footer, ListViewFooterState state, String text) {
        updateListViewFooter(footer, state, text);
    }

    public void updateListFooter(View footer, ListViewFooterState state, String text) {
        updateListViewFooter(footer, state, text);
    }

    public void hideListViewFooter(View footer) {
        // Empty text leaves the label blank through defaultText's HIDE case.
        updateListViewFooter(footer, ListViewFooterState.HIDE, "");
    }

    public void hideFooter(View footer) {
        hideListViewFooter(footer);
    }

    /** 新建的底部视图先隐藏，开始加载时再显示 */
    public void setupFooter(View footer) {
        hideListViewFooter(footer);
    }

    public void resetFooterView(View footer) {
        // Shows the NORMAL default text with the progress view hidden.
        updateListViewFooter(footer, ListViewFooterState.NORMAL, "");
    }
}
