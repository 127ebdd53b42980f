/*
 * Adds nothing to FcmPushClickActivity, so it handles FCM notification clicks in exactly the same
 * way.
 */
package com.oblatia.googlepushsdk.activity;

public class FcmLitePushClickActivity extends FcmPushClickActivity {
}
