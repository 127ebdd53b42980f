/*
 * Reports whether the app's current language, read from the IntlManager singleton, is exactly
 * Chinese or exactly English.
 */
package com.velmefen.seeyou.protocol;

import com.quavolix.intl.IntlManager;
import com.oblatia.framework.summer.Protocol;

@Protocol("CurrentLangProtocol")
public class CurrentLangProtocol {


    public boolean isChinese() {
        String currentLanguage = IntlManager.Companion.getInstance().getCurrentLanguage();
        boolean result = false;
        // Matches the whole string, so "zh-CN" gives false. A null language throws
        // NullPointerException in the switch.
        switch (currentLanguage) {

            case "zh":
                result = true;
                break;

            default:
                break;
        }
        return result;
    }

    public boolean isEnglish() {
        String currentLanguage = IntlManager.Companion.getInstance().getCurrentLanguage();
        boolean result = false;
        // Only the exact code "en" returns true; "en-US" returns false.
        switch (currentLanguage) {
            case "en":
                result = true;
                break;
            default:
                break;
        }
        return result;
    }


}
