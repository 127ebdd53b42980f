package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.DeviceUtils2;
import com.velmefen.seeyou.R;

import db.LoginStatusUtil;

/**
 * Asks the user to turn on the week-change subscription: a picture, the text and two buttons.
 * Turning it on without being logged in opens the login page first.
 */
public class SubscribeDialogHelper {

    public interface SubscribeCallback {
        /**
         * The user chose to turn the subscription on. isLogin is true when the login page was
         * opened because nobody is logged in yet.
         */
        void onResult(boolean isLogin);

        void onCancel();
    }

    private static final SubscribeDialogHelper INSTANCE = new SubscribeDialogHelper();

    public static SubscribeDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * imageRes is the picture shown above the text; 0 shows none.
     */
    public void show(Activity activity, String content, int imageRes, SubscribeCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        int padding = DeviceUtils2.dpToPx(activity, 20f);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        if (imageRes != 0) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setImageResource(imageRes);
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView text = new TextView(activity);
        text.setText(content);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button open = new Button(activity);
        open.setText(R.string.notification_dialog_btn);
        root.addView(open, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button close = new Button(activity);
        close.setText(R.string.cancel);
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);

        open.setOnClickListener(v -> {
            dialog.dismiss();
            boolean needLogin = !LoginStatusUtil.isLogin(activity);
            if (needLogin) {
                Router.getInstance().open("oblatia:///login");
            }
            if (callback != null) {
                callback.onResult(needLogin);
            }
        });
        close.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        dialog.show();
    }
}
