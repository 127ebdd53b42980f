/*
 * Shows a full-width dialog holding an animated PAG asset sized to the screen, plus a close
 * button. Tapping the image, tapping the close button, or a 5-second main-thread timeout posted in
 * onCreate each ends in dismissDialogEx. That method dismisses the dialog and then clears the
 * handler's pending callbacks, so the timeout does not fire after an earlier dismissal.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.yunyu.home.view.MultiImageView;

public class InviteActivityDialog extends VelmefenDialog {
  private final Handler uiHandler = new Handler(Looper.getMainLooper());

  public InviteActivityDialog(Context context) {
    super(context);
  }

  private void onCloseClick(View v) {
    dismissDialogEx();
  }

  private void dismissDialogEx() {
    try {
      dismiss();
      uiHandler.removeCallbacksAndMessages(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void onInviteClick(View v) {
    dismissDialogEx();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called after super.onCreate but before setContentView, because Android requires window
    // features to be requested before content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.layout_invite_activity_dialog);
    Window window = this.getWindow();
    // This color has zero alpha, so the window background is transparent and only the layout
    // draws.
    window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    MultiImageView imageView = findViewById(R.id.iv_image);
    ImageView iv_close = findViewById(R.id.iv_close);
    RelativeLayout.LayoutParams iv_layoutParams =
        (RelativeLayout.LayoutParams) imageView.getLayoutParams();
    // The image is the screen width minus 106dp, with a 27:36 width-to-height ratio. For example,
    // 1080 px at density 3 gives 1080 - 318 = 762 px wide and 762 * 36 / 27 = 1016 px tall;
    // integer division drops any remainder.
    int imageViewWidth =
        DeviceUtils2.getDisplayWidth(getContext()) - DeviceUtils2.dpToPx(getContext(), 106.0F);
    int imageViewHeight = (imageViewWidth * 36) / 27;
    iv_layoutParams.width = imageViewWidth;
    iv_layoutParams.height = imageViewHeight;
    imageView.setLayoutParams(iv_layoutParams);
    ImageOptions imageOptions = new ImageOptions();
    imageOptions.placeholder = R.color.black_f;
    imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
    imageOptions.width = iv_layoutParams.width;
    imageOptions.height = iv_layoutParams.height;
    MultiImageView.DefaultParams.DefaultResize resize =
        new MultiImageView.DefaultParams.DefaultResize(
            iv_layoutParams.width, iv_layoutParams.height);
    imageView.setPicture(
        "assets://invite_activity_egg.pag",
        new MultiImageView.DefaultParams(
            R.color.white,
            "assets://invite_activity_egg.pag",
            resize));
    iv_close.setOnClickListener((v) -> onCloseClick(v));

    imageView.setOnClickListener((v) -> onInviteClick(v));
    uiHandler.postDelayed(() -> dismissDialogEx(), 5000);
  }

  @Override
  public void show() {
    try {
      super.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
