/*
 * Overlay laid over a CRCommonVideoView when an ad video finishes, offering a replay button and an
 * optional finish title. setVideoView matches the overlay's size to the video view, and it must be
 * called before show or showComplete, which dereference that view. setData supplies the model and
 * the finish text. Clicks on either control go through AspectJFix to handleClick, which forwards
 * to ViewUtil.clickAdVideo. showComplete clears the error flag, hides the video's own controls and
 * dims the background.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class CRVideoCompleteLayout extends RelativeLayout implements View.OnClickListener {
    protected CRCommonVideoView mBaseVideoView;
	/**
	 * Its visibility is kept in step with the overlay by the setVisibility override.
	 */
	private View mReplay;// (bottom) replay
	private boolean isError;
	private CRModel mCRModel;
	private TextView mFinishContent;

	public CRVideoCompleteLayout(Context context) {
		super(context);
		initView(context);
    }

    public CRVideoCompleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
		initView(context);
	}

	public CRVideoCompleteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	private void initView(Context context) {
		// Inflates into this layout, so the two ids below must exist in that file or the listener
		// calls fail.
		View.inflate(context, R.layout.cr_layout_video_complete, this);
		mFinishContent = findViewById(R.id.tv_finish_center_content);
		mReplay = findViewById(R.id.iv_bottom_replay);

		// Both controls share this one listener, and handleClick tells them apart by identity.
		mReplay.setOnClickListener(this);
		mFinishContent.setOnClickListener(this);
	}

	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CRVideoCompleteLayout.java", CRVideoCompleteLayout.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.CRVideoCompleteLayout", "android.view.View", "v", "", "void"), 90);
    }

	// 点击事件交由切面包装后再执行 handleClick
	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
			AspectJFix aspectJFix = AspectJFix.getInstance();
			aspectJFix.aroundOnClick(new AroundClosure(new Object[]{this, v, jp}) {
				@Override
				public Object run(Object[] args) {
					Object[] state = (Object[]) this.state;
					handleClick((CRVideoCompleteLayout) state[0], (View) state[1], (JoinPoint) state[2]);
					return null;
				}
			}.linkClosureAndJoinPoint(69648));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	static final void handleClick(CRVideoCompleteLayout thiz, View v, JoinPoint joinPoint) {
		// Both controls make the same clickAdVideo call with true. The model comes from setData
		// and stays null until it runs. Clicks from any other view are ignored.
		if (v == thiz.mReplay) {
			ViewUtil.clickAdVideo(thiz.getContext(), thiz.mBaseVideoView, thiz.mCRModel, true);
		} else if (v == thiz.mFinishContent) {
			ViewUtil.clickAdVideo(thiz.getContext(), thiz.mBaseVideoView, thiz.mCRModel, true);
		}
	}

	private void resetLayoutParams(ViewGroup.LayoutParams videoParams) {
		// Skips when this view has no layout params yet or the video has none. Only width and
		// height are copied, e.g. MATCH_PARENT by 200px.
		if (getLayoutParams() == null || videoParams == null) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = videoParams.width;
		layoutParams.height = videoParams.height;
		// Reassigning the params is what requests a relayout with the new size.
		setLayoutParams(layoutParams);
	}

	public void setData(CRModel crModel) {
		// A null model keeps the previous model and title.
		if (crModel == null) {
			return;
		}

		mCRModel = crModel;
		// A null or empty title hides the text, which also removes it as a click target.
		if (!TextUtils.isEmpty(mCRModel.video_finish_title)) {
			mFinishContent.setVisibility(VISIBLE);
			mFinishContent.setText(mCRModel.video_finish_title);
		} else {
			mFinishContent.setVisibility(GONE);
		}
	}

	public void setVideoView(CRCommonVideoView videoView) {
		mBaseVideoView = videoView;
		// videoView must not be null.
		resetLayoutParams(mBaseVideoView.getLayoutParams());
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Hiding or showing the overlay does the same to the replay button.
		mReplay.setVisibility(visibility);
	}

	public void show(){
		setVisibility(View.VISIBLE);
		//隐藏其它所有控件
		mBaseVideoView.getOperateLayout().setVisibility(View.INVISIBLE);
		// Controls, drag area, mobile-network prompt and bottom progress bar go INVISIBLE and keep
		// their space. The loading spinner goes GONE.
		mBaseVideoView.getDragLayout().setVisibility(View.INVISIBLE);
		mBaseVideoView.getMobileNetworkLayout().setVisibility(View.INVISIBLE);
		mBaseVideoView.getVideoBottomProgressBar().setVisibility(View.INVISIBLE);
		mBaseVideoView.getLoadingProgressBar().setVisibility(View.GONE);
		// With isError false, the video's cover image is shown behind the overlay.
		if(!isError){
			mBaseVideoView.getVideoCoverImv().setVisibility(View.VISIBLE);
		}else{
			//显示上一帧的画面
			mBaseVideoView.showLastFrameImage(true);
		}
	}
	public void showComplete(){
		// Cleared before show so that show takes the cover-image branch.
		isError = false;
		show();
		// Applied after show, so it tints the overlay that is now visible.
		setBackgroundResource(R.color.black_40);
	}

	// 不声明受检异常地重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Same rethrow helper: the original throwable propagates unchanged.
		throw (T) thrown;
	}
}
