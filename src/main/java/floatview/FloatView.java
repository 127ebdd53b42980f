package floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;

/**
 * The music player's floating window: the album cover of the playing song over a thin progress
 * bar. The service adds it to the window manager, sets the cover on every song change and the
 * play progress (0..1) once a second.
 */
public class FloatView extends FrameLayout {

    private static final int PROGRESS_MAX = 1000;

    private final ImageView coverView;
    private final ProgressBar progressBar;
    private String coverUrl;

    public FloatView(Context context) {
        super(context);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(PROGRESS_MAX);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(progressBar, lp);
    }

    /** Loads the cover image; the same url as the last one is not loaded again. */
    public void setCover(String url) {
        if (TextUtils.isEmpty(url) || url.equals(coverUrl)) {
            return;
        }
        coverUrl = url;
        ImageLoader.getInstance().loadImage(getContext(), url, new ImageOptions(), new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String oriUri, Object... extras) {
                // A late answer for a cover that was replaced meanwhile is dropped.
                if (bitmap != null && url.equals(coverUrl)) {
                    post(() -> coverView.setImageBitmap(bitmap));
                }
            }

            @Override
            public void onFail(String oriUri, Object... extras) {
            }

            @Override
            public void onProgress(int total, int current) {
            }

            @Override
            public void onExtend(Object... extras) {
            }
        });
    }

    /** Play progress as a fraction of the song; values outside 0..1 (NaN included) count as 0. */
    public void setProgress(float progress) {
        if (Float.isNaN(progress) || progress < 0f || progress > 1f) {
            progress = 0f;
        }
        progressBar.setProgress((int) (progress * PROGRESS_MAX));
    }

    /** Hides the window's content; the view stays attached so it can be shown again. */
    public void hide() {
        setVisibility(View.GONE);
    }
}
