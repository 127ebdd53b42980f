package com.oblatia.period.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.velmefen.seeyou.R;

/**
 * A user's round avatar with a small badge (the v mark of verified or vip accounts) at its
 * bottom-right corner.
 */
public class CircleUserView extends FrameLayout {
    private LoaderImageView loaderImageView;
    private UserBadgeImageView userBadgeImageView;

    public CircleUserView(Context context) {
        this(context, null);
    }

    public CircleUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loaderImageView = new LoaderImageView(context);
        addView(loaderImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        userBadgeImageView = new UserBadgeImageView(context);
        addView(userBadgeImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
    }

    public LoaderImageView getLoaderImageView() {
        return loaderImageView;
    }

    public UserBadgeImageView getUserBadgeImageView() {
        return userBadgeImageView;
    }

    /**
     * Loads url into the avatar as a circle of size pixels (the view's own size when size is 0 or
     * less). A vip or verified user (isVip or isVerified not 0) of an ordinary account gets the
     * badge at badgeSizeDp; the offsets move the badge in from the corner.
     */
    public void showAvatar(String url, int size, int accountType, int isVip, int isVerified, int badgeSizeDp,
                           int badgeOffsetX, int badgeOffsetY, boolean showBorder, ImageOptions options) {
        ImageOptions imageOptions = options != null ? options : new ImageOptions();
        imageOptions.roundAsCircle = true;
        if (size > 0) {
            imageOptions.width = size;
            imageOptions.height = size;
        }
        ImageLoader.getInstance().displayImage(getContext(), loaderImageView, url, imageOptions, null);
        if (isVip != 0 || isVerified != 0) {
            userBadgeImageView.show(badgeSizeDp, badgeOffsetX, badgeOffsetY);
        } else {
            userBadgeImageView.reset();
        }
    }

    /** showAvatar with a placeholder colour shown until the picture arrives (0 for none). */
    public void setAvatar(String url, int size, int accountType, int isVip, int isVerified, int badgeSizeDp,
                          int badgeOffsetX, int badgeOffsetY, boolean showBorder, ImageOptions options,
                          int placeholderColorRes) {
        ImageOptions imageOptions = options != null ? options : new ImageOptions();
        if (placeholderColorRes != 0) {
            imageOptions.backgroundColor = getResources().getColor(placeholderColorRes, null);
        }
        showAvatar(url, size, accountType, isVip, isVerified, badgeSizeDp, badgeOffsetX, badgeOffsetY, showBorder,
                imageOptions);
    }

    /** The badge over the avatar; hidden until showAvatar shows it. */
    public static class UserBadgeImageView extends AppCompatImageView {
        public UserBadgeImageView(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        void show(int sizeDp, int offsetX, int offsetY) {
            float density = getResources().getDisplayMetrics().density;
            int px = (int) (Math.max(sizeDp, 0) * density + 0.5f);
            LayoutParams params = (LayoutParams) getLayoutParams();
            if (params != null && px > 0) {
                params.width = px;
                params.height = px;
                params.rightMargin = offsetX;
                params.bottomMargin = offsetY;
                setLayoutParams(params);
            }
            setImageResource(R.drawable.apk_personal_v);
            setVisibility(View.VISIBLE);
        }

        /** Removes the badge, for a view reused for another user. */
        public void reset() {
            setImageDrawable(null);
            setVisibility(View.GONE);
        }
    }
}
