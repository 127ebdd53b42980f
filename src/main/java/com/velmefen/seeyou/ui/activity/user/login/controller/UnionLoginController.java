/*
 * Keeps a shared "union login" account record as an encrypted JSON file named LOGIN_FILE_NAME,
 * with a "_test" suffix outside production, in a cache subdirectory per package name. Reading
 * decrypts and parses it into a UnionLoginBean, drops records without data, and flags or discards
 * those last logged in more than 90 days ago; save gathers the current account from
 * UserController, AccountHelper and UserPhotoManager and writes through UnionLoginBean.save.
 * clearAll deletes the file for this app and each listed package, and start opens
 * UnionLoginActivity when a usable record exists. All callers share one instance created lazily by
 * the holder class.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.FeatureController;
import com.velmefen.seeyou.account.unionlogin.UnionLoginActivity;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.UnionLoginService;
import com.velmefen.seeyou.account.unionlogin.net.UnionLoginTask;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.CryptoUtils;
import com.oblatia.sdk.core.DigestUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import door.DoorStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class UnionLoginController implements UnionLoginService {

    /**
     * A hex MD5 digest of a fixed string, so every package uses the same file name inside its own
     * directory.
     */
    public static final String LOGIN_FILE_NAME = DigestUtils.md5Hex("apptraveler_file");
    private static final String TAG = "UnionLoginController";

    //所有需要进行互动的app
    private static ArrayList<String> otherAppPackages = new ArrayList<>();

    static {
        otherAppPackages.add("com.velmefen.seeyou");
        otherAppPackages.add("com.velmefen.dratevio");
        otherAppPackages.add("com.oblatia.dratevio");
        otherAppPackages.add("com.oblatia.youzijie");
        otherAppPackages.add("com.velmefen.baby");
        otherAppPackages.add("com.velmefen.account");
    }

    {
        // AppContextHolder must already hold a context when the first instance is created.
        String current = AppContextHolder.getContext().getPackageName();
        otherAppPackages.remove(current);
    }

    private Context appContext;

    public UnionLoginController() {
        this.appContext = AppContextHolder.getContext();
    }

    /**
     * Returns true when the file is absent or was deleted, and false when deletion failed or
     * threw.
     */
    private boolean deleteAccountFile(String appName) {
        try {
            String dir = ImageCache2.getSubCacheDir(appContext, appName);
            String name = ConfigManager.getInstance(appContext).isProduction() ? LOGIN_FILE_NAME : LOGIN_FILE_NAME + "_test";
            File file = new File(dir + "/" + name);
            if (file.exists()) {
                return file.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    private UnionLoginBean readAccount(String appName) {
        return readAccountFile(appName, true);
    }
    
    @Nullable
    private UnionLoginBean readAccountFile(String appName, boolean checkExpiry) {
        try {
            Logger2.verbose(TAG, "get account:" + appName);
            String dir = ImageCache2.getSubCacheDir(appContext, appName);
            String name = ConfigManager.getInstance(appContext).isProduction() ? LOGIN_FILE_NAME : LOGIN_FILE_NAME + "_test";
            File file = new File(dir, name);
            if (!file.exists() || file.length() == 0) {
                return null;
            }
            String json = CacheUtils.readFile(file);
            if (StringUtils.isBlank(json)) {
                return null;
            }
            String decrypt = CryptoUtils.decrypt(json);
            UnionLoginBean bean = JSON.parseObject(decrypt, UnionLoginBean.class);
            if (bean != null) {
                if (!bean.isHasData()) {
                    return null;
                }
                Calendar lastLogin = (Calendar) Calendar.getInstance().clone();
                lastLogin.setTimeInMillis(bean.mLastLoginTime);
                // Strictly greater than 90, so 91 days between the last login and now expires a
                // record while 90 does not.
                boolean pastdue = DateUtils.daysBetween(lastLogin, Calendar.getInstance()) > 90;
                // The flag is sticky: once stored as past due, a record stays flagged even after a
                // recent login time.
                bean.isPastdue = pastdue || bean.isPastdue;
                // With checkExpiry false a stale record is still returned, flagged, which
                // markPastdue relies on.
                if (checkExpiry && pastdue) {
                    return null;
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UnionLoginController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final UnionLoginController INSTANCE = new UnionLoginController();
    }
    
    @Override
    public boolean isAvailable() {
        // Deletes this app's own record and returns true when the file is now gone.
        return deleteAccountFile(appContext.getPackageName());
    }

    @Override
    public boolean clearAll() {
        // Works on a copy so adding the own package does not change the static list; returns true
        // even when some deletions fail.
        ArrayList<String> others = new ArrayList<>(otherAppPackages);
        others.add(appContext.getPackageName()); //把自己也要清除
        for (String pkg : others) {
            deleteAccountFile(pkg);
        }
        return true;
    }

    public UnionLoginBean getLastAccount() {
        return null;
    }
    
    public UnionLoginBean getAccount(boolean checkExpiry, boolean application) {
        // Only this app's own record is read; checkExpiry decides whether stale records are
        // dropped.
        UnionLoginBean account = readOwnAccount(checkExpiry);
        if (account != null) return account;
        
        return null;
    }
    
    @Override
    public UnionLoginBean getData() {
        return getAccount(true, true);
    }
    
    public UnionLoginBean getValidAccount() {
        return readOwnAccount(true);
    }

    private UnionLoginBean readOwnAccount(boolean checkExpiry) {
        try {
            return readAccountFile(appContext.getPackageName(), checkExpiry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean canSave(Context context) {
        return true;
    }

    public boolean isUnionLoginEnabled(Context context) {
        // The "union_login" switch from DoorStore, defaulting to enabled.
        return DoorStore.getStatus(context, "union_login", true);
    }
    
    public void requestUnionLogin(Activity context, UnionLoginBean unionLoginBean) {
        new UnionLoginTask(context, unionLoginBean).executeInPool();
    }

    /**
     * 标记倒过期
     */
    public void markPastdue() {
        try {
            if (canSave(appContext)) {
                // Read without the expiry check so a stale record can still be flagged and saved
                // again.
                UnionLoginBean b = readOwnAccount(false);
                if (b != null) {
                    b.isPastdue = true;
                    b.save(AppContextHolder.getContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void migrateLegacyFile() {
        try {
            Context context = appContext;
            String dir = ImageCache2.getSubCacheDir(context, context.getPackageName());
            String name = "app_login_file";
            File file = new File(dir, name);
            // Reads a Base64-encoded JSON record from "app_login_file" in this app's directory.
            if (!file.exists() || file.length() <= 0) {
                return;
            }
            String json = CacheUtils.readFile(file);
            if (StringUtils.isBlank(json)) {
                return;
            }
            // The file is deleted before decoding, so a file that fails to parse is not tried
            // again.
            file.delete();
            byte[] decode = Base64Util2.decode(json.getBytes());
            String decrypt = new String(decode);
            UnionLoginBean bean = JSON.parseObject(decrypt, UnionLoginBean.class);
            if (bean != null) {
                bean.save(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存 全量保存
     */
    @Override
    public void save(Context context) {
        Context appContext = context.getApplicationContext();
        UserController controller = UserController.getInstance();
        String authToken = controller.getAuthToken(appContext);
        long timestamp = controller.getLatestTimestamp(appContext);
        String name = DynamicLangController.getString(R.string.app_name);
        AccountHelper accountHelper = AccountHelper.getInstance(appContext);
        
        String accountType = accountHelper.getUserLoginType();
        String accountName = accountHelper.getUserLoginName();
        String mobile = accountHelper.getPhoneNumber();
        String email = accountHelper.getUserEmail();
        String userNo = "";
        // With the feature off, userNo is the account user name; with it on, it is the first
        // non-empty of login name, mobile and email, falling back to the account user name, so an
        // empty login name and mobile "m1" give "m1".
        if (!FeatureController.getInstance().isEnabled()) {
            userNo = accountHelper.getAccountUserName();
        } else {
            if (!StringUtils.isEmpty(accountName)) {
                userNo = accountName;
            } else if (!StringUtils.isEmpty(mobile)) {
                userNo = mobile;
            } else if (!StringUtils.isEmpty(email)) {
                userNo = email;
            } else {
                userNo = accountHelper.getAccountUserName();
            }
        }

        boolean hasPermission = accountHelper.isSimLogin();
        boolean oneKeyLogin = accountHelper.isOneKeyLogin();

        UserPhotoManager photoManager = UserPhotoManager.getInstance();
        String imageUrl = photoManager.getAvatarUrl(appContext);
        // The timestamp is stored as its decimal string, for example 12345 becomes "12345".
        String lastLoginTime = "" + timestamp;
        UnionLoginBean bean = new UnionLoginBean(name, accountType, userNo, imageUrl, lastLoginTime, authToken, hasPermission, oneKeyLogin, accountName, mobile, email);
        bean.save(context);
    }

    @Override
    public void start() {
        // getData applies the expiry check, so the activity opens only for a record that exists,
        // has data and is within 90 days.
        UnionLoginBean bean = getData();
        if (bean != null) {
            UnionLoginActivity.enterActivity(appContext, bean);
        }
    }
}
