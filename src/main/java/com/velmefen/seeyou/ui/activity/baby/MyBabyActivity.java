/*
 * Shows the user's babies in a list, opens a baby's detail or the add flow, and tells the rest of
 * the app when the list changed. Loading is asynchronous: loadBabyList asks BabyController for the
 * list, and updateBabyList may prune it on a background task before filling the adapter or showing
 * the empty view. Detail-screen callbacks and EventBus events patch the list in place or reload
 * it, and they set needSync. When the screen is finishing, onPause opens the sync route if
 * needSync is nonzero, and finish hands the final list to the static callback.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppContextHolder;
import app.event2.BabyTypedItem;

import com.velmefen.seeyou.protocol.CalendarForMineStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.adapter.MyBabyAdapter;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import event.BabyDelCheckEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBabyActivity extends TorneViaActivity implements BaseViewHold.ItemClickListener {
    private static final String ADD_BABY_EXTRA = "add_baby";
    private static final String ADD_BABY_FOR_PERIOD_EXTRA = "extra_add_baby_for_period";

    private PtrRecyclerViewFrameLayout refreshLayout;
    private PtrRecyclerView recyclerView;
    private LoadingView loadingView;
    /**
     * Set only by enterActivity(BabyListCallback); finish delivers the adapter data to it once and
     * clears it.
     */
    private static BabyListCallback sCallback;
    MyBabyAdapter adapter;
    /**
     * Set to 1 by reloads, deletions and the add-baby extra, and to 2 by edits; onPause only tests
     * it for nonzero.
     */
    private int needSync;//0:不请求,1、2:退出时请求Mix

    /**
     * Set when a BabyDelCheckEvent carries a baby; the next type-1 BabyTypedItem then selects a
     * baby in the background before reloading.
     */
    private boolean delCheckPending;
    /**
     * When true, the add-baby click closes this screen instead of opening the add screen.
     */
    boolean addBabyForPeriod;

    /**
     * Time of the last accepted item click, used by onItemClick for a 200 ms debounce.
     */
    long lastClickTime;

    // 接口，关闭页面时返回宝宝列表的回调
    public interface BabyListCallback {
        void onBabiesReady(List<BabyModel> babies);
    }

    private boolean dontShowCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_baby;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBabyForPeriod = getIntent().getBooleanExtra(ADD_BABY_FOR_PERIOD_EXTRA, false);
        // Both flags are read before initView because the adapter is constructed there with
        // dontShowCheck.
        dontShowCheck = getIntent().getBooleanExtra("dont_show_check", false);
        initView();
        initListener();
        loadBabyList(111101);

        // Opening with the add_baby extra marks the list as changed, so leaving triggers the sync
        // route even without edits here.
        if (getIntent() != null && getIntent().getBooleanExtra(ADD_BABY_EXTRA, false)) {
            needSync = 1;
        }
    }

    private void initView() {
        getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyActivity_string_1));
        refreshLayout = findViewById(R.id.mybaby_list_pfl);
        recyclerView = (PtrRecyclerView) refreshLayout.getRecyclerView();
        loadingView = findViewById(R.id.mybaby_loadview);
        loadingView.setBgColor(SkinManager2.getInstance().getColor(R.color.black_h));
        adapter = new MyBabyAdapter(this,dontShowCheck);
        refreshLayout.setCloseRefresh(true);
        refreshLayout.setCloseLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContextHolder.getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        // 添加宝宝
        findViewById(R.id.mybaby_add_baby_ll).setOnClickListener(new AddBabyClickListener(this));
    }
    /**
     * Reports an add_baby statistics event; type becomes the action string, so 2 gives "2".
     */
    final void sendAddBabyEvent(int type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", type + "");
        params.put("event", "add_baby");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }
    // 打开 mix_success 路由，触发宝宝数据同步
    public static void startAsync() {
        // Requests the sync by opening the mix_success route with a marker parameter; onPause
        // calls this when the screen closes with pending changes.
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("bbj_json", "sync_from_baby_list");
        Router.getInstance().open("oblatia:///mother/mix_success",params1);
    }

    private void showEmptyView() {
        loadingView.setStatus(20200001);
        loadingView.getResultTextView().setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyActivity_string_3));
    }


    /**
     * Runs the optional pruning on a task and fills the adapter in onFinish with the same list
     * object, possibly shortened.
     */
    private void updateBabyList(final List<BabyModel> babies) {
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                int type = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
                boolean isNew = BabyController.getInstance().hasNewBaby(babies); //为新添加的宝宝

                // Non-new babies are removed only when the identify value is 0 or 2, no baby is
                // new, none was deleted and the controller reports the view as not shown; the
                // passed list is modified in place.
                if ((type == 0 || type == 2) && !isNew && !BabyController.getInstance().hasDeletedBaby() && !BabyController.getInstance().isViewShown()) {
                    BabyController.getInstance().removeNonNewBabies(babies);
                }

                // Emptiness is measured after pruning, so a list pruned to nothing shows the empty
                // view; a null list counts as empty.
                return babies == null || babies.isEmpty();
            }

            @Override
            public void onFinish(Object result) {
                boolean isEmpty = (boolean) result;
                adapter.setData(babies);

                if (isEmpty) {
                    showEmptyView();
                } else {
                    loadingView.setStatus(0);
                }
            }
        });
    }

    /**
     * Shows the given loading status, then requests the list from BabyController; the result
     * arrives later through updateBabyList.
     */
    private void loadBabyList(int status) {
        loadingView.setStatus(status);
        BabyController.getInstance().loadBabyList(new BabyController.ResultCallback<List<BabyModel>>() {
            @Override
            public void onResult(List<BabyModel> result) {
                updateBabyList(result);
            }
        });
    }

    /*** 以下是宝宝删除并选择宝宝后回调逻辑*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyDelCheckEvent(BabyDelCheckEvent event) {
        // A null event is ignored. With a baby, the reload waits for the following type-1 modify
        // event; without one, the list reloads now and sync is marked.
        if (event == null) {
            return;
        }
        if (event.baby != null) {
            delCheckPending = true;
        } else {
            loadBabyList(0);
            needSync = 1;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoMofidyEvent(BabyTypedItem typedItem) {
        Logger2.debug("Orlen", "====== onBabyInfoModifyEvent, opt: %1$d", typedItem.type);
        // Only type 1 is acted on. When a delete-check is pending, selectMinBaby runs on a
        // background task first, so the reload in onFinish sees the updated selection.
        if (typedItem.type == 1) {
            if (delCheckPending) {
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        ProtocolInterpreter.getDefault().create(CalendarForMineStub.class).selectMinBaby();
                        return "1";
                    }

                    @Override
                    public void onFinish(Object result) {
                        loadBabyList(0);
                        needSync = 1;
                    }
                });
            } else {
                loadBabyList(0);
                needSync = 1;
            }
        }
    }

    public static void enterActivity(BabyListCallback callback) {
        MyBabyActivity.sCallback = callback;

        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, MyBabyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    public static void enterActivity() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, MyBabyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * Extras are read in onCreate: addBabyForPeriod turns on period mode, and forDel becomes
     * dont_show_check for the adapter.
     */
    public static void enterActivity(boolean addBabyForPeriod, boolean forDel) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, MyBabyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ADD_BABY_FOR_PERIOD_EXTRA, addBabyForPeriod);
        intent.putExtra("dont_show_check", forDel);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * Same launch with add_baby set, which makes onCreate mark the list for sync.
     */
    public static void enterActivityWithBaby() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, MyBabyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ADD_BABY_EXTRA, true);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int id) {
        // A click counts only if more than 200 ms passed since the last accepted one, so clicks at
        // 1000 and 1150 ms open the detail once. id is used as the adapter position.
        if (System.currentTimeMillis() - lastClickTime > 200) {
            lastClickTime = System.currentTimeMillis();
            BabyDetailActivity.enterActivity(adapter.getItem(id), new BabyDetailActivity.OnBabyChangeListener() {
                @Override
                public void onBabyDel(BabyModel requsetBaby) {
                    boolean found = false;
                    // Removes the first entry that isSameBaby matches with the deleted baby.
                    for (Iterator<BabyModel> iterator = adapter.getData().iterator(); iterator.hasNext(); ) {
                        BabyModel item = iterator.next();
                        if (BabyController.getInstance().isSameBaby(item, requsetBaby)) {
                            iterator.remove();
                            found = true;
                            break;
                        }
                    }

                    //如果删除的是选中宝宝
                    if (requsetBaby != null && requsetBaby.getIsChecked() == 1) {
                        // The deleted baby was the checked one, so the check moves to the entry
                        // whose virtual id equals the controller's cached selected baby, and every
                        // other entry is unchecked.
                        BabyModel selectedBaby = BabyController.getInstance().getCachedSelectedBaby();
                        List<BabyModel> list = adapter.getData();
                        if (selectedBaby != null && list != null) {
                            for (BabyModel babyModel : list) {
                                if (babyModel.getBabyVirtualId() == selectedBaby.getBabyVirtualId()) {
                                    babyModel.setIsChecked(1);
                                } else {
                                    babyModel.setIsChecked(0);
                                }
                            }
                        }
                    }


                    // A local removal just redraws; if no entry matched, the whole list is
                    // reloaded from BabyController.
                    if (found) {
                        adapter.notifyDataSetChanged();
                    } else {
                        loadBabyList(0);
                    }

                    if (adapter.getData().isEmpty()) {
                        showEmptyView();
                    }

                    needSync = 1;
                }

                @Override
                public void onBabyEdit(BabyModel requsetBaby) {
                    // 替换列表中相应宝宝数据
                    boolean found = false;
                    for (BabyModel baby : adapter.getData()) {
                        // Only the first matching baby gets avatar, nickname, gender and birthday
                        // copied, and only if the new nickname is non-empty; otherwise the list is
                        // reloaded.
                        if (BabyController.getInstance().isSameBaby(baby, requsetBaby) && StringUtils.isNotEmpty(requsetBaby.getNickname())) {
                            baby.setAvatar(requsetBaby.getAvatar());
                            baby.setNickname(requsetBaby.getNickname());
                            baby.setGender(requsetBaby.getGender());
                            baby.setBirthday(requsetBaby.getBirthday());
                            adapter.notifyDataSetChanged();
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        loadBabyList(0);
                    }
                    needSync = 2;


                }
            });
        }
    }

    @Override
    public void onItemLongClick(View v, int id) {

    }

    @Override
    public void finish() {
        // The callback runs after super.finish with the adapter's current list and is cleared so
        // it fires once.
        super.finish();
        if (sCallback != null) {
            sCallback.onBabiesReady(adapter.getData());
            sCallback = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.debug("Orlen", "====== onBabyActivityStop, needSync: %1$d, isMix: %2$s, isFinishing: %3$s", needSync, adapter != null && adapter.notifyOnSuccess, isFinishing());
        // Sync runs only when changes are pending and the activity is finishing, so pausing for
        // another screen such as the detail page does not trigger it.
        if (needSync != 0 && adapter != null && isFinishing()) {
            startAsync();
        }
    }
}
