/*
 * Shows a report-detail page inside a paging host where the user describes a report, attaches up
 * to five pictures and may give an email before submitting. bind supplies the config, the chosen
 * reason and the page to go back to, and picks titles, hints and a character limit from type_id
 * and reason_id. imageItems backs the horizontal picture grid, where an item with an empty
 * filePath acts as the add button. Submitting checks the network, the description, the pictures
 * and the email in that order. It then uploads the pictures, passes their download URLs with the
 * text to the host's data loader, and on success opens the result fragment.
 */
package com.oblatia.community.ui.dislike.report.fragments

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.app.common.util.StringUtil
import com.oblatia.community.R
import com.oblatia.community.model.CommunityReportConfig
import com.oblatia.community.model.CommunityReportReason
import com.oblatia.community.ui.dislike.report.adapter.ImageGridAdapter
import com.oblatia.community.ui.dislike.report.adapter.ImageGridItem
import com.oblatia.community.ui.dislike.report.utils.PicUtils
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.KeyboardHelper
import com.oblatia.framework.imageuploader.OssImageUploader
import com.oblatia.framework.imageuploader.UploadOptions
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel
import com.oblatia.framework.imageuploader.result.ImageUploaderResult
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.melnerix.ifunctions.IConsumer
import com.melnerix.listeners.SimpleImageUploaderListResultListener
import com.melnerix.listeners.SimpleImageUploaderResultListener
import app.helpers.AppHelper
import app.helpers.NetworkErrorUtils
import uploader.UploadOutcome
import java.io.File

@SuppressLint("ConcatenateStringAtLog")
class ReportUploadFragment : ReportFragment() {

    private var submitView: View? = null
    private var reasonTitleView: TextView? = null
    private var reasonEdit: EditText? = null
    private var charCountView: TextView? = null
    private var reasonView: TextView? = null
    private var materialTitleView: TextView? = null
    private var materialHintView: TextView? = null
    private var emailEdit: EditText? = null

    /**
     * config, reason and backPage are set only by bind and stay null until it runs; submitReport
     * passes config and reason on as they are.
     */
    private var config: CommunityReportConfig? = null
    private var reason: CommunityReportReason? = null
    private var backPage: Class<*>? = null
    /**
     * True when bind was told no reason was picked; it makes the description required and is
     * passed inverted to the result page.
     */
    private var reasonUnselected: Boolean = false

    /**
     * The last raw Y position handleTouch saw, used to get the direction of each move.
     */
    private var lastTouchY = 0f
    private var keyboardHelper: KeyboardHelper? = null

    private var spaceView: View? = null
    private var imageHelper: ReportTouchHandler? = null

    private var scrollView: NestedScrollView? = null

    private var recyclerView: RecyclerView? = null
    private var progressDialog: ProgressDialog? = null
    private var imageAdapter: ImageGridAdapter = ImageGridAdapter()
    /**
     * Backs the adapter directly. It holds the chosen pictures and at most one empty placeholder
     * at the end, because every path that changes the list removes placeholders or clears the list
     * before appending a new one.
     */
    private val imageItems = mutableListOf<ImageGridItem>()
    /**
     * Starts at 200 and is changed only by updateCharLimit; the counter text and the input length
     * filter both read it.
     */
    private var maxLength = 200

    /**
     * Can run before or after initView because every view access is null-safe. It calls
     * fillSavedEmail again, so an email typed earlier is replaced by the saved one.
     */
    fun bind(config: CommunityReportConfig, reason: CommunityReportReason, backPage: Class<*>, hasSelectReason: Boolean) {
        this.config = config
        this.reason = reason
        this.backPage = backPage
        reasonView?.text = reason.reason
        reasonUnselected = !hasSelectReason
        fillSavedEmail()

        applyReasonLayout(hasSelectReason, config, reason)
    }

    override fun getLayout() = R.layout.community_reportdetail_fragment_upload

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(view: View?) {
        super.initView(view)
        // Created from the root view and the host; bindAdapterTouch is called again after each
        // setNewData so the handler follows the current data.
        imageHelper = ReportTouchHandler(view, getReportHost())

        spaceView = view?.findViewById(R.id.view_space)


        val line = titleBarCommon?.viewBottomLine
        line?.visibility = View.GONE

        // 返回键逻辑，重置状态
        val backClick = View.OnClickListener {
            // Hides the keyboard, moves the host to backPage if one was bound, then clears the
            // description and pictures; the email field is kept.
            DeviceUtils2.hideSoftInput(activity)
            backPage?.let { getReportHost()?.setCurrentItem(it) }
            resetForm()
        }
        titleBarCommon?.ivLeft?.setOnClickListener(backClick)
        titleBarCommon?.setTitle(DynamicLangController.getPluginString(R.string.community_report_title))



        submitView = view?.findViewById(R.id.tv_submit)
        charCountView = view?.findViewById(R.id.tv_charsum)
        // The counter alignment switches between left and right on AppHelper.isFlagEnabled().
        if (AppHelper.isFlagEnabled()) {
            charCountView?.setGravity(Gravity.LEFT)
        } else {
            charCountView?.setGravity(Gravity.RIGHT)
        }


        // The reason text shares the back handler, so tapping it also returns to backPage and
        // resets the form.
        reasonView = view?.findViewById<TextView>(R.id.tv_reason)?.apply {
            setOnClickListener(backClick)
        }

        scrollView = view?.findViewById(R.id.scrollView)

        reasonTitleView = view?.findViewById(R.id.ed_reason_title)
        reasonEdit = view?.findViewById(R.id.ed_reason)
        materialTitleView = view?.findViewById(R.id.tv_report_upload_material)
        materialHintView = view?.findViewById(R.id.community_report_upload_material_hint)
        emailEdit = view?.findViewById(R.id.ed_email)
        // Also called from bind, so whichever of initView or bind runs later fills the email.
        fillSavedEmail()

        // 提交按钮
        submitView?.setOnClickListener {
            // 直接执行提交
            submitReport()
        }

        // 字数限制
        reasonEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against the active limit, for example 12 characters
                // under the default limit read as "12/200".
                charCountView?.text = "${s?.length ?: null}/$maxLength"
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 图片选择
        imageItems.add(ImageGridItem())
        // The grid starts with a single placeholder, so only the add button shows.
        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = imageAdapter
        imageAdapter.setNewData(imageItems)
        imageHelper?.bindAdapterTouch(imageAdapter)


        // Hides the keyboard before acting, then deletes the picture at that position or opens the
        // picker, depending on which child view was tapped.
        imageAdapter.setOnItemChildClickListener { adapter, view, position ->
            DeviceUtils2.hideSoftInput(getReportHost()?.hostActivity)
            if (view.id == R.id.iv_del)//删除图片
            {
                removeImage(position)
            } else if (view.id == R.id.iv_add) {
                pickImages()
            }
        }

        keyboardHelper = KeyboardHelper(activity)
        // When the keyboard opens while the email field has focus, the spacer is shown and the
        // scroll is posted. The scroll runs after layout includes the spacer, so the field ends up
        // above the keyboard. Hiding the keyboard removes the spacer again.
        keyboardHelper?.setListener(object : KeyboardHelper.KeyboardListener {
            override fun onKeyboardHide(height: Int) {
                spaceView?.visibility = View.GONE
            }

            override fun onKeyboardShow(height: Int) {
                // 键盘弹起时，如果邮箱栏被聚焦，再次保证滚动到底部
                if (emailEdit?.isFocused == true) {
                    spaceView?.visibility = View.VISIBLE
                    scrollView?.post {
                        scrollView?.fullScroll(View.FOCUS_DOWN)
                    }
                }

            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the keyboard listener set up in initView.
        keyboardHelper?.destroy()
    }

    /**
     * 选择图片
     */
    private fun pickImages() {
        // Only real pictures count; with 3 chosen, remain is 2 and that is passed to the picker.
        val validCount = imageItems.filter { it.filePath.isNotEmpty() }.size
        val remain = 5 - validCount
        // An empty selection leaves the list untouched. Otherwise the placeholder is removed, the
        // new paths are appended, and the add button is put back only while there are fewer than
        // five pictures. For example, 3 existing plus 2 picked gives 5 and no add button.
        PicUtils.pickPhotos(activity, remain) { selected ->
            if (selected.isEmpty()) return@pickPhotos
            // 移除占位项
            imageItems.removeAll { it.filePath.isEmpty() }
            // 添加新项
            selected.forEach { path ->

                val item = ImageGridItem()
                item.filePath = path;
                imageItems.add(item)
            }
            // 保证还有添加按钮
            val nonEmpty = imageItems.filter { it.filePath.isNotEmpty() }
            if (nonEmpty.size < 5) {
                imageItems.add(ImageGridItem())
            }
            imageAdapter.setNewData(imageItems)
            imageHelper?.bindAdapterTouch(imageAdapter)
        }
    }

    /**
     * 删除图片
     * @param position 下标
     */
    private fun removeImage(position: Int) {
        // The position comes from the adapter, which holds this same list, so it indexes
        // imageItems directly. Removing placeholders and appending one keeps a single add button
        // at the end. For example, deleting index 1 of five pictures leaves four plus a
        // placeholder.
        imageItems.removeAt(position)
        imageItems.removeAll { it.filePath.isEmpty() }
        imageItems.add(ImageGridItem())
        imageAdapter.setNewData(imageItems)
        imageHelper?.bindAdapterTouch(imageAdapter)
    }

    /**
     * 上传图片到oss
     */
    private fun uploadImages(success: IConsumer<List<ImageUploaderResult>>, fail: IConsumer<List<ImageUploaderResult>>) {
        // One upload model is built per real picture, carrying its full path and its file name.
        val list = mutableListOf<UnUploadPicModel>()
        val validItems = imageItems.filter { it.filePath.isNotEmpty() }

        validItems.forEach { item ->
            val model = UnUploadPicModel()
            model.strFilePathName = item.filePath
            model.strFileName = File(item.filePath).name
            list.add(model)
        }

        val options = UploadOptions.newBuilder().setUploadType(29).build()

        // The first listener is a plain SimpleImageUploaderResultListener; the list outcome goes
        // to UploadResultListener, which calls success or fail.
        OssImageUploader.getInstance().uploadListWithResultCallback(
            list, options,
            SimpleImageUploaderResultListener(),
            UploadResultListener(list, success, fail)
        )
    }

    /**
     * Calls success only when every queued picture succeeded, judged by comparing successList size
     * with the number queued. Any shortfall passes failList to fail, and a null result calls
     * neither.
     */
    private inner class UploadResultListener(
        private val list: MutableList<UnUploadPicModel>,
        private val success: IConsumer<List<ImageUploaderResult>>,
        private val fail: IConsumer<List<ImageUploaderResult>>
    ) : SimpleImageUploaderListResultListener() {

        override fun onResult(result: UploadOutcome?) {
            super.onResult(result)

            if (result != null) {
                if (result.successList.size == list.size) {
                    success.accept(result.successList)
                } else {
                    fail.accept(result.failList)
                }
            }
        }
    }

    /**
     * Only type_id 4 with reason_id 24 to 27 gets the 1000-character limit and a visible material
     * hint. Reasons 24 and 25 differ only in the material hint, and 26 and 27 are set identically.
     * Every other case falls back to showDefaultHints.
     */
    private fun applyReasonLayout(hasSelectReason: Boolean, config: CommunityReportConfig, reason: CommunityReportReason) {
        if (config.type_id == 4) {
            when (reason.reason_id) {
                24 -> {
                    reasonTitleView?.text = AppHelper.getString(R.string.community_report_upload_des_title3)
                    reasonEdit?.hint = AppHelper.getString(R.string.community_report_upload_des_hint1)
                    updateCharLimit(1000)
                    materialTitleView?.text = AppHelper.getString(R.string.community_report_upload_material3)
                    materialHintView?.text = AppHelper.getString(R.string.community_report_upload_material_hint1)
                    materialHintView?.visibility = View.VISIBLE
                }
                25 -> {
                    reasonTitleView?.text = AppHelper.getString(R.string.community_report_upload_des_title3)
                    reasonEdit?.hint = AppHelper.getString(R.string.community_report_upload_des_hint1)
                    updateCharLimit(1000)
                    materialTitleView?.text = AppHelper.getString(R.string.community_report_upload_material3)
                    materialHintView?.text = AppHelper.getString(R.string.community_report_upload_material_hint2)
                    materialHintView?.visibility = View.VISIBLE
                }
                26 -> {
                    reasonTitleView?.text = AppHelper.getString(R.string.community_report_upload_des_title3)
                    reasonEdit?.hint = AppHelper.getString(R.string.community_report_upload_des_hint2)
                    updateCharLimit(1000)
                    materialTitleView?.text = AppHelper.getString(R.string.community_report_upload_material3)
                    materialHintView?.text = AppHelper.getString(R.string.community_report_upload_material_hint3)
                    materialHintView?.visibility = View.VISIBLE
                }
                27 -> {
                    reasonTitleView?.text = AppHelper.getString(R.string.community_report_upload_des_title3)
                    reasonEdit?.hint = AppHelper.getString(R.string.community_report_upload_des_hint2)
                    updateCharLimit(1000)
                    materialTitleView?.text = AppHelper.getString(R.string.community_report_upload_material3)
                    materialHintView?.text = AppHelper.getString(R.string.community_report_upload_material_hint3)
                    materialHintView?.visibility = View.VISIBLE
                }
                else -> showDefaultHints(hasSelectReason)
            }
        } else {
            showDefaultHints(hasSelectReason)
        }
    }

    /**
     * Picks title2 when a reason was selected and title1 otherwise. It restores the 200 limit and
     * hides the material hint, undoing the type 4 layout if bind is called again.
     */
    private fun showDefaultHints(hasSelectReason: Boolean) {
        if (hasSelectReason) {
            reasonTitleView?.text = AppHelper.getString(R.string.community_report_upload_des_title2)
        } else {
            reasonTitleView?.text = AppHelper.getString(R.string.community_report_upload_des_title1)
        }
        reasonEdit?.hint = AppHelper.getString(R.string.community_report_upload_des_hint)
        updateCharLimit(200)
        materialTitleView?.text = AppHelper.getString(R.string.community_report_upload_material)
        materialHintView?.visibility = View.GONE
    }

    /**
     * Updates the counter right away from the current text, so a new limit shows without typing.
     * It replaces the filter array with a single LengthFilter, which applies to later edits only;
     * text already longer than the new limit stays in the field.
     */
    private fun updateCharLimit(max: Int) {
        maxLength = max
        val len = reasonEdit?.text?.toString()?.length ?: 0
        charCountView?.text = "$len/$maxLength"
        reasonEdit?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    private fun showLoading() {
        // Any dialog still showing is dismissed first so only one exists; the new one cannot be
        // cancelled, so it stays until a callback dismisses it.
        dismissLoading()
        progressDialog = ProgressDialogFactory.createWithMessage(activity, null)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    /**
     * 重置表单
     */
    private fun resetForm() {
        // Clears the description, which also resets the counter through the TextWatcher. The
        // pictures go back to a lone placeholder.
        reasonEdit?.setText("")
        imageItems.clear()
        imageItems.add(ImageGridItem())
        imageAdapter.setNewData(imageItems)
        imageHelper?.bindAdapterTouch(imageAdapter)
    }

    /**
     * 提交举报
     */
    private fun submitReport() {
        // Each check shows a toast and returns before the loading dialog appears, so a failed
        // check never leaves a dialog open.
        if (!NetworkErrorUtils.isNetworkConnected()) {
            AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
            return
        }

        // The description is required when no reason was selected or when type_id is 4.
        if (reasonUnselected || config?.type_id == 4) {
            if (StringUtils.isEmpty(reasonEdit?.text.toString())) {
                AppHelper.showToastText(AppHelper.getString(R.string.community_report_upload_toast_input_des_empty))
                return
            }
        }

        val hasImage = imageItems.any { it.filePath.isNotEmpty() }
        // At least one picture is required only for type_id 4.
        if (!hasImage && config?.type_id == 4) {
            AppHelper.showToastText(AppHelper.getString(R.string.community_report_supporting_material_empty_toast))
            return
        }

        val email = emailEdit?.text?.toString() ?: ""
        // An empty email passes; a non-empty one must satisfy StringUtil.isEmail.
        if (StringUtils.isNotEmpty(email) && !StringUtil.isEmail(email)) {
            AppHelper.showToastText(AppHelper.getString(R.string.community_report_enter_right_email_warn))
            return
        }

        showLoading()

        // With pictures, submission waits for every upload and then sends their download URLs; an
        // upload failure dismisses the dialog and shows the generic error. Without pictures,
        // submission happens at once with an empty list.
        if (hasImage) {
            uploadImages(IConsumer { list ->
                submitWithImages(list.map { it.downloadUrl })
            }, IConsumer { list ->
                // 图片上传失败
                dismissLoading()
                AppHelper.showToastText(CommunityHelper.getErrorMessage())
            })
        } else {
            submitWithImages()
        }
    }

    /**
     * The description and email are read again here, after the uploads finish, so edits made
     * during the upload are what get sent.
     */
    private fun submitWithImages(ossImageSuccessList: List<String> = mutableListOf()) {
        val desc = reasonEdit?.text.toString()
        val email = emailEdit?.text?.toString() ?: ""
        getReportHost()?.getDataLoader()?.submitReport(
            config, reason, desc, email, ossImageSuccessList,
            { _ ->
                dismissLoading()
                // The result page receives config, reason, the sent description and whether a
                // reason had been selected.
                val result = getResultFragment()
                result?.bindResult(config, reason, desc, !reasonUnselected)
                result?.showThisPage()
            },
            { triple ->
                dismissLoading()
                // The server text in triple.third is shown when it is a non-empty string;
                // otherwise the generic error message is used.
                val message = if (StringUtils.isNotEmpty(triple.third as String?)) triple.third as String? else CommunityHelper.getErrorMessage()
                AppHelper.showToastText(message ?: CommunityHelper.getErrorMessage())

            }
        )
    }

    /**
     * 处理触摸事件
     * 处理了 NestedScrollView 与 BottomSheetBehavior 的滑动冲突
     *
     */
    private fun handleTouch(event: MotionEvent) {
        // Decides whether the host's bottom sheet may be dragged. On a downward move it is
        // draggable only when the scroll view cannot scroll further up, and on an upward move only
        // when it cannot scroll further down. Otherwise the content scrolls first.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - lastTouchY

                when {
                    // 向下滑动
                    deltaY > 0 -> {
                        val canScrollUp = scrollView?.canScrollVertically(-1) ?: false
                        if (!canScrollUp) {
                            // 已经在滚动顶部，允许拖动 BottomSheet
                            getReportHost()?.getBottomSheetBehavior()?.isDraggable = true
                        } else {
                            // 还可以滚动，让内容优先滚动
                            getReportHost()?.getBottomSheetBehavior()?.isDraggable = false
                        }
                    }
                    // 向上滑动
                    deltaY < 0 -> {
                        val canScrollDown = scrollView?.canScrollVertically(1) ?: false
                        if (!canScrollDown) {
                            getReportHost()?.getBottomSheetBehavior()?.isDraggable = true
                        } else {
                            getReportHost()?.getBottomSheetBehavior()?.isDraggable = false
                        }
                    }
                }

                // Stored after every move so each delta covers one step rather than the whole
                // gesture.
                lastTouchY = event.rawY
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Reset at the end of a gesture; the next ACTION_DOWN sets a new start.
                lastTouchY = 0f
            }
        }
    }

    private fun dismissLoading() {
        // Dismisses only a dialog that is showing; the reference is kept, and showLoading replaces
        // it.
        if (progressDialog != null && progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
    }

    private fun fillSavedEmail() {
        try {
            // A saved email is filled in with the cursor at its end, and an empty one clears the
            // field. Any exception is printed and leaves the field as it was.
            val email = CommunityHelper.getUserEmail2()
            if (StringUtils.isNotEmpty(email)) {
                emailEdit?.setText(email)
                emailEdit?.setSelection(email.length)
            } else {
                emailEdit?.setText("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
