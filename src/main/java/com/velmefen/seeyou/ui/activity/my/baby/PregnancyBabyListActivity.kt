/*
 * Shows the user's babies in a RecyclerView, latest birthday first, with an add-baby button
 * whether the list is empty or not. onCreate wires the views and adapter and starts the first
 * load. loadBabies fetches the list through CalendarForMineStub in a TaskGroupHelper task and
 * shows either the has-baby or the no-baby container. A baby with no id is fetched again by
 * BabyRegetCallback, matched on babyVirtualId, before its detail page opens or after a sync event.
 * Edits, deletions and BabyTypedItem events set babyChanged, and pendingReload makes onStart
 * reload once the page has been paused.
 */
package com.velmefen.seeyou.ui.activity.my.baby

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmefen.seeyou.protocol.CalendarForMineStub
import com.velmefen.seeyou.ui.activity.baby.BabyAddActivity
import com.velmefen.seeyou.ui.activity.baby.BabyDetailActivity
import com.quavolix.calendar.model.BabyModel
import com.quavolix.circle.R
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import app.AppContextHolder
import app.event2.BabyTypedItem
import app.event2.StateItem
import me.imid.swipebacklayout.lib.SwipeBackLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.FileDescriptor
import java.io.PrintWriter
import java.util.HashMap

/**
 * 宝宝列表
 */
@ActivityProtocol("/pregnancy/baby/list")
class PregnancyBabyListActivity : TorneViaActivity() {
    /**
     * Filled from the "entry" extra through the routing annotation. It stays ENTRY_OTHERS when the
     * extra is absent and is handed to the adapter in onCreate.
     */
    @ActivityProtocolExtra(PregnancyBabyListActivity.EXTRA_ENTRY)
    private var entry: Int = ENTRY_OTHERS

    private var recyclerView: RecyclerView? = null
    /**
     * Created in onCreate; onBabySyncEvent does nothing while it is null.
     */
    private var adapter: PregnancyBabyListAdapter? = null
    private var loadingView: LoadingView? = null

    /**
     * Exactly one of these two containers is shown after a load finishes, and both are hidden
     * while the loading view is up.
     */
    private var hasBabyContainer: View? = null
    private var noBabyContainer: View? = null

    /**
     * Set true by initStatusBarAndTitleGray and false by initStatusBarAndTitleWhite. Both methods
     * use it to skip reapplying the style already in place on every scroll callback.
     */
    private var isTitleWhite: Boolean = false
    /**
     * Latest vertical scroll offset of the list in pixels, compared with scrollThreshold, which
     * onCreate derives from 8.0f via DeviceUtils2.dpToPx.
     */
    private var scrollOffset: Int = 0
    private var scrollThreshold: Int = 0

    // 页面显示过程中是否需要重新加载
    private var pendingReload: Boolean = false

    // 数据是否发生了变更(比如编辑或删除了宝宝)
    private var babyChanged: Boolean = false

    /**
     * Logs an analytics event with action 2 and event add_baby before opening the add page. Both
     * add buttons wired in onCreate route here.
     */
    private fun startAddBaby() {
        val params: HashMap<String, Any> = HashMap()
        params["action"] = 2
        params["event"] = "add_baby"
        GaIntlController.onEvent("/event", params)
        //跳转到添加宝宝页面
        BabyAddActivity.enterActivity(false)
    }

    /**
     * 标题栏和状态栏设置成灰色
     */
    private fun initStatusBarAndTitleGray(force: Boolean) {
        // Runs only when the other style is active or force is set, so a repeated call with force
        // false does nothing.
        if (!isTitleWhite || force) {
            isTitleWhite = true
            val whiteColor: Int = SkinManager2.getInstance().getColor(R.color.black_f)

            StatusBarController.getInstance().applyStatusBarColor(this, whiteColor, whiteColor)
            StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)

            titleBarCommon.setBackgroundColor(whiteColor)
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE)
            if (titleBarBottomShadow != null) {
                titleBarBottomShadow.setVisibility(View.GONE)
            }
        }
    }

    private fun initStatusBarAndTitleWhite(force: Boolean) {
        // Mirror of the gray method: it uses R.color.white_an and shows the bottom shadow instead
        // of hiding it.
        if (isTitleWhite || force) {
            isTitleWhite = false
            val color = SkinManager2.getInstance().getColor(R.color.white_an)
            StatusBarController.getInstance().applyStatusBarColor(this, color, color)
            StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)

            titleBarCommon.setBackgroundColor(color)
            titleBarCommon.getViewBottomLine().setVisibility(View.GONE)
            if (titleBarBottomShadow != null) {
                titleBarBottomShadow.setVisibility(View.VISIBLE)
            }
        }
    }

    private fun openBabyDetail(baby: BabyModel) {
        // The listener only marks babyChanged. The list itself is reloaded through onStart when
        // the user comes back to this page.
        BabyDetailActivity.enterActivity(
            baby,
            object : BabyDetailActivity.OnBabyChangeListener {
                override fun onBabyEdit(babyModel: BabyModel?) {
                    babyChanged = true
                }

                override fun onBabyDel(babyModel: BabyModel?) {
                    babyChanged = true
                }
            }
        )
    }

    /**
     * Chooses the style from the scroll position. With a threshold of 24 px, an offset of 30 picks
     * initStatusBarAndTitleWhite, and an offset of 0 at the top picks initStatusBarAndTitleGray.
     * Exceptions from the status bar calls are caught and printed, so a scroll event cannot crash
     * the page.
     */
    private fun updateStatusBarStyle(force: Boolean) {
        try {
            if (scrollOffset > scrollThreshold) {
                initStatusBarAndTitleWhite(force)
            } else {
                initStatusBarAndTitleGray(force)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadBabies(showLoading: Boolean) {
        // Only the first load shows the loading state. Reloads from onStart pass false and keep
        // the current list visible until the new data arrives.
        if (showLoading) {
            hasBabyContainer?.setVisibility(View.GONE)
            noBabyContainer?.setVisibility(View.GONE)
            loadingView?.setStatus(111101)
        }
        TaskGroupHelper.addTaskWithMsg(
            context,
            "loadBabies",
            object : TaskGroupHelper.TaskCallback {
                // Returns the list from CalendarForMineStub; this return value is what onFinish
                // receives as data.
                override fun onExcute(): Any {
                    val babies: MutableList<BabyModel> =
                        ProtocolInterpreter.getDefault().create(CalendarForMineStub::class.java).babyList

                    // 按生日从晚到早排序
                    if (babies.size > 1) {
                        babies.sortWith(
                            object : Comparator<BabyModel> {
                                override fun compare(o1: BabyModel, o2: BabyModel): Int {
                                    // The arguments are swapped so later birthdays sort first,
                                    // putting a younger sibling ahead of an older one.
                                    // compareValues treats null as smallest, so with the swap any
                                    // null birthday sorts last.
                                    return compareValues(o2.birthday, o1.birthday)
                                }
                            })
                    }
                    return babies
                }

                override fun onFinish(data: Any?) {
                    loadingView?.hide()
                    // A result that is not a list, including null, is shown as the no-baby state
                    // rather than as an error.
                    if (data is List<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val babies: MutableList<BabyModel> = data as MutableList<BabyModel>
                        if (babies.isEmpty()) {
                            hasBabyContainer?.setVisibility(View.GONE)
                            noBabyContainer?.setVisibility(View.VISIBLE)
                        } else {
                            hasBabyContainer?.setVisibility(View.VISIBLE)
                            noBabyContainer?.setVisibility(View.GONE)

                            // setBabies copies the items, so later changes to this sorted list do
                            // not reach the adapter.
                            adapter?.setBabies(babies)
                        }
                    } else {
                        hasBabyContainer?.setVisibility(View.GONE)
                        noBabyContainer?.setVisibility(View.VISIBLE)
                    }
                }
            })
    }

    override fun dump(
        prefix: String,
        fd: FileDescriptor?,
        writer: PrintWriter,
        args: Array<String?>?
    ) {
        // Exceptions thrown by the base dump are logged under TAG instead of propagating.
        try {
            super.dump(prefix, fd, writer, args)
        } catch (e: Exception) {
            Logger2.e(TAG, "dump", e)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pregnancy_baby_list
    }

    // 宝宝信息变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBabyInfoMofidyEvent(event: BabyTypedItem) {
        Logger2.d("Haoyuan", "====== onPregnancyBabyListActivity onBabyInfoModifyEvent ======")
        // Only type 1 marks the data as changed; other types are ignored.
        if (event.type == 1) {
            babyChanged = true
        }
    }

    // 宝宝同步完成后，为没有id的宝宝重新获取数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBabySyncEvent(event: StateItem) {
        if (adapter != null) {
            // getBabies returns a new list holding the same BabyModel objects. Setting babyId
            // below therefore updates the adapter's own items, and notifyDataSetChanged redraws
            // them.
            val babies = adapter!!.getBabies()
            for (baby in babies) {
                // Each baby without a positive id starts its own full reload through regetBaby. A
                // sync with three unsynced babies fetches the list three times.
                if (baby.babyId <= 0L) {
                    //id为空，说明数据没有同步，重新拉去一下同步数据
                    regetBaby(baby, object : common.callback.Callback2<BabyModel> {
                        override fun call(t: BabyModel?) {
                            // The id is copied only when the reloaded baby has one; otherwise the
                            // item stays as it was.
                            if (t!!.babyId > 0) {
                                baby.babyId = t.babyId
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    });
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置标题
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.seeyou_mine_baby_manager))

        // 设置滑动返回的最大边界
        val swipeBackLayout: SwipeBackLayout? = getSwipeBackLayout()
        if (swipeBackLayout != null) {
            // The edge size is the pixel value DeviceUtils2.dpToPx returns for 10.0f.
            swipeBackLayout.setEdgeSize(DeviceUtils2.dpToPx(
                this,
                10.0f
            ))
        }

        this.setStatusbarGrayWithTitleBar()


        this.scrollThreshold = DeviceUtils2.dpToPx(
            AppContextHolder.getContext(),
            8.0f
        )

        this.hasBabyContainer = findViewById<View>(R.id.container_has_baby)
        this.noBabyContainer = findViewById<View>(R.id.container_no_baby)

        this.recyclerView = findViewById<RecyclerView>(R.id.list_view)
        if (this.recyclerView != null) {
            this.recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        }
        // The click callback is set before setAdapter. This order matters because the adapter
        // hands the callback to each ViewHolder when the holder is created.
        this.adapter = PregnancyBabyListAdapter(this.entry)
        if (this.adapter != null) {
            this.adapter!!.setItemClickCallback { baby ->
                onBabyClick(baby)
            }
            if (this.recyclerView != null) {
                this.recyclerView!!.setAdapter(this.adapter)
            }
        }

        this.loadingView = findViewById<LoadingView>(R.id.loading_view)

        val addBabyContainer = findViewById<View>(R.id.layout_add_baby)
        if (addBabyContainer != null) {
            addBabyContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startAddBaby()
                }
            })
        }

        val addBabyContainerNoBaby = findViewById<View>(R.id.layout_add_baby_no_baby)
        if (addBabyContainerNoBaby != null) {
            addBabyContainerNoBaby.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startAddBaby()
                }
            })
        }

        // 监听滚动事件
        if (this.recyclerView != null) {
            // The total offset is read from the RecyclerView on every scroll instead of summing dy
            // values.
            this.recyclerView!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollOffset = recyclerView.computeVerticalScrollOffset()
                    updateStatusBarStyle(false)
                }
            })
        }

        // The first load shows the loading view. pendingReload is still false here, so the first
        // onStart does not load the list again.
        this.loadBabies(true)
    }

    override fun onPause() {
        super.onPause()
        // Set on every pause, so the next onStart, such as after returning from the detail or add
        // page, reloads the list without the loading view.
        pendingReload = true

        if (babyChanged) {
            // The sync route is sent only when something changed and the page is closing; pausing
            // to open another page sends nothing.
            if (this.isFinishing()) {
                // 退出时通知重新同步宝宝数据
                val paramMap: HashMap<String, Any> = HashMap()
                paramMap["bbj_json"] = "sync_from_baby_list"
                Router.getInstance().navigate("oblatia:///mother/mix_success", paramMap)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The flag is cleared before loading, so each return to the page causes exactly one
        // reload.
        if (pendingReload) {
            pendingReload = false

            this.loadBabies(false)
        }
    }

    /**
     * Fetches the whole baby list again and lets BabyRegetCallback pick out the matching baby for
     * the callback.
     */
    private fun regetBaby(baby: BabyModel, callback: common.callback.Callback2<BabyModel>) {
        TaskGroupHelper.addTaskWithMsg(
            context,
            "regetBaby",
            BabyRegetCallback(baby, callback)
        );
    }

    private fun onBabyClick(baby: BabyModel) {
        // A babyId of zero or less means the baby has not been synced yet, so the list is fetched
        // again first. The detail page opens in both branches, with the original baby if no match
        // is found.
        if (baby.babyId <= 0L) {
            //id为空，说明数据没有同步，重新拉去一下同步数据
            Logger2.d(TAG, "baby id is empty, reget baby info")
            regetBaby(baby, object : common.callback.Callback2<BabyModel> {
                override fun call(t: BabyModel?) {
                    if (t!!.babyId <= 0L) {
                        //重新获取后仍然没有id
                        Logger2.warn(TAG, "after reget, baby id is still empty")
                    }
                    openBabyDetail(t)
                }
            })

        } else {
            //id不为空，直接进入详情
            openBabyDetail(baby)
        }
    }

    /**
     * Task callback that reloads the list and reports one baby: onExcute fetches all babies, and
     * onFinish picks the one to deliver.
     */
    class BabyRegetCallback : TaskGroupHelper.TaskCallback {
        private val callback: common.callback.Callback2<BabyModel>?
        private val baby: BabyModel

        constructor(baby: BabyModel, callback: common.callback.Callback2<BabyModel>) : super() {
            this.baby = baby
            this.callback = callback
        }

        override fun onExcute(): Any {
            val babies =
                ProtocolInterpreter.getDefault().create(CalendarForMineStub::class.java).babyList
            return babies
        }

        // 按虚拟id找到重新获取的宝宝，找不到时返回原来的宝宝
        override fun onFinish(p0: Any?) {
            // Starts from the passed baby, so the callback receives a model even when the result
            // is not a list or no entry matches.
            var getbaby: BabyModel = baby
            if (p0 is List<*>) {
                for (bbb in p0) {
                    if (bbb != null && bbb is BabyModel) {
                        val dd: BabyModel = bbb
                        // Matching uses babyVirtualId because babyId may still be missing; the
                        // first match wins.
                        if (dd.babyVirtualId == baby.babyVirtualId) {
                            getbaby = dd
                            break
                        }
                    }
                }
            }
            callback!!.call(getbaby)
        }

    }

    companion object {
        const val TAG = "PregnancyBabyListActivity"

        /**
         * 从我的tab进入此二层页面
         */
        const val ENTRY_MINE: Int = 2

        /**
         * ENTRY_HOME, ENTRY_MINE and ENTRY_OTHERS are the entry values declared here; ENTRY_OTHERS
         * is the default for the entry field.
         */
        const val ENTRY_OTHERS: Int = 3

        const val ENTRY_HOME: Int = 1

        /**
         * Key of the intent extra bound to the entry field.
         */
        const val EXTRA_ENTRY = "entry"
    }
}
