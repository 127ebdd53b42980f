/*
 * Handles video auto-play for an AbsListView, keyed to a CRReportConfig. On a scroll-state change
 * it scans the attached rows bottom-up and starts the first qualifying video that is more than 40%
 * visible. It pauses qualifying videos whose visible share is 40 or less. A row qualifies when it
 * holds a CRModel under R.id.area_show_report and an AutoPlayable under
 * R.id.auto_play_video_view_tag_id that exposes a BaseVideoView. Passes closer than 500 ms to the
 * last accepted one are dropped.
 */
package com.quavolix.crsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.ui.video2.AutoPlayable;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;

/**
 * 滚动监听帮助类
 */
public class ListViewScrollHelper4 {
	protected AbsListView mListView;
	protected CRReportConfig mConfig;
	protected int mBottomHeight;//bottom留出的高度，单位px
	protected boolean mEnableStockReport = true;//是否记录库存曝光数据
	/** 自动播放刷新的间隔时间 mFreshVideoIntervalTime  这个时间间隔内不自动播放**/
	private long mFreshVideoIntervalTime;


	public ListViewScrollHelper4(AbsListView listView, int bottomHeight) {
		this.mListView = listView;
		this.mBottomHeight = bottomHeight;
	}

	public void setConfig(CRReportConfig config) {
		this.mConfig = config;
	}

	/**
	 * 滚动监听事件
	 *
	 * @param scrollState
	 */

	public void onScrollStateChanged(int scrollState) {
		// A null list view ends the call immediately.
		if (mListView == null){
			return;
		}
		if (mListView.getVisibility() == View.VISIBLE){
			// No videos are touched while the owning Activity is finishing.
			if (isFinishing(mListView)) {
				return;
			}
			// Failures in the auto-play pass are printed and not rethrown to the scroll caller.
			try {
				videoAutoPlay(mListView, scrollState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 处理后特殊处理下位置
	 * */
	public int getRealPosition(View item, int position, int headerCnt) {
		// Identity by default, so the position is returned unchanged unless a subclass overrides
		// this.
		return position;
	}

	/**
	 * 判断view是否在屏幕范围内
	 * @param view
	 * @param position
	 * @param scrollState
	 * @param percent
	 */
	protected void checkInScreen(View view, int position, int scrollState, double percent) {

	}

	/**
	 * 检查库存报告
	 * @param view
	 * @param position
	 * @param percent
	 */
	protected void checkStockReport(View view, int position, double percent) {
		if (mEnableStockReport) {
			ViewUtil.stockReport(mConfig, position);
		}
	}

	/**
	 * 检查show曝光
	 * @param view
	 * @param model
	 * @param position
	 * @param percent
	 */
	protected void checkShowReport(View view, Object model, int position, double percent){
		// Shares the mEnableStockReport flag with stock reports, so one disable call turns off
		// both.
		if (mEnableStockReport) {
			if (model instanceof CRModel) {
				ViewUtil.showReport((CRModel) model);
			}
		}
	}

	/**
	 * 暂停类型为视频列表的视频
	 * @param view
	 * @param scrollState
	 */
	public void stopVideoAutoPlay(AbsListView view, int scrollState) {
		boolean isWifi = NetworkUtils.isWifi(AppContextHolder.getContext());
		// Mirrors the run condition of videoAutoPlay: a config is set, and auto-play is enabled or
		// Wi-Fi is off.
		if (mConfig != null && (mConfig.isEnableVideoAutoPlay() || !isWifi)) {
			// Pauses every tagged video among the attached children, regardless of how much of it
			// is visible.
			for (int i = view.getChildCount() - 1; i >= 0; i--) {
				View child = view.getChildAt(i);
				if (child == null){
					continue;
				}
				if (!(child.getTag(R.id.area_show_report) instanceof CRModel)) {
					continue;
				}
				Object autoPlay = child.getTag(R.id.auto_play_video_view_tag_id);
				if (autoPlay instanceof AutoPlayable) {
					AutoPlayable autoPlayable = (AutoPlayable) autoPlay;
					View autoPlayVideoView = autoPlayable.getAutoPlayVideoView();
					if (autoPlayVideoView instanceof BaseVideoView) {
						BaseVideoView baseVideoView = (BaseVideoView) autoPlayVideoView;
						baseVideoView.pausePlay();
					}
				}
			}
		}
	}

	public void disableStockReport() {
		mEnableStockReport = false;
	}

	/**
	 * A null view is treated as finishing. Only a context that is directly an Activity can report
	 * true.
	 */
	private static boolean isFinishing(View view) {
		if (view == null) {
			return true;
		}

		Context c = view.getContext();
		boolean isFinishing = false;
		if (c instanceof Activity) {
			Activity a = (Activity) c;
			isFinishing = a.isFinishing();
		}
		return isFinishing;
	}

	/**
	 * 视频自动播放逻辑
	 * 当达到视频自动播放策略的时候，就去取第一个满足条件的视频进行自动播放
	 * */
	private void videoAutoPlay(AbsListView view, int scrollState) {
		boolean isWifi = NetworkUtils.isWifi(AppContextHolder.getContext());
		// Exits with no config, or on Wi-Fi when the config disables auto-play.
		if (mConfig == null || (!mConfig.isEnableVideoAutoPlay() && isWifi)) {
			return;
		}
		// For example, a last run at 5,000 ms drops a call at 5,500 ms (gap 500 ≤ 500) and accepts
		// one at 5,501 ms.
		if ((System.currentTimeMillis() - mFreshVideoIntervalTime) <= 500) {
			return;
		}
		mFreshVideoIntervalTime = System.currentTimeMillis();
		int count = view.getChildCount();
		// Iterating from the last child means lower rows win the single auto-play slot.
		for (int i = count - 1; i >= 0; i--) {
			View child = view.getChildAt(i);
			if (child == null){
				continue;
			}
			if (!(child.getTag(R.id.area_show_report) instanceof CRModel)) {
				continue;
			}
			Object autoPlay = child.getTag(R.id.auto_play_video_view_tag_id);
			if (autoPlay instanceof AutoPlayable) {
				AutoPlayable autoPlayable = (AutoPlayable) autoPlay;
				View autoPlayVideoView = autoPlayable.getAutoPlayVideoView();
				if (autoPlayVideoView instanceof BaseVideoView) {
					BaseVideoView baseVideoView = (BaseVideoView) autoPlayVideoView;
					boolean isMeetingAutoPlayCondition = false;
					// The video view must be visible and the whole row must be shown up the
					// hierarchy before its visibility share is measured.
					if (baseVideoView.getVisibility() == View.VISIBLE && child.isShown()) {
						isMeetingAutoPlayCondition = true;
					}
					if (isMeetingAutoPlayCondition) {
						int percent = VisibilityPercentsCalculator.getVisibilityPercents(child, 0, i);
						// Above 40 the row may start. Otherwise the row falls to the pause branch.
						if (percent > 40) {
							if (!autoPlayable.autoIsPlaying()) {
								boolean hasVideoAutoPlay = autoPlayable.autoPlay(percent);
								if (hasVideoAutoPlay) {
									// A successful start ends the scan, so rows above it keep
									// their current state.
									break;
								}
							}
						}else {
							// Pauses only a video that is actually playing.
							if (baseVideoView.isPlaying()) {
								autoPlayable.autoPausePlay();
							}
						}
					}
				}
			}
		}
	}

}
