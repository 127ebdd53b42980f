/*
 * Drives the load-more footer shown under a RecyclerView or a ListView, and keeps a LoadMoreState
 * that matches what the footer displays. Each state method first sets the state and then asks
 * ListFooterUtil to redraw the footer, so isLoadingMore, isIdle and the click check all read the
 * value the user sees. A footer click goes through the AspectJFix around advice, wrapped in a
 * FooterClickClosure. Only when the state is ERROR and a retry listener is set does retryIfError
 * switch back to loading and call onRetry.
 */
package com.oblatia.period.base.loader.helper;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.lorrodex.loader.helper.state.LoadMoreState;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.period.base.R;

import app.callback3.LoadListener;
import app.loading2.PageView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FooterViewHelper implements PageView, View.OnClickListener {

    private View footerView;
    private ListFooterUtil footerUtil;
    private LoadListener retryListener;
    /**
     * Starts as IDLE so that a new footer lets the list helpers trigger load-more; release sets it
     * back to IDLE.
     */
    private LoadMoreState loadMoreState = LoadMoreState.IDLE;
    private String noMoreText;
    /**
     * Empty until setErrorText is called, so by default the error footer shows no message.
     */
    private String errorText = "";

    FooterViewHelper(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        footerUtil = ListFooterUtil.getInstance();
        // Unlike the ListView variant below, the RecyclerView footer is given the parent view.
        footerView = footerUtil.getRecyclerViewFooter(ViewFactory.from(context).getLayoutInflater(), recyclerView);
        footerView.setOnClickListener(this);
        // Read once here; setNoMoreText replaces it, and reset shows whatever value is current.
        noMoreText = DynamicLangController.getPluginString(R.string.load_no_more);
    }

    FooterViewHelper(ListView listView) {
        Context context = listView.getContext();
        footerUtil = ListFooterUtil.getInstance();
        footerView = footerUtil.getListViewFooter(ViewFactory.from(context).getLayoutInflater());
        footerView.setOnClickListener(this);
        noMoreText = DynamicLangController.getPluginString(R.string.load_no_more);
    }

    @Override
    public void startLoading() {
        loadMoreState = LoadMoreState.LOADING;
        footerUtil.updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
    }

    @Override
    public void stopLoading() {
        // Serves as the error state: it marks ERROR, which is the only state in which a footer
        // click retries.
        loadMoreState = LoadMoreState.ERROR;
        footerUtil.updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.ERROR, errorText);
    }

    @Override
    public boolean isRefreshing() {
        // The footer never takes part in pull-to-refresh, so this is always false.
        return false;
    }

    @Override
    public boolean isLoadingMore() {
        return loadMoreState == LoadMoreState.LOADING;
    }

    @Override
    public boolean isIdle() {
        return loadMoreState == LoadMoreState.IDLE;
    }

    @Override
    public void reset() {
        // NO_MORE is neither IDLE nor LOADING, so isIdle and isLoadingMore are both false and the
        // ListView scroll trigger stays off until release.
        loadMoreState = LoadMoreState.NO_MORE;
        footerUtil.updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, noMoreText);
    }

    @Override
    public void release() {
        loadMoreState = LoadMoreState.IDLE;
        footerUtil.updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
    }

    @Override
    public void setListener(LoadListener listener) {
        retryListener = listener;
    }

    @Override
    public View getContentView() {
        return footerView;
    }

    /**
     * Describes onClick as an execution join point; the static block builds it once and every
     * instance shares it.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory worker = new Factory("FooterViewHelper.java", FooterViewHelper.class);
        joinPointStaticPart = worker.makeSJP("method-execution", worker.makeMethodSig("1", "onClick", "com.oblatia.period.base.loader.helper.FooterViewHelper", "android.view.View", "v", "", "void"), 104);
    }

    static final void retryIfError(FooterViewHelper footetViewHelper, View v, JoinPoint joinPoint) {
        // Clicks while the state is loading, idle or finished do nothing. startLoading runs before
        // onRetry, so a second click during the retry sees LOADING and is ignored.
        if (footetViewHelper.loadMoreState == LoadMoreState.ERROR && footetViewHelper.retryListener != null) {
            footetViewHelper.startLoading();
            footetViewHelper.retryListener.onRetry();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds the join point and the state array that FooterClickClosure.run casts in the
            // order helper, view, join point; the advice decides whether retryIfError runs.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart,this,this,v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] argss = new Object[] {this, v, joinPoint};
            aspect.aroundOnClick(new FooterClickClosure(argss).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow throws by itself; the throw keyword is only here to end the block for Java's
            // flow rules.
            throw rethrow(thrown);
        }
    }

    void setNoMoreText(String text){
        noMoreText = text;
    }

    void setErrorText(String text){
        errorText = text;
    }

    // Passes on whatever the around advice throws without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
