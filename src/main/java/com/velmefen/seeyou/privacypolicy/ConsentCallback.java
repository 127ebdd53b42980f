/*
 * Receives the two permission choices the authority dialog reports when it closes.
 */
package com.velmefen.seeyou.privacypolicy;

public interface ConsentCallback {
    void onConsent(boolean phoneChecked, boolean fileChecked);
}
