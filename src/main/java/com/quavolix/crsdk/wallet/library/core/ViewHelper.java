/*
 * Reads the owner's @RequiresWallet once, builds that wallet class through its no-argument
 * constructor, then relays each lifecycle call to it. The wallet exists only after createWallet or
 * onCreate has run, so any lifecycle call made before then does nothing.
 */
package com.quavolix.crsdk.wallet.library.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Makes the wallet that the owner page names in @RequiresWallet and forwards the page's
 * lifecycle to it. A page without the annotation has no wallet, and every call does nothing.
 */
public class ViewHelper<W extends BaseWallet> {

    private final Object owner;
    private W wallet;
    /**
     * Set before the annotation check, so a page without the annotation, or one whose wallet could
     * not be built, is not looked up again.
     */
    private boolean created;

    public ViewHelper(Object owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public void createWallet() {
        if (created) {
            return;
        }
        created = true;
        RequiresWallet requires = owner.getClass().getAnnotation(RequiresWallet.class);
        if (requires == null) {
            return;
        }
        try {
            // Needs a public or accessible no-argument constructor; any failure is printed and
            // leaves the wallet null, so the page simply runs without one.
            wallet = (W) requires.value().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public W getWallet() {
        return wallet;
    }

    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        createWallet();
        if (wallet != null) {
            // Hands the wallet its page, which BaseWallet.onCreate keeps for getView.
            wallet.onCreate(owner, savedInstanceState);
        }
    }

    public void onPostCreate() {
        if (wallet != null) {
            wallet.onPostCreate();
        }
    }

    public void initView() {
        // Only an activity can supply its own root view (the window's decor view); a fragment
        // owner gets no call here and must pass its view to initView(View).
        if (owner instanceof Activity) {
            initView(((Activity) owner).getWindow().getDecorView());
        }
    }

    public void initView(View view) {
        if (wallet != null) {
            wallet.initView(view);
        }
    }

    public void onResume() {
        if (wallet != null) {
            wallet.onResume();
        }
    }

    public void onPause() {
        if (wallet != null) {
            wallet.onPause();
        }
    }

    public void onSave(Bundle outState) {
        if (wallet != null) {
            wallet.onSave(outState);
        }
    }

    public void onDestroyView() {
        if (wallet != null) {
            wallet.onDestroyView();
        }
    }

    public void onDestroy() {
        if (wallet != null) {
            wallet.onDestroy();
        }
    }
}
