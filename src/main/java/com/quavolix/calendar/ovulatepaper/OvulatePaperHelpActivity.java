/*
 * Shows three help pages for ovulation test strips as tabs, each a web page inside its own
 * inflated layout stacked in rootLayout. A page's layout is built only the first time its tab is
 * shown, and after that it is only switched between VISIBLE and GONE. selectTab moves the red text
 * and underline highlight to the chosen tab. start passes the first tab's index as an intent
 * extra, and onCreate reads it before initViews wires the tabs and opens that tab. Every page
 * address picks the test or production host through ConfigManager and is tagged with the current
 * app language.
 */
package com.quavolix.calendar.ovulatepaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * @ClassName 试纸帮助页
 */
@ActivityProtocol("/tools/ovulate/help")
public class OvulatePaperHelpActivity extends PregnancyActivity {

    // topIndex 要显示的及时首位，0--排卵试纸攻略，1--排卵试纸实例，2--其它常见问题
    public static final String EXTRA_TOPINDEX = "topIndex";
    // topIndex
    public static final int TOP_TITLE_HELP = 0;
    public static final int TOP_TITLE_EXAMPLE = 1;
    public static final int TOP_TITLE_TIPS = 2;

    /**
     * Stays 0 (help tab) unless the intent carries EXTRA_TOPINDEX. A value outside 0–2 matches no
     * case in initViews, so the left tab is highlighted but no page is loaded.
     */
    int topIndex = 0;
    /**
     * createWebView appends every page layout to this parent, so initViews must find it before any
     * show*Tab call creates a page.
     */
    private FrameLayout rootLayout;

    /**
     * Both are null until the first selectTab call, which is why that method checks them before
     * restoring their normal look.
     */
    private TextView selectedTabText;
    private View selectedTabLine;

    /**
     * Each page layout is null until its tab is first shown, and is then reused.
     */
    private View skillsWebView;//其它常见问题
    private View helpWebView;//排卵试纸攻略
    private View resultWebView;//排卵试纸实例

    /**
     * Clickable tab containers for help, result and skills, in that order; selectTab restyles the
     * matching text and underline views below.
     */
    private View leftTab;
    private View centerTab;
    private View rightTab;

    private TextView leftTabText;
    private TextView centerTabText;
    private TextView rightTabText;

    private View leftTabLine;
    private View centerTabLine;
    private View rightTabLine;

    private void onHelpTabClick(View view) {
        showHelpTab();
    }

    private void onResultTabClick(View view) {
        showResultTab();
    }

    private void onSkillsTabClick(View view) {
        showSkillsTab();
    }

    /**
     * Restores the previous tab to black text and a hidden white underline before highlighting the
     * new one, so selecting the already-selected tab still ends up highlighted. The new pair is
     * then kept for the next switch.
     */
    private void selectTab(TextView textView, View lineView) {
        if (selectedTabText != null) {
            SkinManager2.getInstance().setTextColor(selectedTabText, R.color.black_a);
        }
        if (selectedTabLine != null) {
            SkinManager2.getInstance().setBackground(selectedTabLine, R.color.white_a);
            selectedTabLine.setVisibility(View.INVISIBLE);
        }

        SkinManager2.getInstance().setTextColor(textView, R.color.red_b);
        SkinManager2.getInstance().setBackground(lineView, R.drawable.ovulate_help_shape);
        lineView.setVisibility(View.VISIBLE);

        selectedTabText = textView;
        selectedTabLine = lineView;
    }

    /**
     * Creates the result page on first use, then shows it and hides the other two. The null checks
     * cover pages that were never created.
     */
    private void showResultTab() {
        selectTab(centerTabText, centerTabLine);
        if (resultWebView == null) {
            String url = ConfigManager.getInstance(context).isTestEnv() ? "https://test-www.meetyouintl.com/articles/ovulation-test-result.html" : "https://www.meetyouintl.com/articles/ovulation-test-result.html";
            resultWebView = createWebView(url);
        }

        if (helpWebView != null) {
            helpWebView.setVisibility(View.GONE);
        }
        if (resultWebView != null) {
            resultWebView.setVisibility(View.VISIBLE);
        }
        if (skillsWebView != null) {
            skillsWebView.setVisibility(View.GONE);
        }
    }

    private void showHelpTab() {
        selectTab(leftTabText, leftTabLine);
        if (helpWebView == null) {
            // Only the help page gets an appid query parameter, 01 or 02 depending on
            // AppPackageChecker.isJingqiApp. Because this URL then already holds a query,
            // createWebView joins the language with an ampersand.
            boolean isJQ = AppPackageChecker.isJingqiApp();
            String url = ConfigManager.getInstance(context).isTestEnv() ? "https://test-www.meetyouintl.com/articles/ovulation-test-help.html" : "https://www.meetyouintl.com/articles/ovulation-test-help.html";
            helpWebView = createWebView(url + (isJQ ? "?appid=01" : "?appid=02"));
        }

        if (helpWebView != null) {
            helpWebView.setVisibility(View.VISIBLE);
        }
        if (resultWebView != null) {
            resultWebView.setVisibility(View.GONE);
        }
        if (skillsWebView != null) {
            skillsWebView.setVisibility(View.GONE);
        }
    }

    private void showSkillsTab() {
        selectTab(rightTabText, rightTabLine);
        if (skillsWebView == null) {
            String url = ConfigManager.getInstance(context).isTestEnv() ? "https://test-www.meetyouintl.com/articles/ovulation-test-skills.html" : "https://www.meetyouintl.com/articles/ovulation-test-skills.html";
            skillsWebView = createWebView(url);
        }

        if (helpWebView != null) {
            helpWebView.setVisibility(View.GONE);
        }
        if (resultWebView != null) {
            resultWebView.setVisibility(View.GONE);
        }
        if (skillsWebView != null) {
            skillsWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动当前界面
     *
     * @param context
     * @param topIndex 0--排卵试纸攻略，1--排卵试纸实例，2--其它常见问题
     */
    public static void start(Context context, int topIndex) {
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TOPINDEX, topIndex);
        intent.setClass(context, OvulatePaperHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Leaves topIndex at its default when the extra is absent, so the help tab opens.
     */
    private void readTopIndex(Intent intent) {
        if (intent.hasExtra(EXTRA_TOPINDEX)) {
            topIndex = intent.getIntExtra(EXTRA_TOPINDEX, 0);
        }
    }

    /**
     * Tap handler of a page's loading view. With a network it sets status 111101 and reloads the
     * same language-tagged URL. Without one it sets the error status again 300 ms later through
     * postDelayed.
     */
    private void retryLoad(LoadingView loadingView, WebView webView, String url, View v) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(111101);
            webView.loadUrl(url);
        } else {
            loadingView.postDelayed(() -> setErrorStatus(loadingView), 300);
        }
    }

    private static void setErrorStatus(LoadingView loadingView) {
        loadingView.setStatus(30300001);
    }

    /**
     * Adds the current language as a lang parameter, using ? or & depending on whether the URL
     * already has a query. For example, a URL ending in ?appid=01 with language en ends in
     * ?appid=01&lang=en, while a URL with no query gets ?lang=en.
     */
    private View createWebView(String url) {
        String currentLanguage = IntlManager.Companion.getInstance().getCurrentLanguage();
        String langUrl;
        if (url.contains("?")) {
            langUrl = url + "&lang=" + currentLanguage;
        } else {
            langUrl = url + "?lang=" + currentLanguage;
        }

        // Inflated with no parent and attached to rootLayout only at the end, once its web view
        // and loading view are set up.
        View layout = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.ovulate_pager_help_webview, null);
        PullToRefreshBase pullToRefreshBase = (PullToRefreshLinearlayoutView) layout.findViewById(R.id.good_detail);
        // Pull to refresh is off, so a failed load can be retried only by tapping the loading
        // view.
        pullToRefreshBase.setPullToRefreshEnabled(false);
        final WebView webView = (WebView) pullToRefreshBase.getRefreshableView();
        ((CustomWebView) webView).initWebView();

        final LoadingView loadingView = (LoadingView) layout.findViewById(R.id.loadingView);
        ImageView ivWebviewMengban = (ImageView) layout.findViewById(R.id.iv_webview_mengban);
        // The overlay image shows only in night mode. An exception from the night-mode check is
        // only logged, and the overlay stays as the layout defines it.
        try {
            if (AnnaSupport.getInstance().getIsNightMode(this)) {
                ivWebviewMengban.setVisibility(View.VISIBLE);
            } else {
                ivWebviewMengban.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads at once when a network is available, and otherwise starts in the error status;
        // retryLoad uses the same two statuses.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(111101);
            webView.loadUrl(langUrl);
        } else {
            loadingView.setStatus(30300001);
        }

        loadingView.setOnClickListener(v -> retryLoad(loadingView, webView, langUrl, v));

        // onPageFinished sets the loading view's status to 0 only when this web view's own client
        // has not received an error.
        webView.setWebViewClient(new WebViewClient() {
            private boolean hasError = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!hasError) {
                    loadingView.setStatus(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hasError = true;
            }
        });

        rootLayout.addView(layout);

        return layout;
    }

    /**
     * Sets up the custom title bar and back button, finds the tab views, highlights the left tab
     * and wires the tab clicks. Last it opens the tab named by topIndex, which readTopIndex must
     * already have set.
     */
    private void initViews() {
        titleBarCommon.setCustomTitleBar(R.layout.ovulate_pager_help_head);
        titleBarCommon.findViewById(R.id.id_back).setOnClickListener(v -> this.onBackClick(v));

        rootLayout = findViewById(R.id.root);

        leftTab = findViewById(R.id.id_left);
        centerTab = findViewById(R.id.id_center);
        String currentLanguage = IntlManager.Companion.getInstance().getCurrentLanguage();
        // For these languages the center tab gets 16 dp start and end margins, converted to pixels
        // with the screen density. The params object is changed in place, before the first layout
        // pass.
        if (IntlLanguageType.PHILIPPINE.getLanguage().contains(currentLanguage) || IntlLanguageType.THAILAND.getLanguage().contains(currentLanguage)
                || IntlLanguageType.INDONESIA.getLanguage().contains(currentLanguage) || IntlLanguageType.MALAYSIA.getLanguage().contains(currentLanguage)
                || IntlLanguageType.FANCAIS.getLanguage().contains(currentLanguage) || IntlLanguageType.DEUTSCH.getLanguage().contains(currentLanguage)
                || IntlLanguageType.ESPANOL.getLanguage().contains(currentLanguage) || IntlLanguageType.PORTUGUES.getLanguage().contains(currentLanguage)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerTab.getLayoutParams();
            lp.setMarginStart(ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 16));
            lp.setMarginEnd(ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 16));
        }
        rightTab = findViewById(R.id.id_right);

        leftTabText = findViewById(R.id.id_left_tv);
        centerTabText = findViewById(R.id.id_center_tv);
        rightTabText = findViewById(R.id.id_right_tv);

        leftTabLine = findViewById(R.id.id_left_line);
        centerTabLine = findViewById(R.id.id_center_line);
        rightTabLine = findViewById(R.id.id_right_line);

        // Highlights the left tab first; the show*Tab call in the switch below reselects if
        // needed.
        selectTab(leftTabText, leftTabLine);


        leftTab.setOnClickListener(v -> this.onHelpTabClick(v));
        centerTab.setOnClickListener(v -> this.onResultTabClick(v));
        rightTab.setOnClickListener(v -> this.onSkillsTabClick(v));

        switch (topIndex) {
            case TOP_TITLE_HELP:
                showHelpTab();
                break;
            case TOP_TITLE_EXAMPLE:
                showResultTab();
                break;
            case TOP_TITLE_TIPS:
                showSkillsTab();
                break;
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * setContentView must come before initViews, whose findViewById calls need the layout.
     * readTopIndex must also come before initViews, whose switch reads topIndex.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_pager_help);
        readTopIndex(getIntent());
        initViews();
        StatisticsManager.onEvent(this.getApplicationContext(), "plsz-bz");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        skillsWebView = null;
        helpWebView = null;
        resultWebView = null;
    }
}
