/*
 * Event carrying which of two sources, the scrollable layout or the pull-to-refresh view, asked
 * for a skill-data refresh.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.event;

public class RefreshSkillDataEvent {
	public static final int FROM_ScrollableLayout = 1;
	public static final int FROM_PullToRefreshView = 2;
	public int from;

	public RefreshSkillDataEvent(int from) {
		this.from = from;
	}
}
