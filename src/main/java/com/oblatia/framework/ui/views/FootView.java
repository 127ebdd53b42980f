package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;

/**
 * FootView - 列表底部加载更多组件
 * <p>
 * 类似于QQ底部的更多效果
 * 提供加载状态显示（加载中、完成、错误）
 * 包含进度指示器和文本提示
 * </p>
 */
public class FootView extends LinearLayout {
    // Status constants for different component states
    public static final int STATUS_ERROR = 101;    // Error loading more content
    /**
     * setStatus reads each code as three decimal digits: hundreds picks the text, tens shows the
     * progress bar, units shows the footer. 101 shows error text without progress, 211 loading
     * text with progress, and 301 complete text without progress.
     */
    public static final int STATUS_LOADING = 211;  // Loading more content
    public static final int STATUS_COMPLETE = 301; // All content has been loaded
    public static final int STATUS_HIDDEN = 0;     // Component is hidden

    // Context for resource access
    Context context;
    
    // Current status of the footer component
    int status;
    
    // UI elements
    TextView loadMoreText;     // Text label showing loading status
    ProgressBar progressBar;   // Progress indicator for loading state
    
    // Text string IDs corresponding to each status
    private Integer[] statusTxts = new Integer[16];

    /**
     * Creates a FootView with default attributes.
     *
     * @param context Application context
     */
    public FootView(Context context) {
        this(context, null);
    }

    /**
     * Creates a FootView with custom attributes.
     *
     * @param context Application context
     * @param attrs Attribute set from layout XML
     */
    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Initializes the view components and loads resources.
     *
     * @param context Application context used to inflate the layout
     */
    private void initView(Context context) {
        ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.list_foot, this, true);
        
        progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) findViewById(R.id.load_more);
        
        this.context = context;
        initStatusTxts();
    }

    /**
     * Initializes the text resources for each status.
     * Maps status codes to string resources for display.
     */
    private void initStatusTxts() {
        // Indexed by the hundreds digit, so 101, 211 and 301 fill slots 1, 2 and 3; all other
        // slots stay null.
        statusTxts[STATUS_ERROR % 1000 / 100] = R.string.loading_error;        // Hundreds digit as index
        statusTxts[STATUS_LOADING % 1000 / 100] = R.string.loading_more;
        statusTxts[STATUS_COMPLETE % 1000 / 100] = R.string.loading_complete;
    }

    /**
     * Returns the current status code of the footer.
     *
     * @return Current status (STATUS_*)
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the visibility of the progress bar.
     *
     * @param visibility View.VISIBLE, View.INVISIBLE, or View.GONE
     */
    public void setProgressBarVisible(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Sets the current status of the footer.
     * 
     * Status code breakdown:
     * - Hundreds digit: Which message to show
     * - Tens digit: Whether to show progress bar
     * - Units digit: Whether to show the footer at all
     *
     * Behavior: <br>
     * Given a status code <br>
     * When setStatus is called <br>
     * Then the UI should update to show the appropriate message and progress state
     *
     * @param status Status code (STATUS_*)
     */
    public void setStatus(int status) {
        this.status = status;
        // Negative codes give non-positive digits and hide the footer: -101 gives show -1.
        int what = status % 1000 / 100;                   // Get hundreds digit (message type)
        int loadingWhat = status % 100 / 10;              // Get tens digit (progress bar)
        int show = status % 10;                           // Get units digit (visibility flag)
        
        // Set visibility based on whether status should be shown
        this.setVisibility(show > 0 ? View.VISIBLE : View.GONE);
        // Show progress bar only when tens digit is non-zero
        progressBar.setVisibility(loadingWhat > 0 ? View.VISIBLE : View.GONE);
        
        // Set appropriate text based on status
        what = (what > statusTxts.length ? 1 : what);
        // A hundreds digit of 0 hides the text, as for STATUS_HIDDEN. status % 1000 / 100 is at
        // most 9, below the table length of 16.
        if (what == 0) {  // No message to show
            loadMoreText.setVisibility(View.GONE);
        } else {
            // Only digits 1 to 3 have strings in the table.
            loadMoreText.setText(statusTxts[what]);
        }
    }

    /**
     * Sets the text to display.
     *
     * @param what Resource ID of the string to display
     */
    public void setText(int what) {
        loadMoreText.setText(what);
    }

    /**
     * Sets the text to display from a string.
     *
     * @param text String to display
     */
    public void setText(String text) {
        loadMoreText.setText(text);
    }
}
