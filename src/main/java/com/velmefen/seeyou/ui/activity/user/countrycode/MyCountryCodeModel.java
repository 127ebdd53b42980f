package com.velmefen.seeyou.ui.activity.user.countrycode;

import java.io.Serializable;

/**
 * One entry of the country-code list: a country with its calling code, or (type 1) a letter
 * heading of the list.
 */
public class MyCountryCodeModel implements Serializable {
    /** The calling code without "+". */
    public String country_code;
    /** The country's name as shown. */
    public String country_code_zh_name;
    /** The name in pinyin, for search. */
    public String country_code_py_name;
    /** The initials of the pinyin name, for search. */
    public String country_code_initial_name;
    /** 1 for a letter heading, 2 for a country. */
    public int country_code_type;
}
