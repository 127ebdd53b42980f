package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * RecyclerView of the pregnancy home pages. It reports height changes and brackets each layout
 * pass with callbacks, so modules can size themselves to the list.
 */
public class SaoRecyclerView extends RecyclerView {

    /**
     * Told when the list's height changes.
     */
    public interface OnHeightChangedListener {
        void onHeightChanged(int oldHeight, int newHeight);
    }

    /**
     * Told before and after each layout pass of the list.
     */
    public interface LayoutComputeCallback {
        void onLayoutComputed(SaoRecyclerView recyclerView);

        default void onLayoutComputing(SaoRecyclerView recyclerView) {
        }
    }

    private OnHeightChangedListener heightChangedListener;
    private LayoutComputeCallback layoutComputeCallback;

    public SaoRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SaoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SaoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeightChangedListener(OnHeightChangedListener listener) {
        this.heightChangedListener = listener;
    }

    public void setLayoutComputeCallback(LayoutComputeCallback callback) {
        this.layoutComputeCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh && heightChangedListener != null) {
            heightChangedListener.onHeightChanged(oldh, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LayoutComputeCallback callback = layoutComputeCallback;
        if (callback != null) {
            callback.onLayoutComputing(this);
        }
        super.onLayout(changed, l, t, r, b);
        if (callback != null) {
            callback.onLayoutComputed(this);
        }
    }
}
