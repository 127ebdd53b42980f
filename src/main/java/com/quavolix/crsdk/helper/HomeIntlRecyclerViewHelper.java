package com.quavolix.crsdk.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.SupportFollowAdapterHelper;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.framework.ui.video2.AutoPlayable;

/**
 * RecyclerView helper of the international home feed. Ids and the local key come from the page;
 * the fixed position id already tells single from double feeds.
 */
public class HomeIntlRecyclerViewHelper extends SupportFollowsRecyclerViewScrollHelper {

    protected NewsHomeFragmentWalletPage mNewsHomeFragmentWalletPage;

    public HomeIntlRecyclerViewHelper(NewsHomeFragmentWalletPage newsHomeFragmentWalletPage, SupportFollowAdapterHelper supportFollowAdapterHelper,
                                      RecyclerView recyclerView, int round) {
        super(recyclerView, supportFollowAdapterHelper, round);
        mNewsHomeFragmentWalletPage = newsHomeFragmentWalletPage;
    }

    @Override
    public CR_ID getPageId() {
        return mNewsHomeFragmentWalletPage.getNewsPageId();
    }

    @Override
    public CR_ID getFixedPosId() {
        return mNewsHomeFragmentWalletPage.getNewsFixedPosId();
    }

    @Override
    public CR_ID getFollowPosId() {
        return mNewsHomeFragmentWalletPage.getNewsFixedPosId();
    }

    @Override
    public int getLocalKey() {
        return mNewsHomeFragmentWalletPage.hashNewsCode();
    }

    @Override
    public float showPercents() {
        return 0.0f;
    }

    /**
     * Same auto play rule as the news home helper: above 0.4 visible starts an idle video, at or
     * below 0.4 pauses a playing one.
     */
    @Override
    protected void checkInScreen(View view, int postion, int status, double visibilityPercents) {
        super.checkInScreen(view, postion, status, visibilityPercents);
        if (mNewsHomeFragmentWalletPage == null || !mNewsHomeFragmentWalletPage.isEnableVideoAutoPlay())
            return;
        if (status != 0 && status != 1)
            return;
        if (view == null || view.getTag(R.id.area_show_report) == null || !view.isShown())
            return;
        if (view.getTag(R.id.auto_play_video_view_tag_id) instanceof AutoPlayable) {
            AutoPlayable autoPlayable = (AutoPlayable) view.getTag(R.id.auto_play_video_view_tag_id);
            if (autoPlayable.getAutoPlayVideoView() == null) {
                return;
            }
            boolean isPlaying = autoPlayable.autoIsPlaying();
            if (Double.compare(visibilityPercents, 0.4d) > 0) {
                if (!isPlaying)
                    autoPlayable.autoPlay(visibilityPercents);
            } else if (isPlaying) {
                autoPlayable.autoPausePlay();
            }
        }
    }

    /**
     * Page-side callbacks of the international home feed.
     */
    public interface NewsHomeFragmentWalletPage {

        int hashNewsCode();

        boolean isEnableVideoAutoPlay();

        CR_ID getNewsPageId();

        CR_ID getNewsFixedPosId();

        /**
         * Two-column feed layout; single column unless the page says otherwise.
         */
        default boolean isDoubleFeeds() {
            return false;
        }
    }
}
