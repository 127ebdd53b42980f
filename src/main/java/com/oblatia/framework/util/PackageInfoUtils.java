/*
 * Reads app signing certificates and turns them into text. Signatures come from an apk file
 * through reflection on the hidden PackageParser, from a named package through getPackageInfo, or,
 * for the running app, from the installed-packages list. That list is fetched through an AspectJ
 * advice, using a join point static part built once in the static initializer. The hash helpers
 * feed signature bytes to MD5 or SHA-1 and format the digest with toColonHex, which calls
 * appendHexByte per byte. describeCertificate parses the same bytes as X.509.
 */
package com.oblatia.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.R;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.DigestUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 *  Class to get package information
 */
public class PackageInfoUtils {

    private static final String TAG = "SignatureUtil";
    private static JoinPoint.StaticPart joinPointInstalledPackages;

    static {
        // Must have run before getCurrentSignature, which builds its join point from this static
        // part.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SignatureUtil.java", PackageInfoUtils.class);
        joinPointInstalledPackages = factory.makeSJP("method-call", factory.makeMethodSig("401", "getInstalledPackages", "android.content.pm.PackageManager", "int", "arg0", "", "java.util.List"), 126);
    }

    public void configure(String[] strArr) {
    }

    /**
     * Writes one byte as two uppercase hex digits. Masking comes first because a byte widens to a
     * signed int. For 0xA7 (-89), (b & 240) >> 4 gives 10, so 'A', and b & 0xf gives 7. Shifting
     * -89 directly would give -6, an out-of-range index.
     */
    private static void appendHexByte(byte b, StringBuffer stringBuffer) {
        char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        stringBuffer.append(hexChars[(b & 240) >> 4]);
        stringBuffer.append(hexChars[b & 0xf]);
    }

    public static Signature getApkSignature(String apkPath) {
        try {
            // Every step is reflective, so a missing class, a changed constructor or method
            // signature, a missing mSignatures field or an empty array throws and lands in the
            // catch, which returns null.
            Class cls = Class.forName("android.content.pm.PackageParser");
            Object packageParser = cls.getConstructor(new Class[]{String.class}).newInstance(new Object[]{apkPath});
            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            Method declaredMethod = cls.getDeclaredMethod("parsePackage", new Class[]{File.class, String.class, DisplayMetrics.class, Integer.TYPE});
            // The package is parsed from the file with flags 64, then collectCertificates fills
            // its mSignatures field. Only the first signature is returned.
            Object parsedPackage = declaredMethod.invoke(packageParser, new Object[]{new File(apkPath), apkPath, displayMetrics, Integer.valueOf(64)});
            cls.getDeclaredMethod("collectCertificates", new Class[]{parsedPackage.getClass(), Integer.TYPE}).invoke(packageParser, new Object[]{parsedPackage, Integer.valueOf(64)});
            Signature[] signatures = (Signature[]) parsedPackage.getClass().getDeclaredField("mSignatures").get(parsedPackage);
            return signatures[0];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getApkSignatureString(String apkPath) {
        Signature apkSignature = getApkSignature(apkPath);
        if (apkSignature != null) {
            // A null from getApkSignature is passed through as null.
            return apkSignature.toCharsString();
        }
        return null;
    }

    final static List queryInstalledPackages(PackageManager packageManager, int i, JoinPoint joinPoint) {
        return packageManager.getInstalledPackages(i);
    }

    public static String getSignatureHash(Signature signature) {
        try {
            MessageDigest md5Digest = DigestUtils.getMd5Digest();
            md5Digest.update(signature.toByteArray());
            // MD5 gives 16 bytes, so the result is 32 hex digits joined by 15 colons, 47
            // characters in all. Any failure, including a null signature, gives null.
            return toColonHex(md5Digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Colons go only between bytes: {0x0A, 0xFF} becomes 0A:FF, and an empty array gives an empty
     * string.
     */
    private static String toColonHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            appendHexByte(bytes[i], stringBuffer);
            if (i < length - 1) {
                stringBuffer.append(":");
            }
        }
        return stringBuffer.toString();
    }

    private String getSignatureHashAlt(Signature signature) {
        try {
            MessageDigest sha1Digest = DigestUtils.getSha1Digest();
            sha1Digest.update(signature.toByteArray());
            // SHA-1 gives 20 bytes, so the same format yields 59 characters.
            return toColonHex(sha1Digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String describeCertificate(Signature signature) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(signature.toByteArray());
            // If parsing throws here, nothing has been appended yet and the method returns an
            // empty string. The labels come from string resources and need the application from
            // FrameworkApplication.
            X509Certificate x509Certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(byteArrayInputStream);
            String signAlgName = x509Certificate.getSigAlgName();
            String subjectDN = x509Certificate.getSubjectDN().toString();
            String publicKey = x509Certificate.getPublicKey().toString();
            String serialNumber = x509Certificate.getSerialNumber().toString();
            // The fields are also printed to standard output on each call.
            System.out.println("signName:" + x509Certificate.getSigAlgName());
            System.out.println("pubKey:" + publicKey);
            System.out.println("signNumber:" + serialNumber);
            System.out.println("subjectDN:" + x509Certificate.getSubjectDN().toString());
            stringBuilder.append(FrameworkApplication.getApplication().getString(R.string.framework_SignatureUtil_string_1));
            stringBuilder.append(signAlgName).append("\n");
            stringBuilder.append("pubKey = ").append(publicKey).append("\n");
            stringBuilder.append("signNumber = ").append(serialNumber).append("\n");
            stringBuilder.append(FrameworkApplication.getApplication().getString(R.string.framework_SignatureUtil_string_2)).append(subjectDN);
            byteArrayInputStream.close();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    @Deprecated
    public static Signature getCurrentSignature(Context context) throws Throwable {
        PackageManager packageManager = context.getPackageManager();
        // Builds the runtime join point for getInstalledPackages(64) on this PackageManager, so
        // the advice receives the target and arguments the call would use.
        JoinPoint joinPoint = Factory.makeJP(joinPointInstalledPackages, null, packageManager, Conversions.intObject(64));
        // The list comes from the aspect's handleGlobalGetInstalledPackages, with the arguments
        // packed in a PackageManagerClosure, which is why the method declares Throwable. The list
        // is then scanned for the running app's own package name.
        for (PackageInfo packageInfo : (List<PackageInfo>) AspectjUtil.aspectOf().handleGlobalGetInstalledPackages(new PackageManagerClosure(new Object[]{packageManager, Conversions.intObject(64), joinPoint}).linkClosureAndJoinPoint(16))) {
            if (packageInfo.packageName.equals(context.getPackageName())) {
                return packageInfo.signatures[0];
            }
        }
        // Reached when the returned list has no entry for this package.
        return null;
    }

    public static Signature getSignatureByPackage(Context context, String packageName) {
        try {
            // 64 is the value of PackageManager.GET_SIGNATURES. An unknown package, a null
            // signatures array or an empty one all end in the catch and give null.
            return context.getPackageManager().getPackageInfo(packageName, 64).signatures[0];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The call that the installed-packages advice wraps.
     */
    static final List<PackageInfo> callPackageManager(PackageManager packageManager, int flags, JoinPoint joinPoint) {
        return packageManager.getInstalledPackages(flags);
    }
}
