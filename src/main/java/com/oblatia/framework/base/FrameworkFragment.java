/*
 * Base fragment that forwards each lifecycle callback to WatcherManager2's session watcher when
 * one exists, and hands skin calls to the hosting FrameworkActivity. onCreate notifies the watcher
 * before super. It then runs Router injection on the calling thread, or through a TaskManager task
 * when initDilutionAtThread is true. mPageTime records the first resume time and is kept after
 * that.
 */
package com.oblatia.framework.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinSupport;
import com.oblatia.framework.skin.attr.MutableAttr;
import com.oblatia.framework.util.LogUtils;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.fragment.BaseFragment;

import java.util.List;

public abstract class FrameworkFragment extends BaseFragment implements SkinSupport {

	private static final String TAG_FRAGMENT = "FrameworkFragment-Page";
	protected boolean initDilutionAtThread = false;
	protected String mPageTime;

	/**
	 * Injection errors are printed and swallowed so fragment creation continues.
	 */
	private void initDilutions() {
		try {
			Router.getInstance().inject(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 获取TitleBar
	 */
	public abstract TitleBar getTitleBar();


	/* ---------------------------- 皮肤切换 ---------------------------- */

	@Override
	public void addRuntimeView(View runtimeView, List<MutableAttr> attrs) {
		((FrameworkActivity)getActivity()).addRuntimeView(runtimeView,attrs);
	}
	
	@Override
	public MutableAttr createMutableAttr(String attrName, int resId) {
		// The cast needs the host activity to be a FrameworkActivity; any other host throws
		// ClassCastException.
		return ((FrameworkActivity)getActivity()).createMutableAttr(attrName,resId);
	}

	public String getPageTime() {
		return mPageTime;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		long timeStart =  System.currentTimeMillis();
		if (WatcherManager2.getInstance().getSessionWatcher() != null) {
			WatcherManager2.getInstance().getSessionWatcher().onCreate(this, savedInstanceState);
		}
		long currTime =  System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		long endTime =  System.currentTimeMillis();
		// Subclasses set initDilutionAtThread before super.onCreate to move injection off this
		// call.
		if (!initDilutionAtThread) {
			initDilutions();
		} else {
			TaskManager.getInstance().submitRunnable("opt", new Runnable() {
				@Override
				public void run() {
					initDilutions();
				}
			});
		}
		// The two durations are joined with no separator, so 3 ms and 12 ms print as "312".
		LogUtils.log(TAG_FRAGMENT, "FrameworkFragment onCreate-Page耗时:" + (currTime - timeStart) + (System.currentTimeMillis() - endTime));
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (WatcherManager2.getInstance().getSessionWatcher() != null) {
			WatcherManager2.getInstance().getSessionWatcher().onDestroy(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (WatcherManager2.getInstance().getSessionWatcher() != null) {
			WatcherManager2.getInstance().getSessionWatcher().onPause(this);
		}
	}

    @Override
	public void onResume() {
		super.onResume();
		if (WatcherManager2.getInstance().getSessionWatcher() != null) {
			WatcherManager2.getInstance().getSessionWatcher().onResume(this);
		}
		// Set only while empty, so later resumes keep the first resume's epoch-millisecond string.
		if (TextUtils.isEmpty(mPageTime)) {
			mPageTime = System.currentTimeMillis() + "";
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (WatcherManager2.getInstance().getSessionWatcher() != null) {
			WatcherManager2.getInstance().getSessionWatcher().onStart(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (WatcherManager2.getInstance().getSessionWatcher() != null) {
			WatcherManager2.getInstance().getSessionWatcher().onStop(this);
		}
	}
}
