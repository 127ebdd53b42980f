/*
 * Computes a colon-separated hex fingerprint of the app's first signing certificate and compares
 * it case-insensitively with an expected value.
 */
package com.oblatia.framework.ui.safe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;

import java.security.MessageDigest;
import java.util.Locale;

public class SignatureUtil {

    private static final String TAG = "SignatureUtil";

    public static boolean checkSignature(Context context, String appSign) {
        String app_sha1 = getSignatureSha1(context);
        Logger2.info(TAG, "checkSignature app_sha1:" + app_sha1);
        Logger2.info(TAG, "checkSignature appSign:" + appSign);
        if (!TextUtils.isEmpty(app_sha1) && !TextUtils.isEmpty(appSign)) {
            // When the computed fingerprint or appSign is null or empty the method returns true,
            // so only two present, differing values report a mismatch.
            return app_sha1.equalsIgnoreCase(appSign);
        }
        return true;
    }

    public static String getSignatureSha1(Context context) {
        String result = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // Only the package's first certificate is hashed, using the digest returned by
            // DigestUtils.getSha1Digest.
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = DigestUtils.getSha1Digest();
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte is masked to 0..255, written as uppercase hex with a leading zero when
                // needed and joined by colons, so the bytes 0x0A, 0xFF, 0x03 give "0A:FF:03".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                if (i != publicKey.length - 1) {
                    hexString.append(":");
                }
            }
            result = hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
