/*
 * Tells which app is running by comparing the cached package name with a fixed set of package
 * constants. All the checkers share loadPackageName, which fills the static cache on first use,
 * and each returns false when AppContextHolder has no context. isJingqiApp goes through AspectJ
 * around advice. It builds a join point from the static part made in the static initializer and
 * hands AspectJFix a JingqiAppCheckClosure. When proceeded, that closure calls isSeeyouApp. The
 * combined checks (isLargeTitleApp, isDratevioFamilyApp, isAlternateApp, isAnyKnownApp) just OR
 * the single-package checks.
 */
package com.oblatia.framework.common;

import app.AppContextHolder;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.StringUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * App 类型
 * 
 * 
 */
public class AppPackageChecker {

    //	---------------------------------------- 以下是各App包名 begin -----------------------------------------------------------------------

    public static final String SEEYOU_PACKAGE = "com.velmefen.seeyou";

    public static final String DRATEVIO_VELMEFEN_PACKAGE = "com.velmefen.dratevio";

    public static final String DRATEVIO_PACKAGE = "com.oblatia.dratevio";

    public static final String YOUZIJIE_PACKAGE = "com.oblatia.youzijie";

    public static final String BABY_PACKAGE = "com.velmefen.baby";

    public static final String JIE_PACKAGE = "com.oblatia.jie";

    public static final String FANHUAN_PACKAGE = "com.fanhuan";

    public static final String SHEEP_PACKAGE = "com.oblatia.sheep";

    public static final String FANCASH_PACKAGE = "com.lgfz.fancash";

    public static final String SEEYOUBABY_PACKAGE = "com.oblatia.seeyoubaby";

    public static final String MENSTRUAL_PACKAGE = "com.menstrual.menstrualcycle";

    public static final String YANJIUYUAN_PACKAGE = "com.oblatia.yanjiuyuan";

    public static final String DOCTOR_PACKAGE = "com.oblatia.doctor";

    public static final String QUAVOLIX_INTL_PACKAGE = "com.quavolix.intl";

    public static final String QUAVOLIX_INTLLITE_PACKAGE = "com.quavolix.intllite";

//	---------------------------------------- 以下是各App包名 end -----------------------------------------------------------------------

    private static String cachedPackageName;

    /**
     * Describes the execution of isJingqiApp. It is built once and reused for every join point
     * that method creates.
     */
    private static JoinPoint.StaticPart isJingqiAppStaticPart;

    static {
        // Runs at class initialisation, so the static part is set before any call to isJingqiApp
        // can build a join point from it.
        initJoinPoints();
    }

    // join point metadata for the woven isJingqiApp() execution
    private static void initJoinPoints() {
        // The source file name and declaring class given here are recorded only as join point
        // metadata; they do not affect the package checks.
        Factory factory = new Factory("App.java", AppPackageChecker.class);
        isJingqiAppStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "isJingqiApp", "com.oblatia.framework.common.App", "", "", "", "boolean"), 102);
    }

    /**
     * Reads the package info straight from the context. Every is*App checker tests the context for
     * null first; getPackageName does not.
     */
    private static void loadPackageName() {
        if (StringUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = PackageUtil.getPackageInfo2(AppContextHolder.getContext()).packageName;
        }
    }

    /**
     * Only this accessor is synchronized; the checkers call loadPackageName without a lock.
     */
    public synchronized static String getPackageName() {
        loadPackageName();
        return cachedPackageName;
    }

    /**
     * Every single-package checker follows this pattern: no context gives false, otherwise an
     * exact, case-sensitive equals against one constant.
     */
    public static boolean isBabyApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(BABY_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isSeeyouBabyApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(SEEYOUBABY_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isDoctorApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(DOCTOR_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isFanhuanApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(FANHUAN_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isIntlApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(QUAVOLIX_INTL_PACKAGE)) {
            return true;
        }
        return false;
    }

    /**
     * The intl apps show the larger web page title.
     */
    public static boolean isLargeTitleApp() {
        // True for either the intl or the intl-lite package, and false for every other package.
        return isIntlApp() || isIntlLiteApp();
    }

    public static boolean isIntlLiteApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(QUAVOLIX_INTLLITE_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isJingqiApp() {
        try {
            // Both this and target are null because the advised method is static.
            JoinPoint joinPoint = Factory.makeJP(isJingqiAppStaticPart, null, null);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {joinPoint};
            // The advice receives the closure wrapping the join point. If it proceeds, the closure
            // runs isSeeyouApp. The boxed Boolean it returns is turned back into a primitive here.
            return Conversions.booleanValue(aspect.aroundIsJingqiApp(new JingqiAppCheckClosure(state).linkClosureAndJoinPoint(65536)));
        } catch (Throwable thrown) {
            // Lets any Throwable from the advice, checked ones included, propagate unchanged
            // without a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Acts as the body of isJingqiApp when the advice proceeds. It is package-private so
     * JingqiAppCheckClosure, in the same package, can call it.
     */
    static final boolean isSeeyouApp(JoinPoint joinPoint) {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(SEEYOU_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isAnyKnownApp() {
        // Stops at the first true result. Packages absent from this chain give false, for example
        // JIE_PACKAGE, FANCASH_PACKAGE and SEEYOUBABY_PACKAGE.
        return isJingqiApp() || isDratevioVelmefenApp() || isDratevioApp() || isBabyApp() || isYouzijieApp() || isFanhuanApp() || isSheepApp() || isBabyApp() || isMenstrualApp() || isYanjiuyuanApp() || isDoctorApp()|| isIntlApp()|| isIntlLiteApp();
    }

    public static boolean isJieApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(JIE_PACKAGE)) {
            return true;
        }
        return false;
    }

    /**
     * True for either of the two Dratevio package names.
     */
    public static boolean isDratevioFamilyApp() {
        // For example, either "com.velmefen.dratevio" or "com.oblatia.dratevio" makes this true.
        return isDratevioVelmefenApp() || isDratevioApp();
    }

    /**
     * The sister (Dratevio) apps, as against the main app: larger titles, window dimming for night.
     */
    public static boolean isAlternateApp() {
        // Gives exactly the same result as isDratevioFamilyApp.
        return isDratevioFamilyApp();
    }

    public static boolean isSheepApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(SHEEP_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isMenstrualApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(MENSTRUAL_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isYanjiuyuanApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(YANJIUYUAN_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isDratevioVelmefenApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(DRATEVIO_VELMEFEN_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isYouzijieApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(YOUZIJIE_PACKAGE)) {
            return true;
        }
        return false;
    }

    public static boolean isDratevioApp() {
        if (AppContextHolder.getContext() == null) {
            return false;
        }
        loadPackageName();
        if (cachedPackageName.equals(DRATEVIO_PACKAGE)) {
            return true;
        }
        return false;
    }

    // rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown as is. The RuntimeException return
        // type only lets callers write "throw rethrow(...)"; the method never returns normally.
        throw (T) thrown;
    }
}
