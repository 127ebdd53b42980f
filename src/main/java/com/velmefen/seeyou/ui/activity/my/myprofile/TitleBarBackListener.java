/*
 * Handles the title bar's back button for the profile page. Each click goes through AspectJFix
 * inside a ProfileMoreClickClosure, with a join point built from ajc$tjp_0. The handling in
 * onClick_aroundBody1 calls saveBirthdayAndFinish, the same exit the back key uses, so birthday
 * saving, user sync and finish happen either way.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBarBackListener implements View.OnClickListener{
    final ProfileMoreActivity activity;

    TitleBarBackListener(ProfileMoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Static join point for onClick, built once by ajc$preClinit in the static initializer before
     * any click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {

        ajc$preClinit();
    }

    /**
     * Runs the activity's shared exit, which saves a changed birthday, syncs and finishes.
     */
    static final void onClick_aroundBody1(final TitleBarBackListener titleBarclickListener, final View view, final JoinPoint joinPoint) {
        titleBarclickListener.activity.saveBirthdayAndFinish();

    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ProfileMoreActivity.java", TitleBarBackListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.myprofile.ProfileMoreActivity$1",
                        "android.view.View", "v", "", "void"), 158);
    }

    @Override
    public void onClick(View v) {
        try {
            // Any Throwable from the wrapped call leaves unchanged through rethrow.
            AspectJFix.getInstance()
                    .aroundOnClick(new ProfileMoreClickClosure(new Object[]{this, v, Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
