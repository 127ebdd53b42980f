/*
 * Holds one shared, process-wide set of page and item state, such as a custom title, share flag,
 * item type, prices, IDs, commission type and login-session flag, plus an optional delegate that
 * customizes an Activity's navigation bar. Callers write values through the setters and read them
 * back through the getters from any thread. Because the fields are volatile, each single write is
 * visible to other threads, but a group of related writes is not applied as one unit. The
 * navigation methods forward to the registered delegate and do nothing while the delegate or the
 * activity is null.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;

public class AliTaeActivityLiftcycleListener {

    private volatile String mAliTaeCustomTitle = null;
    private volatile boolean mShowShare = false;
    /**
     * Created eagerly when the class loads; with the private constructor below, getInstance always
     * returns this one object.
     */
    private static AliTaeActivityLiftcycleListener sInstance = new AliTaeActivityLiftcycleListener();

    private volatile int mItemType = 0;
    private volatile boolean mIsNewExclusive = false;
    private volatile boolean mIsSecKill = false;
    private volatile String mPromotionPrice = null;
    private volatile String mOriginalPrice = null;
    private volatile String mItemID = null;

    private volatile boolean mIsNewExclusiveDialogShow = false;
    private volatile String mRecordItemId = null;
    /**
     * Starts at 1, unlike the other int state, which starts at 0.
     */
    private volatile int mCommissionType = 1;
    /**
     * Null until registerAliTaeCustomDelegate is called; until then customAliTaeNavgation and
     * setVisibilityShareButton return without effect.
     */
    private AliTaeActivityCustomDelegate mAliTaeActivityCustomDelegate;
    private volatile String mAliPayLogUrl = null;
    private volatile boolean mHasTbLoginSession = false;

    private AliTaeActivityLiftcycleListener() {
    }

    /**
     * Replaces any earlier delegate; passing null turns the delegate-backed navigation methods
     * back into no-ops.
     */
    public void registerAliTaeCustomDelegate(AliTaeActivityCustomDelegate delegate) {
        mAliTaeActivityCustomDelegate = delegate;
    }

    /**
     * Sets the title through the delegate only when both the delegate and the activity are
     * non-null; otherwise the call is silently dropped.
     */
    public void customAliTaeNavgation(Activity activity, String title, boolean showShare) {
        if (mAliTaeActivityCustomDelegate != null && activity != null) {
            mAliTaeActivityCustomDelegate.setCustomTitle(activity, title);
            mAliTaeActivityCustomDelegate.setRightShareButton(activity, true);
        }
    }

    public void setCustomNavShareBelowIceCreamSandwich(Activity activity, String title, boolean showShare) {
    }

    /**
     * Uses the same null guard as customAliTaeNavgation, so a missing delegate or activity leaves
     * the button unchanged.
     */
    public void setVisibilityShareButton(Activity activity, boolean isVisible) {
        if (mAliTaeActivityCustomDelegate != null && activity != null) {
            mAliTaeActivityCustomDelegate.setVisibilityShareButton(activity, isVisible);
        }
    }

    public AliTaeActivityCustomDelegate getAliTaeActivityCustomDelegate() {
        return mAliTaeActivityCustomDelegate;
    }

    /**
     * Returns the instance built in the static field initializer, so every caller shares the same
     * state.
     */
    public static AliTaeActivityLiftcycleListener getInstance() {
        return sInstance;
    }

    public String getAliTaeCustomTitle() {
        return mAliTaeCustomTitle;
    }

    public void setAliTaeCustomTitle(String aliTaeCustomTitle) {
        this.mAliTaeCustomTitle = aliTaeCustomTitle;
    }

    public boolean isShowShare() {
        return mShowShare;
    }

    public void setShowShare(boolean showShare) {
        this.mShowShare = showShare;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public boolean isIsNewExclusive() {
        return mIsNewExclusive;
    }

    public void setIsNewExclusive(boolean isNewExclusive) {
        this.mIsNewExclusive = isNewExclusive;
    }

    public boolean isIsSecKill() {
        return mIsSecKill;
    }

    public void setIsSecKill(boolean isSecKill) {
        this.mIsSecKill = isSecKill;
    }

    public String getPromotionPrice() {
        return mPromotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.mPromotionPrice = promotionPrice;
    }

    public String getOriginalPrice() {
        return mOriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.mOriginalPrice = originalPrice;
    }

    public String getItemID() {
        return mItemID;
    }

    public void setItemID(String itemID) {
        this.mItemID = itemID;
    }

    public String getAliPayLogUrl() {
        return mAliPayLogUrl;
    }

    public void setAliPayLogUrl(String aliPayLogUrl) {
        this.mAliPayLogUrl = aliPayLogUrl;
    }

    public boolean ismIsNewExclusiveDialogShow() {
        return mIsNewExclusiveDialogShow;
    }

    public void setmIsNewExclusiveDialogShow(boolean mIsNewExclusiveDialogShow) {
        this.mIsNewExclusiveDialogShow = mIsNewExclusiveDialogShow;
    }

    public String getRecordItemId() {
        return mRecordItemId;
    }

    public void setRecordItemId(String recordItemId) {
        this.mRecordItemId = recordItemId;
    }

    public int getCommissionType() {
        return mCommissionType;
    }

    public void setCommissionType(int commissionType) {
        this.mCommissionType = commissionType;
    }

    public boolean isHasTbLoginSession() {
        return mHasTbLoginSession;
    }

    /**
     * The parameter has the same name as the field, so the explicit this is what makes the
     * assignment reach the field.
     */
    public void setHasTbLoginSession(boolean mHasTbLoginSession) {
        this.mHasTbLoginSession = mHasTbLoginSession;
    }
}
