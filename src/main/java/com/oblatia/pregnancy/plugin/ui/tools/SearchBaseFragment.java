/*
 * Base for search fragments whose subclasses implement doSearch. A search starts from an explicit
 * call or, on each resume, from the "keyword" and "CategoryId" arguments.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;

public abstract class SearchBaseFragment extends PregnancyFragment {
    protected boolean hasKeyword = false;
    public boolean autoSearch = true;

    public enum LOAD_MORE_STATE {
        NODATA,
        LOADING,
        COMPLETE,
        ERROR,
        GONE
    }

    public abstract void doSearch(String str, boolean z, int i);

    public void search(String str, boolean z, int i) {
        // Only this path sets hasKeyword; searches started from arguments leave it unchanged.
        this.hasKeyword = true;
        doSearch(str, z, i);
    }

    protected void searchFromArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("keyword");
            // A missing CategoryId defaults to 0, and no search runs without a keyword argument.
            int i = arguments.getInt("CategoryId", 0);
            if (string != null) {
                doSearch(string, false, i);
            }
        }
    }

    public void setAutoSearch(boolean z) {
        this.autoSearch = z;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the argument keyword is searched again each time while
        // autoSearch stays true.
        if (this.autoSearch) {
            searchFromArguments();
        }
    }

    public interface Callback2 {
        boolean canLoadMore();

        void onLoadMore();

        void bind(Object obj);

        int getType();
    }
}
