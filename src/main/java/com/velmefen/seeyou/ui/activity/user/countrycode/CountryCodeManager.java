/*
 * Holds the country-code data shared by the picker screen and builds it from a disk cache or the
 * bundled country_code.json asset. loadAllCountryCodes returns a flat list in which each group key
 * becomes a type-1 header followed by its type-2 entries, each with a name, code, pinyin initials
 * and full pinyin. readCachedCountryCodes and writeCachedCountryCodes store that list under a key
 * that includes UserController's latest timestamp. searchCountryCodes matches the in-memory
 * countryCodes list with regular expressions over name, pinyin, initials and code. The public
 * countryCodes and searchResults lists are filled and cleared by the activity.
 */
package com.velmefen.seeyou.ui.activity.user.countrycode;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.myprofile.city.CityNameSorter;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.PinyinUtils;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryCodeManager {
    public static final String CACHE_FILE_KEY = "my_country_code_file_new";
    /**
     * Replaced with the application context on every getInstance call; used for assets, cache
     * access and the pinyin sorter.
     */
    private static Context appContext;
    private static CountryCodeManager instance;
    public List<MyCountryCodeModel> countryCodes = new ArrayList<>();
    /** 搜索出来的数据集 */
    public List<MyCountryCodeModel> searchResults = new ArrayList<>();

    public static CountryCodeManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        // Created lazily once; later calls return the same instance and its lists.
        if (null == instance) {
            instance = new CountryCodeManager();
        }
        return instance;
    }

    /**
     * 加载国家区号
     */
    public List<MyCountryCodeModel> loadAllCountryCodes() {
        List<MyCountryCodeModel> datas = readCachedCountryCodes();
        // A non-empty cached list is returned as is; an empty or unreadable cache falls through to
        // parsing the asset.
        if (datas.size() > 0) {
            return datas;
        }
        try {
            // The asset is a JSON object whose keys are group labels, each mapping to an array of
            // objects with contry and code fields.
            InputStream is = appContext.getResources().getAssets()
                    .open("country_code.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String json = new String(buffer, "utf-8");
            JSONObject object = new JSONObject(json);
            Iterator<String> iterator = object.keys();
            // Keys are put in CityNameSorter order before the headers are emitted.
            List<String> keys = CityNameSorter.getInstance(appContext).sortKeys(iterator);
            for (String countryName : keys) {
                MyCountryCodeModel model = new MyCountryCodeModel();
                // 类型 1 为字母分组标题
                model.country_code_type = 1;
                model.country_code_zh_name = countryName;
                datas.add(model);
                JSONArray jsonArray = object.getJSONArray(countryName);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject codeObj = jsonArray.getJSONObject(i);
                    MyCountryCodeModel codeModel = new MyCountryCodeModel();
                    codeModel.country_code_zh_name = codeObj.optString("contry");
                    codeModel.country_code = codeObj.optString("code");
                    // 类型 2 为国家区号条目
                    codeModel.country_code_type = 2;
                    // 生成拼音首字母缩写
                    codeModel.country_code_initial_name = PinyinUtils.toPinyinInitials(codeModel.country_code_zh_name);
                    // 生成完整拼音
                    codeModel.country_code_py_name = PinyinUtils.toPinyin(codeModel.country_code_zh_name);
                    datas.add(codeModel);
                }
            }
            // Reached only when parsing finishes, so a list cut short by an exception is returned
            // but not cached.
            writeCachedCountryCodes(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }


    /**
     * 搜索国家区号，模糊匹配
     */
    public List<MyCountryCodeModel> searchCountryCodes(String s, boolean isSearching) {
        List<MyCountryCodeModel> results = new ArrayList<>();
        // Returns an empty list when the caller has stopped searching, the query is empty, or
        // nothing has been loaded yet.
        if (!isSearching || StringUtils.isEmpty(s) || countryCodes.size() <= 0) {
            return results;
        }
        StringBuilder builder = new StringBuilder();
        // Builds a letter-by-letter pattern: each character becomes that character followed by
        // .*\s, with * escaped, and the trailing \s is cut off, so the query ZG gives Z.*\sG.*.
        for (int i = 0; i < s.length(); i++) {
            builder.append((s.charAt(i) == '*' ? "\\*" : s.charAt(i)) + ".*\\s");
        }
        builder.delete(builder.length() - 2, builder.length());

        s = s.replace("*", "\\*");
        String fuzzySearch = ".*" + s + ".*";
        // With the query ZG, pinyin is ^Z.*\sG.*: a Z at the start and a G right after some later
        // whitespace. pinyinSpace also allows the Z after whitespace. fuzzySearch (.*ZG.*) matches
        // anywhere in the uppercased name or the code, namePinyin (^ZG.*) matches the start of the
        // pinyin or initials, and nameSpace matches ZG after whitespace in the pinyin.
        String pinyin = "^" + builder.toString();
        String pinyinSpace = ".*\\s" + builder.toString();
        String namePinyin = "^" + s + ".*";
        String nameSpace = ".*\\s" + s + ".*";

        boolean isResult = false;
        for (int i = 11; i < countryCodes.size(); i++) {
            try {
                MyCountryCodeModel model = countryCodes.get(i);
                // Only type-2 entries are tested, so headers never appear in the results.
                if (model.country_code_type == 2) {
                    if (model.country_code_zh_name.toUpperCase().matches(fuzzySearch)
                            || model.country_code_py_name.matches(pinyin) || model.country_code_py_name.matches(pinyinSpace)
                            || model.country_code_py_name.matches(namePinyin) || model.country_code_py_name.matches(nameSpace)
                            || model.country_code_initial_name.matches(namePinyin) || model.country_code.matches(fuzzySearch)) {
                        isResult = true;
                    }
                }
                if (isResult) {
                    results.add(countryCodes.get(i));
                    isResult = false;
                }
            } catch (Exception e) {
                // An entry whose match check throws is logged and skipped, and the scan goes on.
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * 获取缓存的国家区号
     */
    public List<MyCountryCodeModel> readCachedCountryCodes() {
        List<MyCountryCodeModel> data = null;
        try {
            String key = CACHE_FILE_KEY;
            long timestamp = UserController.getInstance().getLatestTimestamp(appContext);
            // The timestamp is part of the key, so a new timestamp reads and writes a separate
            // cache entry.
            key = key + timestamp;
            data = (List<MyCountryCodeModel>) CacheUtils.readObject(appContext, key);
            // A missing cache and a read failure both yield an empty list, never null.
            if (data == null) {
                data = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * 缓存国家区号
     */
    public void writeCachedCountryCodes(List<MyCountryCodeModel> data) {
        try {
            String key = CACHE_FILE_KEY;
            long timestamp = UserController.getInstance().getLatestTimestamp(appContext);
            key = key + timestamp;
            CacheUtils.writeObject(appContext, data, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 区号选择监听器
     */
    public interface OnCountryCodeSelectedListener {
        /**
         * Receives the entry's name and its code without the plus sign.
         */
        void onCountryCodeSelected(String zhName, String code);
    }
}
