/*
 * Checks a password for length 6 to 16 and rejects one made only of letters or only of digits.
 * When isShowMsg is set, a toast is shown for the length and single-class failures. A null or
 * empty password returns false without a toast.
 */
package com.velmefen.seeyou.account.utils;

import android.content.Context;

import com.velmefen.seeyou.account.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtil {
    public static boolean checkPasswordValid(Context context, String psw, boolean isShowMsg) {

        try {
            if (psw == null) {
                return false;
            }
            if ("".equals(psw)) {
                return false;
            }

            if (psw.length() < 6 || psw.length() > 16) {
                if (isShowMsg) {
                    ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_PasswordUtil_string_1));
                }
                return false;
            }

            Pattern p = null;
            Matcher m = null;
            // For example, "abcdef" and "123456" are rejected, while "abc123" and "abc-de" pass
            // because they mix character classes.
            p = Pattern.compile("^[A-Za-z]{6,16}$");
            m = p.matcher(psw);
            if (m.matches()) {
                if (isShowMsg) {
                    ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_PasswordUtil_string_2));
                }
                return false;
            }
            p = Pattern.compile("^[0-9]{6,16}$");
            m = p.matcher(psw);
            if (m.matches()) {
                if (isShowMsg) {
                    ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.account_PasswordUtil_string_2));
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public static boolean isNoneValue(String value) {
        // Trims the value before comparing, so "  None " returns true; the value must not be null.
        return "None".equals(value.trim());
    }
}
