/*
 * Picks the app display name and the user-agreement URL from AppIdResolver.getAppId2; id 1 and
 * every unrecognised id get the same choice.
 */
package com.velmefen.seeyou.account.utils;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import app.account.api.AccountApi;

public class AppNameUtils {

    public static String getAppName() {
        String name;
        // The id is turned into a string by appending "", so an id of 2 matches case "2" and
        // selects the second name string.
        switch (AppIdResolver.getAppId2() + "") {
            case "1":
                name = DynamicLangController.getPluginString(R.string.account_AppNameUtils_string_1);
                break;
            case "2":
                name = DynamicLangController.getPluginString(R.string.account_AppNameUtils_string_2);
                break;
            default:
                name = DynamicLangController.getPluginString(R.string.account_AppNameUtils_string_1);
        }

        return name;
    }

    public static String getUserAgreementUrl() {
        // The page is appended to the help base URL, so id 2 gives that base plus
        // "/user_agreement_ybb.html".
        String url = AccountApi.help.getUrl();
        switch (AppIdResolver.getAppId2() + "") {
            case "1":
                url += "/user_agreement_protocol.html";
                break;
            case "2":
                url += "/user_agreement_ybb.html";
                break;
            default:
                url += "/user_agreement_protocol.html";
        }

        return url;
    }
}
