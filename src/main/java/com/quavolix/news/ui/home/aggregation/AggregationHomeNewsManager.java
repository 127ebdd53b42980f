package com.quavolix.news.ui.home.aggregation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.model.BabyModel;
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout;
import com.oblatia.community.news.NewsFeedsController;
import com.oblatia.community.news.TorreVelTab;

/**
 * The community news list shown as the last row of a home card page. The tab is built the first
 * time the row is created and loads when it is first bound; refresh requests made while the page
 * is paused wait until it resumes.
 */
public class AggregationHomeNewsManager implements NotifyStatistics {

    private final HomeTipHelper host;
    public TorreVelTab communityTab;
    private NewsFeedsController feedsController;
    private FrameLayout container;
    private boolean loaded;
    private boolean needRefresh;
    private boolean paused;

    public AggregationHomeNewsManager(HomeTipHelper host) {
        this.host = host;
    }

    public TorreVelTab getCommunityTab() {
        return communityTab;
    }

    public TorreVelTab getCurrentTab() {
        return communityTab;
    }

    /**
     * The list itself, for callers that refresh it directly; null before the row is created.
     */
    public Object getContentView() {
        return communityTab;
    }

    public NewsFeedsController getFeedsController() {
        if (feedsController == null && communityTab != null) {
            feedsController = new NewsFeedsController(communityTab);
        }
        return feedsController;
    }

    /**
     * The row holding the list, which the page pins under its title bar; null before it exists.
     */
    public View getHeaderView() {
        return container;
    }

    public View getTabInfo() {
        return container;
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        if (container == null) {
            container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (communityTab == null) {
            communityTab = TorreVelTab.TorreVelFactory.create5(new HostCallback());
        }
        View tabView = communityTab.getView();
        if (tabView != null && tabView.getParent() != container) {
            if (tabView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tabView.getParent()).removeView(tabView);
            }
            container.addView(tabView);
        }
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        return new ViewHolder(container);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        if (communityTab == null) {
            return;
        }
        if (!loaded) {
            loaded = true;
            needRefresh = false;
            communityTab.onLoad();
        } else if (needRefresh && !paused) {
            needRefresh = false;
            communityTab.onReload();
        }
    }

    @Override
    public void refresh() {
        refresh(false);
    }

    /**
     * @param force reload even while the page is paused
     */
    public void refresh(boolean force) {
        if (communityTab == null || !loaded) {
            needRefresh = true;
            return;
        }
        if (paused && !force) {
            needRefresh = true;
            return;
        }
        needRefresh = false;
        communityTab.onReload();
    }

    public void loadMore() {
        if (communityTab != null && loaded) {
            communityTab.onLoad();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        if (communityTab != null) {
            communityTab.setNeedRefresh(needRefresh);
        }
    }

    @Override
    public void resume() {
        paused = false;
        if (communityTab == null) {
            return;
        }
        communityTab.setVisibleToUser(true);
        communityTab.onShow();
        if (needRefresh && loaded) {
            needRefresh = false;
            communityTab.onReload();
        }
    }

    @Override
    public void pause() {
        paused = true;
        if (communityTab != null) {
            communityTab.setVisibleToUser(false);
            communityTab.onHide();
        }
    }

    public void resetToTop() {
        if (communityTab != null && communityTab.getRecyclerView() != null) {
            communityTab.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * The list draws from the skin on its own; a new skin only needs the rows drawn again.
     */
    public void onSkinChanged() {
        if (communityTab != null && communityTab.getRecyclerView() != null
                && communityTab.getRecyclerView().getAdapter() != null) {
            communityTab.getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    public void destroy() {
        if (communityTab != null) {
            communityTab.onDestory();
            communityTab = null;
        }
        feedsController = null;
        container = null;
        loaded = false;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * What the community tab asks of the page: the page's list, fragment, send button and
     * nested scroll container. Every member of TorreVelCallback is implemented here.
     */
    private class HostCallback implements TorreVelTab.TorreVelCallback {

        public RecyclerView getRecyclerView() {
            return host.getRecyclerView();
        }

        public Fragment getFragment() {
            return host.getHostFragment();
        }

        public BabyModel getBabyModel() {
            return null;
        }

        public void onSendClick() {
        }

        public void hideInput() {
        }

        public void onRefreshReset() {
        }

        public Bundle createBundle(int type) {
            return new Bundle();
        }

        public boolean isFeedEmpty() {
            return false;
        }

        public void showBabyTips() {
        }

        public ImageView getSendImg() {
            return host.getSendImg();
        }

        public void setSendEnabled(boolean value) {
            ImageView sendImg = host.getSendImg();
            if (sendImg != null) {
                sendImg.setEnabled(value);
            }
        }

        public NestedScrollLayout getNestedLayout() {
            return host.getNestedScrollLayout();
        }

        public void showToast(String msg) {
        }
    }
}
