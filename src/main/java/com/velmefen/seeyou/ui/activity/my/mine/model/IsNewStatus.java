package com.velmefen.seeyou.ui.activity.my.mine.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Badge state of one "me" page entry, keyed by its asso_id and kept in preferences: when the
 * server last marked it new (newTime, upNew), whether the user clicked it, whether a red dot or a
 * count shows, and the avatar shown next to it.
 */
public class IsNewStatus {

    private static final String PREF_NAME = "mine_new_status";
    private static final String KEY_PREFIX = "status_";

    private int assoId;
    private long newTime;
    private boolean click;
    private boolean showRedDot;
    private int count;
    private boolean upNew;
    private String avatar;
    private boolean clickedInMyFragment;
    private boolean newArticleFromOblaTiaHao;

    public IsNewStatus(int assoId, long newTime, boolean click, boolean showRedDot, int count, boolean upNew) {
        this.assoId = assoId;
        this.newTime = newTime;
        this.click = click;
        this.showRedDot = showRedDot;
        this.count = count;
        this.upNew = upNew;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The stored status of assoId, or null when none is stored. */
    public static IsNewStatus getIsNewStatus(Context context, int assoId) {
        return getIsNewStatus(context, assoId, false);
    }

    /** As getIsNewStatus(context, assoId); with createIfMissing a blank status is stored and returned instead of null. */
    public static IsNewStatus getIsNewStatus(Context context, int assoId, boolean createIfMissing) {
        if (context == null) {
            return null;
        }
        IsNewStatus status = null;
        String json = prefs(context).getString(KEY_PREFIX + assoId, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                status = new Gson().fromJson(json, IsNewStatus.class);
            } catch (Exception e) {
                status = null;
            }
        }
        if (status == null && createIfMissing) {
            status = new IsNewStatus(assoId, 0, false, false, 0, false);
            status.saveToPref(context);
        }
        return status;
    }

    /** Records a tap on entry assoId: sets its clicked flag (creating the status when missing). */
    public static void click(Context context, int assoId, boolean clicked) {
        IsNewStatus status = getIsNewStatus(context, assoId, true);
        if (status == null) {
            return;
        }
        status.setClick(clicked);
        status.saveToPref(context);
    }

    public void saveToPref(Context context) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(KEY_PREFIX + assoId, new Gson().toJson(this)).apply();
    }

    public int getAssoId() {
        return assoId;
    }

    public long getNewTime() {
        return newTime;
    }

    public void setNewTime(long newTime) {
        this.newTime = newTime;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isUpNew() {
        return upNew;
    }

    public void setUpNew(boolean upNew) {
        this.upNew = upNew;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isClickedInMyFragment() {
        return clickedInMyFragment;
    }

    public void setClickedInMyFragment(boolean clickedInMyFragment) {
        this.clickedInMyFragment = clickedInMyFragment;
    }

    public boolean isNewArticleFromOblaTiaHao() {
        return newArticleFromOblaTiaHao;
    }

    public void setNewArticleFromOblaTiaHao(boolean newArticleFromOblaTiaHao) {
        this.newArticleFromOblaTiaHao = newArticleFromOblaTiaHao;
    }
}
