/*
 * Connects a follow-scrolling RecyclerView helper to a news home page that implements
 * NewsHomeFragmentWalletPage. The three ids (page, fixed position, follow position) come from page
 * lookups that use the viewType, syberoPlan and lamaParam set here. Style type, category id and
 * ordinal are copied onto each CRPositionModel. After the superclass check, each on-screen check
 * also drives video autoplay when the page enables it: a tagged player plays above 0.4 visibility
 * and pauses at or below it.
 */
package com.quavolix.crsdk.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.SyberoPlan;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LamaParam;
import com.oblatia.framework.ui.video2.AutoPlayable;

/**
 * 资讯首页RecyclerView帮助类
 */
public class HomeNewsRecyclerViewHelper extends SupportFollowsRecyclerViewScrollHelper {

    /**
     * These three values default to 0 until their setters run, and buildOtherParams copies them
     * onto every position model it is given.
     */
    protected int news_ordinal;
    protected int news_cid;
    protected int styleType;
    /**
     * The constructor stores this without a check, and the id getters and getLocalKey call it
     * directly, so it must be non-null before they run. checkInScreen alone tolerates null.
     */
    protected NewsHomeFragmentWalletPage mNewsHomeFragmentWalletPage;
    /**
     * The next three fields are passed unchanged to each of the three id lookups on the page.
     */
    protected NewsHomeViewType viewType;
    protected SyberoPlan syberoPlan;
    protected LamaParam lamaParam;

    public HomeNewsRecyclerViewHelper(NewsHomeFragmentWalletPage newsHomeFragmentWalletPage, SupportFollowAdapterHelper supportFollowAdapterHelper,
                                      RecyclerView recyclerView, int round) {
        super(recyclerView, supportFollowAdapterHelper, round);
        mNewsHomeFragmentWalletPage = newsHomeFragmentWalletPage;
    }

    @Override
    public CR_ID getPageId() {
        // The ids depend on viewType, syberoPlan and lamaParam as last set through the setters.
        // Unset fields are passed as null.
        return mNewsHomeFragmentWalletPage.getNewsPageId(viewType, syberoPlan, lamaParam);
    }

    /**
     * Uses the same three fields as getPageId, so the fixed-position id changes whenever a setter
     * changes them.
     */
    @Override
    public CR_ID getFixedPosId() {
        return mNewsHomeFragmentWalletPage.getNewsFixedPosId(viewType, syberoPlan, lamaParam);
    }

    @Override
    public CR_ID getFollowPosId() {
        return mNewsHomeFragmentWalletPage.getNewsFollowPosId(viewType, syberoPlan, lamaParam);
    }

    @Override
    public int getRound() {
        return round;
    }

    @Override
    public void buildOtherParams(CRPositionModel generator) {
        // A null model is skipped and nothing is copied.
        if (generator == null)
            return;
        generator.styleType = styleType;
        generator.news_cid = news_cid;
        generator.news_ordinal = news_ordinal;
    }

    public void setViewType(NewsHomeViewType viewType) {
        this.viewType = viewType;
    }

    public void setSyberoPlan(SyberoPlan syberoPlan) {
        this.syberoPlan = syberoPlan;
    }

    public void setLamaParam(LamaParam lamaParam) {
        this.lamaParam = lamaParam;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getNews_cid() {
        return news_cid;
    }

    public void setNews_cid(int news_cid) {
        this.news_cid = news_cid;
    }

    public int getNews_ordinal() {
        return news_ordinal;
    }

    public void setNews_ordinal(int news_ordinal) {
        this.news_ordinal = news_ordinal;
    }

    @Override
    protected void checkInScreen(View view, int postion, int status, double visibilityPercents) {
        // The superclass runs first, so base visibility handling happens even when autoplay is off
        // or the page is null.
        super.checkInScreen(view, postion, status, visibilityPercents);
        if (mNewsHomeFragmentWalletPage == null)
            return;
        if (!mNewsHomeFragmentWalletPage.isEnableVideoAutoPlay())
            return;
        // Only statuses 0 and 1 can change playback, and any other status leaves a video as it is.
        if (status == 0 || status == 1) {
            // Only items tagged for area reporting and actually shown are considered, so hidden
            // rows never start playing.
            if (view != null && view.getTag(R.id.area_show_report) != null) {
                if (!view.isShown()) {
                    return;
                }
                // instanceof is false for a missing tag, so rows without an autoplay player are
                // skipped.
                if (view.getTag(R.id.auto_play_video_view_tag_id) instanceof AutoPlayable) {
                    AutoPlayable autoPlayable = (AutoPlayable) view.getTag(R.id.auto_play_video_view_tag_id);
                    if (autoPlayable.getAutoPlayVideoView() == null) {
                        return;
                    }
                    boolean isPlaying = autoPlayable.autoIsPlaying();
                    // The threshold is exclusive. At 0.4 a playing video pauses, and at 0.41 a
                    // stopped video starts with that fraction passed in.
                    if (Double.compare(visibilityPercents, 0.4d) > 0) {
                        // The isPlaying checks keep a running video from restarting and a stopped
                        // one from being paused again.
                        if (!isPlaying)
                            autoPlayable.autoPlay(visibilityPercents);
                    } else {
                        if (isPlaying)
                            autoPlayable.autoPausePlay();
                    }
                }
            }
        }
    }


    @Override
    public int getLocalKey() {
        // The local key is the page's hashNewsCode, so helpers on the same page share a key.
        return mNewsHomeFragmentWalletPage.hashNewsCode();
    }

    @Override
    public float showPercents() {
        // This helper returns 0.0f for every call.
        return 0.0f;
    }

    public interface NewsHomeFragmentWalletPage {

        int hashNewsCode();

        boolean isEnableVideoAutoPlay();

        CR_ID getNewsPageId(NewsHomeViewType viewType, SyberoPlan syberoPlan, LamaParam lamaParam);

        CR_ID getNewsFixedPosId(NewsHomeViewType viewType, SyberoPlan syberoPlan, LamaParam lamaParam);

        CR_ID getNewsFollowPosId(NewsHomeViewType viewType, SyberoPlan syberoPlan, LamaParam lamaParam);
    }
}
