/*
 * Shows one skin topic: a header with the topic picture, name and description above a two-column
 * grid of its skins. onCreate resolves the topic id, builds the views and adapter around one
 * shared list, registers a dispatcher listener and a broadcast receiver, and starts loadData.
 * loadData fetches the topic through SkinController as a task, and bindTopicModel fills the header
 * and refills the list. Retry and item clicks go through the AspectJFix around advice, whose
 * closures call back into the static handlers here. onDestroy undoes both registrations and pops
 * the statistics model pushed at start.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.receiver.DecorationUpdateReceiver;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.detail.SkinDetailActivity;
import com.velmefen.seeyou.ui.activity.skin.fragment.adapter.BoutiqueAdapter;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SpecialTopicDetailModel;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤专题详情页面
 */
public class SpecialSkinDetailActivity extends TorneViaActivity {

	/**
	 * Topic id actually used for loading and for opening skin details; getIntentData sets it from
	 * the "subject_id" extra or from specialId.
	 */
	int subjectId; //专题ID
	/**
	 * Only a fallback, used when the extra gives no positive id.
	 */
	@ActivityProtocolExtra("specialID")
	private int specialId; //专题ID
	private PullToRefreshGridviewSkin refreshView;
	GridViewWithHeaderAndFooter gridView;
	private LoadingView loadingView;
	Activity activity;
	/**
	 * The one list shown by skinAdapter and handed to the decoration receiver; it is refilled in
	 * place and never replaced.
	 */
	List<SkinModel> skinList;
	BoutiqueAdapter skinAdapter;
	/**
	 * Drops overlapping fetches; set inside the task and cleared when it finishes.
	 */
	private boolean isLoading = false;
	private ExtendOperationListener extendOperationListener;
	private DecorationUpdateReceiver decorationReceiver;

	/* 顶部的视图 */
	private LoaderImageView pictureView; // 专题图片
	private LinearLayout skinContainer; // 皮肤列表容器
	private TextView skinNameView; // 皮肤名字
	private TextView descriptionView; //描述

	/**
	 * Pushes a statistics model that onDestroy pops, so the two calls must stay paired.
	 */
	private void addStatisticsModel(){
		SkinStatisticController.getInstance().addModel(new StatisticsModel("00400"));
	}

	private void initView() {
		titleBarCommon.setTitle(R.string.special_topic_detail); //详情标题
		loadingView = findViewById(R.id.loadingView);
		loadingView.setOnClickListener(new RetryClickListener(this));
		refreshView = (PullToRefreshGridviewSkin) findViewById(R.id.pullToRefreshGridView);
		gridView = (GridViewWithHeaderAndFooter) refreshView.getRefreshableView();
		// The grid stays hidden until the first fetch finishes, when onFinish shows it.
		refreshView.setVisibility(View.GONE);
		gridView.setNumColumns(2);// 设置每行显示几个item
		// Creates pictureView and the other header views that bindTopicModel fills later.
		addHeaderView();
		// The adapter gets the shared skinList, so onCreate must allocate the list before this
		// runs.
		skinAdapter = new BoutiqueAdapter(activity, skinList, 0, 0,0,3);
		gridView.setAdapter(skinAdapter);
		gridView.setOnItemClickListener(new TopicItemClickListener(this)); //点击皮肤
		onSkinRefresh();
	}

	public static void enterActivity(Context context,int specialId){
		context.startActivity(getIntent(context,specialId));
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets enterActivity start the page from a context that is not an
	 * activity.
	 */
	public static Intent getIntent(Context context,int specialId){
		Intent intent = new Intent(context,SpecialSkinDetailActivity.class);
		intent.putExtra("subject_id", specialId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Example: with no extra the id reads 0, and if specialId is 12 subjectId becomes 12; if both
	 * are 0 or below the activity finishes.
	 */
	private void getIntentData(){
		subjectId = getIntent().getIntExtra("subject_id", 0);
		if(subjectId <= 0 && specialId > 0){ // 使用协议参数传入的专题ID
			subjectId = specialId;
		}
		if(subjectId <= 0){
			finish();
		}
	}
	
	private void initLogic(){
		// Reacts to app-wide operations by id: -5000 reloads without the loading indicator,
		// -1060003 calls updateSkin then onSkinRefresh, and other ids are ignored.
		extendOperationListener = new ExtendOperationListener() {
			@Override
			public void excuteExtendOperation(int operationId, Object data) {
				switch (operationId) {
				case -5000:
					loadData(false);
					break;
				case -1060003:
					updateSkin();
					onSkinRefresh();
					break;
				default:
					break;
				}
			}
		};
		// Removed again in onDestroy.
		ExtendOperationDispatcher.getInstance().addListener(extendOperationListener);
		// The receiver gets the same skinList and skinAdapter the grid uses and listens for
		// "updateSkin" broadcasts; onDestroy unregisters it.
		decorationReceiver = new DecorationUpdateReceiver(skinList,
				skinAdapter, "updateSkin");
		IntentFilter filter = new IntentFilter("updateSkin");
		SpecialSkinDetailActivity.this.registerReceiver(decorationReceiver,
				filter);

		// Runs last because loadData needs loadingView, refreshView and subjectId from the earlier
		// steps.
		loadData(true);
	}
	
	@SuppressLint("ResourceAsColor")
	private void onSkinRefresh() {
	}
	
	
	/**
	 * 点击重试，点击事件经切面分发
	 */
	static class RetryClickListener implements View.OnClickListener {
		/**
		 * Built once when the class loads, so it exists before any click reaches onClick.
		 */
		private static JoinPoint.StaticPart onClickStaticPart;
		final SpecialSkinDetailActivity activity;

		static {
			initStaticParts();
		}

		RetryClickListener(SpecialSkinDetailActivity activity) {
			this.activity = activity;
		}

		private static void initStaticParts() {
			Factory factory = new Factory("SpecialSkinDetailActivity.java", RetryClickListener.class);
			onClickStaticPart = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.SpecialSkinDetailActivity$1",
							"android.view.View", "v", "", "void"), 124);
		}

		/**
		 * Called from SpecialSkinDetailClickClosure when the advice proceeds; reloads with the
		 * loading indicator shown.
		 */
		static final void handleClick(RetryClickListener listener, View v, JoinPoint joinPoint) {
			listener.activity.loadData(true);
		}

		@Override
		public void onClick(View v) {
			try {
				// Each click builds a join point, packs listener, view and join point in the slot
				// order SpecialSkinDetailClickClosure reads, and hands that closure to
				// AspectJFix.aroundOnClick.
				JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
				AspectJFix aspect = AspectJFix.aspectOf();
				Object[] state = {this, v, joinPoint};
				aspect.aroundOnClick(new SpecialSkinDetailClickClosure(state).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		// 不经包装地重新抛出切面中的异常
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The cast to T is unchecked and erased, so any Throwable, checked or not, leaves
			// onClick unwrapped; the RuntimeException return type only lets callers write throw
			// rethrow(...).
			throw (T) thrown;
		}
	}

	/**
	 * needLoading picks whether the loading view shows progress and failure states; the reload
	 * from the dispatcher passes false.
	 */
	final void loadData(final boolean needLoading) {
		// With no network nothing is fetched, and only a visible load shows a status.
		if (!NetworkUtils.isNetworkConnected(activity)) {
			// 网络未连接
			if(needLoading)
				loadingView.setStatus(activity, 30300001);
			return;
		}
		// Ignores the call while a fetch is still running.
		if(isLoading){
			return;
		}

		if(needLoading) {
			//界面显示加载中
			loadingView.setStatus(activity, 111101);
		}
		// onExcute fetches the topic through SkinController, and its result arrives in onFinish,
		// which hides the loading view and shows the grid.
		TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				isLoading = true;
				return SkinController.getInstance(activity).loadSpecialTopic(subjectId);
			}

			@Override
			public void onFinish(Object object) {
				isLoading = false;
				loadingView.hide();
				refreshView.setVisibility(View.VISIBLE);
				refreshView.onRefreshComplete();
				// Pull-to-refresh is turned off after each load, so further loads come from retry
				// clicks or the dispatcher.
				refreshView.setPullToRefreshEnabled(false);
				// A null result leaves the old list in place; the no-data status shows only for a
				// visible load.
				if (object != null) {
					SpecialTopicDetailModel model = (SpecialTopicDetailModel) object;
					bindTopicModel(model);
				} else {
					//无数据
					if (needLoading)
						loadingView.setStatus(activity, 20200001);
				}
			}
		});
	}

	private void bindTopicModel(SpecialTopicDetailModel model){
		refreshView.setVisibility(View.VISIBLE);
		if (model.info != null) {
			LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) pictureView.getLayoutParams();
			// The picture spans the screen width and keeps the image's aspect ratio: for width
			// 1080 and size {750, 300}, height is 1080 * 300 / 750 = 432, in integer math.
			params.width = getResources().getDisplayMetrics().widthPixels;

			int[] size= ImageSizeUtils.getImageSize(model.info.picture);
			if(size != null && size.length == 2) {
				params.height = (params.width) * (size[1]) / (size[0]);
			} else {
				// With no usable two-element size, the height falls back to 110 dp.
				params.height  = DeviceUtils2.dpToPx(activity, 110.0F);
			}
			ImageOptions options=new ImageOptions();
			options.width=params.width;
			options.height=params.height;
			options.placeholder = R.drawable.apk_quavolix_two;
			options.errorResId = R.drawable.apk_remind_noimage;
			options.placeholder=R.color.black_f;
			ImageLoader.getInstance().loadImageWithUrl(activity,pictureView,model.info.picture,options,null);
			descriptionView.setText(model.info.description);
			skinNameView.setText(model.info.subject_skin_name);
		}

		List<SkinModel> tempList = model.skins; //返回的皮肤列表
		// A null or empty skin list leaves the grid and the container as they were.
		if (tempList != null && tempList.size() > 0) {
			skinContainer.setVisibility(View.VISIBLE);
			List<SkinModel> skinList = model.skins;  //皮肤列表
			/*
			 * GridView每行显示两列，如果是单数的话 模拟出空格
			 */
			if (skinList.size() % 2 != 0) {
				// Example: 5 skins get one null appended to make 6, so the last row has two cells;
				// this changes model.skins itself.
				skinList.add(null);
			}
			// Refilled in place, so the adapter and the receiver holding this list see the new
			// items.
			this.skinList.clear();
			this.skinList.addAll(skinList);
			skinAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击皮肤item事件监听，点击事件经切面分发
	 */
	static class TopicItemClickListener implements AdapterView.OnItemClickListener {
		private static JoinPoint.StaticPart onItemClickStaticPart;
		final SpecialSkinDetailActivity activity;

		static {
			initStaticParts();
		}

		TopicItemClickListener(SpecialSkinDetailActivity activity) {
			this.activity = activity;
		}

		private static void initStaticParts() {
			Factory factory = new Factory("SpecialSkinDetailActivity.java", TopicItemClickListener.class);
			onItemClickStaticPart = factory.makeSJP("method-execution",
					factory.makeMethodSig("1", "onItemClick", "com.velmefen.seeyou.ui.activity.skin.SpecialSkinDetailActivity$2",
							"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 137);
		}

		static final void handleItemClick(final TopicItemClickListener listener, AdapterView parent, View view,
				int position, long id, JoinPoint joinPoint) {
			EventReporter.getInstance().recordStatistic(listener.activity.getApplicationContext(),
					"zt-ztxq",
					-334,
					null);
			// Subtracts two positions per header, one per column: with one header, position 2 maps
			// to skinList index 0.
			final SkinModel skinBean = listener.activity.skinList.get(
					position - 2 * (listener.activity.gridView.getHeaderViewCount()));
			//进入皮肤详情
			SkinStatisticController.getInstance().setAction("00400" , "isdetail" , skinBean.skinId);
			// Opens the skin detail with this topic's id; the callback stores the returned status
			// on the clicked skin and redraws the grid.
			SkinDetailActivity.doIntent(listener.activity.activity,
					skinBean,
					false,0,listener.activity.subjectId,new SkinCallback() {
						@Override
						public void onNitifation(Object value) {
							int status =(Integer)value;
							skinBean.updateStastus = status;
							listener.activity.skinAdapter.notifyDataSetChanged();
						}
					});
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Position and id are boxed with Conversions for both the join point and the state
				// array, and SpecialSkinDetailItemClosure unboxes them from slots 3 and 4.
				JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
						new Object[]{parent, view, Conversions.intObject(position),
								Conversions.longObject(id)});
				AspectJFix aspect = AspectJFix.aspectOf();
				Object[] state = {this, parent, view, Conversions.intObject(position),
						Conversions.longObject(id), joinPoint};
				aspect.aroundOnItemClick(new SpecialSkinDetailItemClosure(state).linkClosureAndJoinPoint(69648));
			} catch (Throwable throwable) {
				throw rethrow(throwable);
			}
		}

		// 不经包装地重新抛出切面中的异常
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	//=================================头部起始==============================
	private void addHeaderView() {
		View v = ViewFactory.getInstance(activity).getInflater().inflate(R.layout.layout_special_topic_detail_header, null);
		pictureView = v.findViewById(R.id.ivPicture);
		skinContainer = v.findViewById(R.id.llSkin);
		skinNameView = v.findViewById(R.id.tvSkinSubjectName);
		descriptionView = v.findViewById(R.id.tvDescription);
		gridView.addHeaderView(v, null, false);
	}

	//=================================头部结束==============================

	@Override
	protected int getLayoutId() {
		return R.layout.layout_special_topic_detail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set first, because header inflation, the adapter and loadData all read activity.
		activity = this;
		// Created before initView because the adapter and the receiver are built around this list.
		skinList = new ArrayList<SkinModel>();
		this.addStatisticsModel();
		getIntentData();
		// initView comes before initLogic, which passes skinAdapter to the receiver and starts the
		// first load.
		initView();
		initLogic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops the model pushed by addStatisticsModel.
		SkinStatisticController.getInstance().popModel();
		if (extendOperationListener != null)
			ExtendOperationDispatcher.getInstance().removeListener(extendOperationListener);
		if(decorationReceiver!=null){
			this.unregisterReceiver(decorationReceiver);
		}
	}
}
