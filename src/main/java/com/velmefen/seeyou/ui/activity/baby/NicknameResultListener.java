/*
 * Takes the nickname returned by the editor and applies it to the owning activity's model.
 */
package com.velmefen.seeyou.ui.activity.baby;

class NicknameResultListener implements BabyNickNameEditActivity.NicknameCallback {

    final NicknameClickListener clickListener;

    NicknameResultListener(NicknameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNicknameChosen(String nickname) {
        // Stores the chosen name as returned, without trimming or the length limit applied to
        // inline input, and then calls the same hook that inline typing calls.
        clickListener.activity.mBabyModel.setNickname(nickname);
        clickListener.activity.onNameInputListener(clickListener.activity.mBabyModel);
    }
}
