/*
 * Builds the call card shown in the floating window. The constructor inflates the layout. bindData
 * fills the title, content, caller photo and yes/no icons from FloatWindowParams and gives each
 * control its own click listener. Each click listener keeps a reference to this view and reads the
 * current Listener through getListener when a click arrives. So setListener may be called before
 * or after bindData, and may be replaced at any time. Listener has empty defaults, and
 * ClickListener folds the clicks into cancel and content callbacks.
 */
package com.oblatia.framework.ui.floatphone;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.ball.FloatBallBean;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatPhoneView extends FrameLayout {
    private static final String TAG = "FloatPhoneView";

    private final List<FloatBallBean> ballBeans = new ArrayList<>();
    private LoaderImageView photoView;
    private ImageView noButton;
    private ImageView yesButton;
    private TextView titleView;
    private TextView contentView;
    private View rootView;
    private Listener listener;

    public FloatPhoneView(Context context) {
        super(context);
        // Inflated with no parent, then added as the only child of this FrameLayout.
        rootView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.view_floatphone, null);
        photoView = ((LoaderImageView) rootView.findViewById(R.id.ivFloatPhone));
        noButton = ((ImageView) rootView.findViewById(R.id.ivNo));
        yesButton = ((ImageView) rootView.findViewById(R.id.ivYes));
        titleView = ((TextView) rootView.findViewById(R.id.tvFloatTitle));
        contentView = ((TextView) rootView.findViewById(R.id.tvFloatContent));
        addView(rootView);
    }

    /**
     * Lets the click listener classes read the private listener field at click time; returns null
     * when none is set.
     */
    static Listener getListener(FloatPhoneView view) {
        return view.listener;
    }

    public void bindData(Context context, final FloatWindowParams params) {
        // Null params leave the card unchanged.
        if (params == null) {
            return;
        }
        try {
            // Each text is set only when non-empty, so an empty value keeps what the card showed
            // before.
            if (!StringUtils.isEmpty(params.secondaryText)) {
                titleView.setText(params.secondaryText);
            }
            if (!StringUtils.isEmpty(params.actionText)) {
                contentView.setText(params.actionText);
            }
            if (!StringUtils.isEmpty(params.primaryText)) {
                ImageOptions options = new ImageOptions();
                // Requests the photo as a square of 48 dp converted to this device's pixels.
                options.width = options.height = DeviceUtils2.dpToPx(context, 48.0F);
                options.useTranscoder = true;
                ImageLoader.getInstance().loadImageWithUrl(context, photoView, params.primaryText, options, null);
            }

            // Any gravity other than 4 gets the voice and hang-up icons.
            if (params.gravity == 4) { // 视频通话
                yesButton.setImageResource(R.drawable.wenzhen_icon_video);
                noButton.setImageResource(R.drawable.wenzhen_icon_close);
            }else {
                yesButton.setImageResource(R.drawable.wenzhen_icon_voice); // 语音通话
                noButton.setImageResource(R.drawable.wenzhen_icon_hangup);
            }

            // Each call installs fresh listener objects, replacing those from an earlier bindData.
            photoView.setOnClickListener(new PhotoClickListener(this));
            noButton.setOnClickListener(new NoClickListener(this));
            yesButton.setOnClickListener(new YesClickListener(this));
            rootView.setOnClickListener(new RootClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * All callbacks are empty, so a subclass overrides only the clicks it handles.
     */
    public static abstract class Listener {
        public void onPhotoClick(View view) {

        }

        public void onNoClick(View view) {

        }

        public void onRootClick(View view) {

        }

        public void onYesClick(View view) {

        }
    }

    /**
     * The callbacks FloatPhoneController works with: the no button cancels, a tap on the photo or
     * the card opens the content. onCloseClick is for a close control; the card has none, so it
     * is only called by subclasses.
     */
    public static abstract class ClickListener extends Listener {
        public void onCancelClick(View view) {

        }

        public void onContentClick(View view) {

        }

        public void onCloseClick(View view) {

        }

        /**
         * onYesClick is not redirected here and keeps the empty default from Listener.
         */
        @Override
        public void onNoClick(View view) {
            onCancelClick(view);
        }

        @Override
        public void onRootClick(View view) {
            onContentClick(view);
        }

        @Override
        public void onPhotoClick(View view) {
            onContentClick(view);
        }
    }
}
