/*
 * Shows a searchable, letter-indexed list of international dialing codes and reports the picked
 * entry to a listener registered through enterActivity. Data lives in the CountryCodeManager
 * singleton. Its countryCodes list holds letter headers (type 1), each followed by its entries
 * (type 2), and searchResults holds the current matches. The activity binds a CountryCodeAdapter
 * to whichever list is active. onCreate wires the views before loadCountryCodes, which shows any
 * list already in memory and then reloads it on a background task. Typing swaps in search results,
 * the side bar jumps to headers, and ItemClickListener handles taps.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.views.SideBar;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.List;

public class CountryCodeActivity extends TorneViaActivity implements SideBar.LetterChangedListener {
    private SideBar sideBar;
    private TextView emptyView;
    private ListView listView;
    private EditText searchEditText;
    private CountryCodeAdapter adapter;
    private LoadingView loadingView;
    private Activity activity;
    /**
     * True while the search box holds non-blank text; the background search and its onFinish read
     * it to drop results once the box is cleared.
     */
    boolean isSearching = false;

    /**
     * Static so that launching code can register it before the activity exists; ItemClickListener
     * reads it when an entry is tapped.
     */
    static CountryCodeManager.OnCountryCodeSelectedListener sListener;

    public static void cancelCountryCodeListener() {
        // After this call, a tap still closes the screen but no selection is delivered.
        sListener = null;
    }

    public static void enterActivity(Context context, CountryCodeManager.OnCountryCodeSelectedListener listener) {
        // The listener is stored after the start request; the activity reads it only on a tap.
        UiDateHelper.startActivityNewTask(context, CountryCodeActivity.class);
        sListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_city;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.account_CountryCodeActivity_string_1));
        activity = this;
        // initViews must run first because setLisener, the side bar hookup and loadCountryCodes
        // all use the fields it fills.
        initViews();
        setLisener();
        sideBar.setOnTouchingLetterChangedListener(this);
        loadCountryCodes();
    }

    /**
     * 加载国家区号数据
     */
    private void loadCountryCodes() {
        // A list kept from an earlier visit is shown at once; otherwise the loading view shows
        // until the task ends.
        if (CountryCodeManager.getInstance(activity).countryCodes.size() > 0) {
            adapter = new CountryCodeAdapter(activity, CountryCodeManager.getInstance(activity).countryCodes);
            listView.setAdapter(adapter);
        } else {
            loadingView.setStatus(activity, 111101);
        }
        // Runs in both cases, so a list already in memory is still reloaded from the disk cache or
        // the asset file.
        TaskGroupHelper.addTaskForOtherIoMsg(getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return CountryCodeManager.getInstance(activity).loadAllCountryCodes();
            }

            @Override
            public void onFinish(Object result) {
                loadingView.hide();
                List<MyCountryCodeModel> datas = (List<MyCountryCodeModel>) result;
                // Contents are replaced in place, keeping the same list object the adapter is
                // bound to, so notifyDataSetChanged picks up the change.
                CountryCodeManager.getInstance(activity).countryCodes.clear();
                CountryCodeManager.getInstance(activity).countryCodes.addAll(datas);
                // An empty load leaves the list empty and creates no adapter.
                if (datas.size() > 0) {
                    if (adapter == null) {
                        adapter = new CountryCodeAdapter(activity, CountryCodeManager.getInstance(activity).countryCodes);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.search_et_search);
        searchEditText.setHint(DynamicLangController.getPluginString(R.string.account_CountryCodeActivity_string_1));
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText(DynamicLangController.getPluginString(R.string.account_CountryCodeActivity_string_2));
        emptyView.setVisibility(View.GONE);
        sideBar = (SideBar) findViewById(R.id.myview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView.setFastScrollEnabled(false);
    }

    public void setLisener() {
        searchEditText.addTextChangedListener(textWatcher);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Stays -1 when no header matches, and then the list does not move.
        int position = -1;
        int size = CountryCodeManager.getInstance(activity).countryCodes.size();
        // Linear scan for the first type-1 header whose label equals the touched letter; for
        // example, touching B selects the index of the B header, so that group moves to the top.
        for (int i = 0; i < size; i++) {
            MyCountryCodeModel model = CountryCodeManager.getInstance(activity).countryCodes.get(i);
            // 类型 1 为字母分组标题
            if (model.country_code_type == 1 && model.country_code_zh_name.equals(s)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            listView.setSelection(position);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String searchText = editable.toString().trim();
            // Blank or whitespace-only text ends searching: the side bar returns and a fresh
            // adapter is bound to the full list.
            if (searchText.length() == 0) {
                isSearching = false;
                emptyView.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                sideBar.invalidate();
                // 清空搜索数据
                CountryCodeManager.getInstance(activity).searchResults.clear();
                adapter = new CountryCodeAdapter(activity, CountryCodeManager.getInstance(activity).countryCodes);
                listView.setAdapter(adapter);
            } else {
                isSearching = true;
                // The text is searched as typed; the background task uppercases it before
                // matching.
                searchCountryCodes(editable.toString());
            }
        }
    };

    private void searchCountryCodes(final String editable) {
        // The results list is emptied and bound to a new adapter before the task starts, so old
        // matches disappear while the new search runs.
        CountryCodeManager.getInstance(activity).searchResults.clear();
        adapter = new CountryCodeAdapter(activity, CountryCodeManager.getInstance(activity).searchResults);
        listView.setAdapter(adapter);
        TaskGroupHelper.addTaskForOtherIoMsg(getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // isSearching is read when the task runs; if the box was cleared by then, the
                // manager returns an empty list.
                return CountryCodeManager.getInstance(activity).searchCountryCodes(editable.toUpperCase(), isSearching);
            }

            @Override
            public void onFinish(Object result) {
                // Results that arrive after the box was cleared are discarded, so they do not
                // replace the full list.
                if (isSearching) {
                    List<MyCountryCodeModel> datas = (List<MyCountryCodeModel>) result;
                    sideBar.setVisibility(View.GONE);
                    if (datas.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        CountryCodeManager.getInstance(activity).searchResults.addAll(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        // With no matches, the empty message shows and the list stays empty.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
