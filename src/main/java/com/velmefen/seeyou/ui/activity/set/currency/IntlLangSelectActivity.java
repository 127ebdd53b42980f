/*
 * Shows a screen listing the built-in languages plus any added dynamic languages, with the one in
 * use checked, and applies the one the user taps. onCreate reads the isFromRocket extra, then
 * initPage sets up the title bar, fills langList in initDataList and attaches it to the list view.
 * The same list object is shared with IntlLangSelectAdapter, so it must be filled before
 * initRecyclerView. A tap reaches onItemClick through PositionClickListener and records or clears
 * the dynamic language. applyLanguage then saves the choice, posts a LocaleHolder event when it
 * differs from currentLang, and closes the screen.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.circle.R;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangItem;
import com.oblatia.framework.ui.statusbar.GrayTitleBarAndStatusBarManager;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import app.locale.LocaleHolder;
import language.LanguageHelper;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@ActivityProtocol({"/app/language/change"})
public class IntlLangSelectActivity extends TorneViaActivity {
    // Rows shown by the list. The adapter gets this same instance, so initDataList's clear-and-add
    // changes what the adapter reads without any copy.
    private List<UnitOption> langList = new ArrayList<>();
    // Language code used to decide which row is checked and, in applyLanguage, whether a tap is a
    // change. initDataList may replace the manager's value with the English code.
    private String currentLang;
    private RecyclerView recyclerView;
    private IntlLangSelectAdapter adapter;
    // True when the intent extra isFromRocket is set, and then subtitles use fixed Chinese names
    // instead of string resources. It defaults to false when the extra is absent.
    private boolean fromRocket = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intl_lang_select_opt;
    }

    // Wires the title bar's back arrow to IntlLangSelectBackClickListener, which ends up calling
    // onBackPressed.
    private void setLisener() {
        titleBarCommon.setLeftClickListener(new IntlLangSelectBackClickListener(this));

    }

    // Only finishes the activity and does not call super, so both back and the title-bar arrow
    // close the screen without applying anything.
    @Override
    public void onBackPressed() {
        finish();
    }

    // Builds one row: key becomes the label (the code passed on when applied), value the title and
    // len the subtitle shown by the adapter. Concatenating with an empty string turns a null
    // argument into the text null rather than failing. The row is checked when key equals
    // CurrentLang ignoring case, so codes differing only in letter case still match. With either
    // one null, setChecked is not called.
    private UnitOption createLangItem(String key, String CurrentLang, String value, String len) {
        UnitOption item = new UnitOption();
        item.setLabel(key + "");
        item.setValue(value + "");
        item.setCode(len + "");
        if (key != null && CurrentLang != null) {
            item.setChecked(key.equalsIgnoreCase(CurrentLang));
        }
        return item;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place during base setup. The status
        // bar is laid out later, in setupTitleBar.
        mNoSetStatusColor = true;
        super.onCreate(savedInstanceState);
        // Read before initPage because initDataList picks subtitle sources from this flag.
        fromRocket = getIntent().getBooleanExtra("isFromRocket", false);
        initPage();
        this.setLisener();
    }

    // Persists and applies the chosen code, then always closes the screen.
    private void applyLanguage(String appliedLang) {
        // Below API 24 the locale is first pushed onto the app context through the legacy helper;
        // newer versions skip this step.
        if (Build.VERSION.SDK_INT < 24) {
            LanguageHelper.applyLocaleLegacy(AppContextHolder.getContext(), appliedLang);
        }
        // Saved on every tap, including when the already checked row is tapped again.
        IntlManager.Companion.saveLanguage(appliedLang, AppContextHolder.getContext());
        // Only a real change, compared ignoring case, switches the manager's language and posts a
        // LocaleHolder event, so tapping the checked row posts nothing. Because initDataList may
        // have swapped currentLang for English, picking English in that case counts as no change.
        // A null currentLang also posts nothing.
        if (currentLang != null && !currentLang.equalsIgnoreCase(appliedLang)) {
            IntlManager.Companion.getInstance().setLanguageSilently(appliedLang);
            EventBus.getDefault().post(new LocaleHolder(appliedLang));
        }
        finish();
    }

    // Attaches the list view to langList and hooks up row clicks and scroll handling; it expects
    // initDataList to have run.
    private void initRecyclerView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new IntlLangSelectAdapter(this, langList);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new IntlLangSelectAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception is caught and printed. If it is thrown before applyLanguage
                // reaches finish, the screen stays open.
                try {
                    UnitOption item = langList.get(position);
                    String appliedLang;
                    // Only dynamic rows are enabled. A dynamic pick stores its label as the
                    // applied dynamic language, and a built-in pick clears that setting to an
                    // empty string.
                    if (item.isEnabled()) {
                        DynamicLangController.getInstance().getManager().saveApplyDynamicLang(getApplicationContext(), item.getLabel());
                        Logger2.info(TAG, "setApplyDynamicLang:" + item.getLabel());
                    } else {
                        DynamicLangController.getInstance().getManager().saveApplyDynamicLang(getApplicationContext(), "");
                        Logger2.info(TAG, "setApplyDynamicLang为空");
                    }
                    // The label is the language code, and it is passed on whether the row is
                    // built-in or dynamic.
                    appliedLang = item.getLabel();
                    Logger2.info(TAG, "onItemClick lang:" + appliedLang + " pos:" + position);
                    applyLanguage(appliedLang);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll deltas, giving the list's offset from where it
            // started. Scrolling down adds and up subtracts, so deltas of 30 then -10 give 20.
            private int totalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // The title bar is restyled from the accumulated offset on every scroll event.
                GrayTitleBarAndStatusBarManager.INSTANCE.updateTitleBar(IntlLangSelectActivity.this, titleBarCommon, totalDy, 0);
            }
        });
    }

    private static final String TAG = "VelmefenActivity";

    // Determines the checked language, then rebuilds langList with 19 built-in rows in fixed
    // order, followed by each added dynamic language.
    private void initDataList() {
        currentLang = IntlManager.Companion.getInstance().getCurrentLanguage();
        List<DynamicLangItem> dynamicLangItems = DynamicLangController.getInstance().getManager().getAddLangList(AppContextHolder.getContext());

        // For a code that is not built in, an applied dynamic language keeps currentLang as it is.
        // With none applied, the English (UK) row is checked instead.
        if (!IntlLanguageType.isInnerLanguage(currentLang)) {//当前具备语言非内置
            String dynamicLang = DynamicLangController.getInstance().getManager().getApplyDynamicLang(getApplicationContext());
            if (StringUtils.isEmpty(dynamicLang)) {//当前具备语言非内置，亦未找到动态语言，显示英语UK
                Logger2.info(TAG, "当前语言是" + currentLang + ",不是内置语言，也没应用动态语言，默认选中" + "UK:" + IntlLanguageType.ENGLISH.getLanguage());
                currentLang = IntlLanguageType.ENGLISH.getLanguage();
            } else {
                Logger2.info(TAG, "当前语言是" + currentLang + ",不是内置语言，但是应用了动态语言");
            }
        } else {
            Logger2.info(TAG, "当前语言是" + currentLang + ",是内置语言");
        }
        Logger2.info(TAG, "initDataList lang:" + currentLang);
        // Cleared first so that a repeated call does not duplicate rows.
        langList.clear();
        // In each built-in row the code is the label and the native name the title. The subtitle
        // is a fixed Chinese name when fromRocket is set, otherwise a localised resource string.
        langList.add(createLangItem(IntlLanguageType.CHINESE.getLanguage(), currentLang, "简体中文", fromRocket ? "简体中文" : AppContextHolder.getApplication().getResources().getString(R.string.lang_zh)));
        langList.add(createLangItem(IntlLanguageType.CHINESE_TW.getLanguage(), currentLang, "繁體中文", fromRocket ? "繁体中文" : AppContextHolder.getApplication().getResources().getString(R.string.lang_rw)));
        langList.add(createLangItem(IntlLanguageType.ENGLISH.getLanguage(), currentLang, "English(UK)", fromRocket ? "英语（英国）" : AppContextHolder.getApplication().getResources().getString(R.string.lang_en)));
        langList.add(createLangItem(IntlLanguageType.ENGLISH_US.getLanguage(), currentLang, "English", fromRocket ? "英语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_en_us)));
        langList.add(createLangItem(IntlLanguageType.PHILIPPINE.getLanguage(), currentLang, "Filipino", fromRocket ? "菲律宾语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_fil)));
        langList.add(createLangItem(IntlLanguageType.INDONESIA.getLanguage(), currentLang, "Bahasa Indonesia", fromRocket ? "印度尼西亚语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_in)));
        langList.add(createLangItem(IntlLanguageType.MALAYSIA.getLanguage(), currentLang, "Bahasa Melayu", fromRocket ? "马来语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_ms)));
        langList.add(createLangItem(IntlLanguageType.THAILAND.getLanguage(), currentLang, "ภาษาไทย", fromRocket ? "泰语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_th)));
        langList.add(createLangItem(IntlLanguageType.ESPANOL.getLanguage(), currentLang, "Español", fromRocket ? "西班牙语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_es)));
        langList.add(createLangItem(IntlLanguageType.PORTUGUES.getLanguage(), currentLang, "Português", fromRocket ? "葡萄牙语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_pt)));
        langList.add(createLangItem(IntlLanguageType.DEUTSCH.getLanguage(), currentLang, "Deutsch", fromRocket ? "德语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_de)));
        langList.add(createLangItem(IntlLanguageType.FANCAIS.getLanguage(), currentLang, "Français", fromRocket ? "法语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_fr)));
        langList.add(createLangItem(IntlLanguageType.ITALY.getLanguage(), currentLang, "Italiano", fromRocket ? "意大利语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_it)));
        langList.add(createLangItem(IntlLanguageType.ARAB.getLanguage(), currentLang, "عربي", fromRocket ? "阿拉伯语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_ar)));
        langList.add(createLangItem(IntlLanguageType.JP.getLanguage(), currentLang, "日本語", fromRocket ? "日语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_jp)));
        langList.add(createLangItem(IntlLanguageType.VIETNAM.getLanguage(), currentLang, "Tiếng Việt", fromRocket ? "越南语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_vi)));
        langList.add(createLangItem(IntlLanguageType.RUSSIAN.getLanguage(), currentLang, "Py\u0441\u0441\u043a\u0438\u0439", fromRocket ? "俄语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_ru)));
        langList.add(createLangItem(IntlLanguageType.KOREAN.getLanguage(), currentLang, "한국어", fromRocket ? "韩语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_ko)));
        langList.add(createLangItem(IntlLanguageType.TURKEY.getLanguage(), currentLang, "Türkçe", fromRocket ? "土耳其语" : AppContextHolder.getApplication().getResources().getString(R.string.lang_tr)));
        // Dynamic rows take their code, title and subtitle from the DynamicLangItem. They are the
        // only rows marked enabled, which is how the click handler tells them apart. A null or
        // empty result adds nothing.
        if (dynamicLangItems != null && dynamicLangItems.size() > 0) {
            for (DynamicLangItem item : dynamicLangItems) {
                UnitOption item2 = createLangItem(item.lang, currentLang, "" + item.langTitle, item.langContent);
                item2.setEnabled(true);
                langList.add(item2);
                Logger2.info(TAG, "获取新增动态语言：" + item.lang + " " + item.langTitle);
            }
        }
    }

    // Order matters: the list must be filled before initRecyclerView hands it to the adapter.
    private void initPage() {
        setupTitleBar();
        initDataList();
        initRecyclerView();
    }


    // Sets the title and has the gray title-bar manager lay out the status bar in the black_f
    // colour.
    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.change_language);
        GrayTitleBarAndStatusBarManager.INSTANCE.applyStatusBarLayout(this, titleBarCommon, getResources().getColor(R.color.black_f));
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
