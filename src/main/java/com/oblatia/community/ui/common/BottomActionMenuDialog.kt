/*
 * Shows a list of bottom action menus in a dialog fragment that slides in and out. showEx adds the
 * dialog with showNow. onCreateView inflates the layout once and reuses rootView afterwards, and
 * onViewCreated then wires the views through initView and starts the enter animation. Tapping
 * cancel or the background plays the exit animation and dismisses the dialog when it ends, while
 * menu taps are forwarded to itemClickListener. Subclasses can replace the adapter, the view setup
 * or the enter animation through the open methods.
 */
package com.oblatia.community.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.oblatia.community.R
import com.oblatia.community.model.BottomActionModel
import com.oblatia.community.ui.dislike.BottomMenuItemAdapter
import com.oblatia.framework.skin.ViewFactory
import com.melnerix.listeners.SimpleAnimationListener

/**
 * description：底部列表对话框
 *
 * @param itemClickListener 点击事件
 * @param menus 底部列表内容集合
 */
open class BottomActionMenuDialog(
    private val menus: List<BottomActionModel>,
    val itemClickListener: BaseQuickAdapter.OnItemClickListener? = null
) : DialogFragment() {
    /**
     * These views are filled in by initView and stay null until onViewCreated runs; contentLayout
     * is the part that animates in and out.
     */
    protected var contentLayout: View? = null
    protected var cancelView: View? = null
    protected var bgLayout: View? = null
    protected var menuAdapter: BottomMenuItemAdapter? = null

    protected var rootView: View? = null
    protected var recyclerView: RecyclerView? = null

    /**
     * 关闭dialog
     * @param dismissWhenAnim 是否在动画结束后再关闭
     */
    fun dismissEx(dismissWhenAnim: Boolean = false) {
        try {
            if (dismissWhenAnim) {
                // The dialog stays open until the exit animation ends, so the slide-out stays
                // visible. dismissAllowingStateLoss avoids an exception when state is already
                // saved.
                val animation = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_trans_out)
                animation.setAnimationListener(object:SimpleAnimationListener(){

                    override fun onAnimationEnd(animation: Animation?) {
                        dismissAllowingStateLoss()
                    }
                })
                contentLayout?.startAnimation(animation)
            } else {
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 创建Adapter
     */
    open fun createMenuAdapter(): BottomMenuItemAdapter {
        return BottomMenuItemAdapter()
    }

    /**
     * 获取底部列表内容集合
     */
    fun getMenus(): List<BottomActionModel> = menus

    private fun onCancelClicked(v:View){
        dismissEx(true)
    }


    private fun onBackgroundClicked(v:View){
        dismissEx(true)
    }

    /**
     * The tap is forwarded to the optional listener; when none was given, taps do nothing.
     */
    private fun onMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int){
        itemClickListener?.onItemClick(adapter,view,position)
    }

    open fun initView(view: View) {
        bgLayout = view.findViewById(R.id.bg_layout)
        contentLayout=view.findViewById(R.id.contentLayout)
        cancelView =  view.findViewById(R.id.tv_cancel)
        cancelView?.setOnClickListener(this::onCancelClicked)
        bgLayout?.setOnClickListener(this::onBackgroundClicked)
        recyclerView = view.findViewById(R.id.recyclerView)
        menuAdapter = createMenuAdapter()
        recyclerView?.adapter = menuAdapter
        menuAdapter?.setNewData(menus)
        // The listener is registered as an item child click listener, so taps reach
        // onMenuItemClick through child views rather than through whole-row clicks.
        menuAdapter?.setOnItemChildClickListener(this::onMenuItemClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the BottomActionMenuDialog
        // theme applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomActionMenuDialog)
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached, so a recreated view returns the same instance instead of
        // inflating again. Inflation uses ViewFactory's inflater rather than the one passed in.
        if (rootView == null) {
            rootView = ViewFactory.getInstance(context).getLayoutInflater().inflate(
                R.layout.community_common_bottomactionmenudialog,
                container,
                false
            )
        }

        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        playEnterAnimation()
    }

    /**
     * 显示此弹窗
     * @param fragmentManager FragmentManager
     * @param tag String
     */
    fun showEx(
        fragmentManager: FragmentManager,
        tag: String = "showBottomActionMenuDialog"
    ) {
       try {
           // showNow commits synchronously. Any exception, such as one from showing after state is
           // saved, is printed and swallowed, and the dialog simply does not appear.
           showNow(fragmentManager, tag)
       }catch (e: Exception){
           e.printStackTrace()
       }
    }

    /**
     * 显示的动画
     */
    open fun playEnterAnimation() {
        contentLayout?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_menu_trans_in))
    }

}
