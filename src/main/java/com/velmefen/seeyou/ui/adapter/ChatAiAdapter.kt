/*
 * Binds rows for a chat with an AI assistant, choosing one of six layouts by view type and filling
 * in text, time stamps, avatars, like feedback, subscription prompts and memory cards. convert
 * reads the view type at the holder's adapter position and hands the row to a bind method.
 * Assistant rows share loadAssistantAvatar, which uses info, and user rows use userAvatar. Taps,
 * typewriter callbacks and the one-time fade write straight into the ChatAiModel, and listener and
 * EventBus are told about like and status changes. When printing is over, the typewriter row sets
 * the model's type to 0, the normal left type, and rebinds every row.
 */
package com.velmefen.seeyou.ui.adapter

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.protocol.ChatAIImp
import com.velmefen.seeyou.ui.fragment.ChatAiFragment
import com.velmefen.seeyou.ui.helper.AiChatPageConfig
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.helper.SubscribeHelper
import com.velmefen.seeyou.ui.helper.TypewriterHelper
import com.velmefen.seeyou.ui.model.ChatAiInfo
import com.velmefen.seeyou.ui.model.ChatAiModel
import com.velmefen.seeyou.ui.model.ChatAiStatusEvent
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.util.DateFormatUtil
import com.velmefen.seeyou.ui.view.CenteredImageSpan
import com.velmefen.seeyou.ui.view.ChatAiMemoriesCard
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.pagview.QuavolixPagView
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.util.BitmapUtils
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.libpag.PAGView

class ChatAiAdapter(var fragment: ChatAiFragment?, list: ArrayList<ChatAiModel>) : BaseMultiItemQuickAdapter<ChatAiModel, BaseViewHolder>(list) {
    /**
     * Chat info taken from the fragment at construction and again in resetHistoryState. It is null
     * whenever fragment is null, which leaves the assistant avatar and title lookups with null.
     */
    private var info: ChatAiInfo? = null
    var listener: ChatAiCallback? = null
    /**
     * When false, every normal left row hides both the like icon and its animation, whatever the
     * content type.
     */
    private var showAppraise: Boolean = true
    /**
     * Stays empty until loadUserAvatar succeeds, and a failed reload keeps the previous value.
     */
    private var userAvatar = ""
    private var assistantAvatarOptions = ImageOptions()
    private var userAvatarOptions = ImageOptions()
    init {
        info = fragment?.chatInfo
        // These ints equal the TYPE_* constants in the companion object, and convert dispatches on
        // the same literals, so the two must change together.
        this.addItemType(0, R.layout.layout_chat_ai_normal_left_item);
        this.addItemType(1, R.layout.layout_chat_ai_print_left_item);
        this.addItemType(2, R.layout.layout_chat_ai_right_item);
        this.addItemType(3, R.layout.layout_chat_ai_plus_one_item);
        this.addItemType(4, R.layout.layout_chat_ai_plus_two_item);
        this.addItemType(5, R.layout.layout_chat_ai_memories_item);

        this.assistantAvatarOptions.isCircle = true;
        // Both avatar option sets ask for a 42dp square drawn as a circle. Only the placeholder
        // differs between them.
        this.assistantAvatarOptions.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 42.0f);
        this.assistantAvatarOptions.height = this.assistantAvatarOptions.width;
        this.assistantAvatarOptions.placeholder = R.color.black_g;

        this.userAvatarOptions.isCircle = true;
        this.userAvatarOptions.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 42.0f);
        this.userAvatarOptions.height = this.userAvatarOptions.width;
        this.userAvatarOptions.placeholder = R.drawable.apk_mine_photo;
        // Called here so the user avatar URL is known before the first user row is bound.
        loadUserAvatar();
    }
    /**
     * Resolves ChatAIImp through ProtocolInterpreter. Any exception is printed and swallowed, so
     * userAvatar keeps whatever it held before.
     */
    fun loadUserAvatar() {
        try {
            userAvatar = ProtocolInterpreter.getDefault().create(ChatAIImp::class.java).getUserAvatar();
        } catch (exception2: Exception) {
            exception2.printStackTrace();
        }
    }
    public override fun convert(helper: BaseViewHolder?, item: ChatAiModel?) {
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // Dispatch uses the view type at the holder's position rather than a field of item. A view
        // type with no case leaves the row unbound.
        when (this.getItemViewType(helper.getAdapterPosition())) {
            0 -> bindNormalLeft(helper, item);
            1 -> bindPrintLeft(helper, item);
            2 -> bindRight(helper, item);
            3 -> bindPlusOne(helper, item);
            4 -> bindPlusTwo(helper, item);
            5 -> bindMemories(helper, item);
            else -> {
            }
        }
    }
    /**
     * Fills an assistant text row: the content, an optional time, a like toggle, a cursor image on
     * failed live replies, the avatar and exposure tracking.
     */
    private fun bindNormalLeft(baseViewHolder: BaseViewHolder, model: ChatAiModel) {
        val textView = baseViewHolder.getView<TextView>(R.id.tv_content);
        val textView2 = baseViewHolder.getView<TextView>(R.id.tv_time);
        val quavolixPagView = baseViewHolder.getView<QuavolixPagView>(R.id.pag_like);
        val imageView = baseViewHolder.getView<ImageView>(R.id.iv_like);
        // The bubble may use 274/375 of the display width. On a 1080px display that is
        // 1080*274/375 = 789px after integer division.
        textView.setMaxWidth(DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) * 274 / 375);
        textView.setText(model.content);
        if (model.isShowTime) {
            textView2.setVisibility(0);
            textView2.setText(DateFormatUtil.formatDateTime(model.timeMillis));
        } else {
            textView2.setVisibility(8);
        }
        if (showAppraise) {
            // Guide and system texts never get a like control.
            if (model.content_type == ChatAiModel.CONTENT_TYPE_TEXT_GUIDE || model.content_type == ChatAiModel.CONTENT_TYPE_TEXT_SYSTEM) {
                imageView.setVisibility(8);
                quavolixPagView.setVisibility(8);
            } else {
                imageView.setVisibility(0);
                // The PAG view is stopped and hidden on every bind, because a recycled holder may
                // still be showing another row's animation.
                quavolixPagView.stop();
                quavolixPagView.setVisibility(8);
                quavolixPagView.setPath("assets://chat_ai_like.pag");
                // Dislike and neutral both show the plain icon. Only LIKE_LIKE gets the hover
                // image.
                if (model.like == ChatAiModel.LIKE_LIKE) {
                    imageView.setImageResource(R.drawable.ai_icon_like_hover);
                } else if (model.like == ChatAiModel.LIKE_DISLIKE) {
                    imageView.setImageResource(R.drawable.ai_icon_like);
                } else {
                    imageView.setImageResource(R.drawable.ai_icon_like);
                }
                // A tap only switches between LIKE_LIKE and LIKE_NORMAL. With no network it shows
                // a toast and leaves the model unchanged. The last logFeedsView argument is 3 when
                // a like is removed and 1 when one is added.
                imageView.setOnClickListener(View.OnClickListener { if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    if (model.like == ChatAiModel.LIKE_LIKE) {
                        model.like = ChatAiModel.LIKE_NORMAL;
                        imageView.setImageResource(R.drawable.ai_icon_like);
                        ChatAiBiHelper.logFeedsView(3, model.floor, 3);
                    } else {
                        // The icon is hidden at once, and LikeAnimationListener shows it again,
                        // already set to the hover image, when the animation ends or is cancelled.
                        imageView.setVisibility(View.INVISIBLE);
                        model.like = ChatAiModel.LIKE_LIKE;
                        imageView.setImageResource(R.drawable.ai_icon_like_hover);
                        quavolixPagView.setVisibility(View.VISIBLE);
                        quavolixPagView.stop();
                        quavolixPagView.addListener(LikeAnimationListener(it, quavolixPagView));
                        quavolixPagView.setRepeatCount(1);
                        quavolixPagView.play();
                        ChatAiBiHelper.logFeedsView(3, model.floor, 1);
                    }
                    // Called only after model.like has been changed, so the listener receives the
                    // new state.
                    listener?.onModelUpdated(model);
                } else {
                    ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.network_broken)
                }
                });
            }
        } else {
            imageView.setVisibility(8);
            quavolixPagView.setVisibility(8);
        }
        // Failed live replies end with a cursor image
        if (!model.isHistory && model.sendStatus == ChatAiModel.STATUS_FAIL) {
            // The single "m" exists only to carry the span. Flag 17 is
            // Spanned.SPAN_INCLUSIVE_EXCLUSIVE. Appending after setText puts the cursor after the
            // content.
            val centeredImageSpan = CenteredImageSpan(textView.getContext(), R.drawable.shape_chat_ai_cursor_bg);
            val spannableString = SpannableString("m");
            spannableString.setSpan(centeredImageSpan, 0, spannableString.length, 17);
            textView.append(spannableString);
        }
        loadAssistantAvatar(baseViewHolder);
        fragment?.let {
            // Exposure code 55 marks assistant rows and 54 marks user rows.
            ChatAiBiHelper.trackExposure(it, baseViewHolder.itemView, 55, model);
        }
    }
    /**
     * Prints model.content through TypewriterHelper starting at model.printTextIndex, and wires
     * the helper's callbacks to model changes and status events.
     */
    private fun bindPrintLeft(baseViewHolder: BaseViewHolder, model: ChatAiModel) {
        val textView = baseViewHolder.getView<TextView>(R.id.tv_content);
        val textView2 = baseViewHolder.getView<TextView>(R.id.tv_time);
        if (model.isShowTime) {
            textView2.setVisibility(0);
            textView2.setText(DateFormatUtil.formatDateTime(model.timeMillis));
        } else {
            textView2.setVisibility(8);
        }
        textView.setMaxWidth(DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) * 274 / 375);
        TypewriterHelper.print(textView, model.content, model.printTextIndex, object : app.chatai.ChatAiCallback {
            override fun onStart() {
                // A failed or finished reply stops being a typewriter row. Its type becomes 0 and
                // every row is rebound, so later binds of this model go through the normal left
                // layout.
                if (model.isFinished || model.sendStatus == ChatAiModel.STATUS_FAIL) {
                    model.type = 0;
                    notifyDataSetChanged();
                    // Status 8 with isPrinted set goes to EventBus subscribers, and the same
                    // status goes to listener.
                    val chatAiStatusEvent = ChatAiStatusEvent(status = 8);
                    chatAiStatusEvent.isPrinted = true;
                    EventBus.getDefault().post(chatAiStatusEvent);
                    Logger2.info("ChatAiDataHelper", "PRINT_OVER2");
                    listener?.onStatusChanged(8);
                }
            }

            override fun onFinish() {
                Logger2.info("ChatAiDataHelper", "PRINT_START2");
            }

            override fun onItemClick(i: Int) {
                // The index handed back is kept on the model, and the next bind passes it to print
                // as the starting index.
                model.printTextIndex = i;
                EventBus.getDefault().post(ChatAiStatusEvent(status = 9));
                listener?.onStatusChanged(9);
            }
        });
        loadAssistantAvatar(baseViewHolder);
        fragment?.let {
            ChatAiBiHelper.trackExposure(it, baseViewHolder.itemView, 55, model);
        }
    }
    private fun bindMemories(baseViewHolder: BaseViewHolder, model: ChatAiModel) {
        // Only MemoriesModel instances are bound. Any other model in this view type keeps whatever
        // the recycled row last showed.
        if (model is MemoriesModel) {
            val chatAiMemoriesCard = baseViewHolder.getView<ChatAiMemoriesCard>(R.id.memories_card);
            val textView = baseViewHolder.getView<TextView>(R.id.tv_tip);
            // The tip names the assistant by info.assistant_title, or by the default chat title
            // when that is null or empty.
            textView.setText(DynamicLangController.getPluginFormattedString(R.string.chat_memories_item_tip, if (!TextUtils.isEmpty(info?.assistant_title)) info?.assistant_title else DynamicLangController.getPluginString(R.string.chat_title_default)));
            // The card gets the display width minus 74dp, passed as both width arguments. Its
            // content height is reset to WRAP_CONTENT before every bind.
            val displayWidth: Int = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 74.0f);
            model.viewParamsModel.originContentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            chatAiMemoriesCard.bindData(model, displayWidth, displayWidth, true);
            baseViewHolder.getView<TextView>(R.id.tv_time).setText(DateFormatUtil.formatDateTime(model.timeMillis));
            fragment?.let {
                // Memory exposure is keyed by adapter position and model id instead of by the
                // model.
                ChatAiBiHelper.trackMemoryIdExposure(it, baseViewHolder.itemView, baseViewHolder.getAdapterPosition(), model.id);
            }
        }
    }
    /**
     * Subscription prompt. Each text falls back to its default string when AiChatPageConfig leaves
     * it empty.
     */
    private fun bindPlusOne(baseViewHolder: BaseViewHolder, model: ChatAiModel) {
        val textView = baseViewHolder.getView<TextView>(R.id.tv_plus_tip);
        val textView2 = baseViewHolder.getView<TextView>(R.id.tv_go_plus);
        if (!TextUtils.isEmpty(AiChatPageConfig.contentText)) {
            textView.setText(AiChatPageConfig.contentText);
        } else {
            textView.setText(DynamicLangController.getPluginString(R.string.chat_text_unsubscribe_default_title));
        }
        if (!TextUtils.isEmpty(AiChatPageConfig.buttonText)) {
            textView2.setText(AiChatPageConfig.buttonText);
        } else {
            textView2.setText(DynamicLangController.getPluginString(R.string.chat_text_unsubscribe_default_button));
        }
        playEnterAnimation(baseViewHolder, model);
        textView2.setOnClickListener(View.OnClickListener { SubscribeHelper.openSubscribePay() });
        if (fragment != null) {
            // Logged on every bind while a fragment is attached, with the button text actually
            // shown, fallback included.
            ChatAiBiHelper.logDyEvent(1, textView2.getText().toString());
        }
    }

    /**
     * Unlike bindPlusOne, there is no fallback text, so empty config values show as empty labels.
     */
    private fun bindPlusTwo(baseViewHolder: BaseViewHolder, model: ChatAiModel) {
        val textView = baseViewHolder.getView<TextView>(R.id.tv_plus_tip);
        val textView2 = baseViewHolder.getView<TextView>(R.id.tv_remove_limits);
        textView.setText(AiChatPageConfig.contentText);
        textView2.setText(AiChatPageConfig.buttonText);
        playEnterAnimation(baseViewHolder, model);
        textView2.setOnClickListener(View.OnClickListener { SubscribeHelper.openSubscribePay() });
        if (fragment != null) {
            ChatAiBiHelper.logDyEvent(1, AiChatPageConfig.buttonText);
        }
    }
    private fun bindRight(baseViewHolder: BaseViewHolder, model: ChatAiModel) {
        val loaderImageView = baseViewHolder.getView<LoaderImageView>(R.id.iv_avatar);
        val imageView = baseViewHolder.getView<ImageView>(R.id.iv_send_fail);
        val textView = baseViewHolder.getView<TextView>(R.id.tv_content);
        val textView2 = baseViewHolder.getView<TextView>(R.id.tv_time);
        textView.setMaxWidth(DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) * 274 / 375);
        textView.setText(model.content);
        // The failure icon is reset before the status check, so a recycled row never keeps another
        // message's icon.
        imageView.setVisibility(View.GONE);
        if (model.isShowTime) {
            textView2.setVisibility(0);
            textView2.setText(DateFormatUtil.formatDateTime(model.timeMillis));
        } else {
            textView2.setVisibility(8);
        }
        // Tapping the failure icon passes the model to the fragment and logs an event with a fixed
        // label.
        imageView.setOnClickListener(View.OnClickListener { fragment?.showModel(model);
    ChatAiBiHelper.logHdsbEvent(2, "网络异常");
    });
        // Only sendStatus -1 shows the failure icon. Every other status hides it.
        if (model.sendStatus == -1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Loads userAvatar by URL. Failure and progress are ignored, so the row keeps the
        // placeholder. On success the transcoded bitmap is set on the view captured at bind time.
        ImageLoader.getInstance().loadImageWithUrl(baseViewHolder.itemView.getContext(), loaderImageView, userAvatar, userAvatarOptions, object : AbstractImageLoader.LoadCallback {
            override fun onExtend(vararg objArr: Any) {
            }

            override fun onFail(str: String?, vararg objArr: Any) {
            }

            override fun onProgress(i: Int, i2: Int) {
            }

            override fun onSuccess(imageView: ImageView?, bitmap: Bitmap?, str: String?, vararg objArr: Any) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    loaderImageView?.setImageBitmap(BitmapUtils.transcode(bitmap));
                }
            }
        });
        fragment?.let {
            ChatAiBiHelper.trackExposure(it, baseViewHolder.itemView, 54, model);
        }
    }

    /**
     * Fades the row's alpha from 0 to 1 over 1500 ms, once per model. The flag is set before the
     * animator starts, so rebinding the same model skips the fade.
     */
    private fun playEnterAnimation(baseViewHolder: BaseViewHolder, model: ChatAiModel) {
        if (!model.isShowAnimation) {
            model.isShowAnimation = true;
            val ofFloat = ObjectAnimator.ofFloat(baseViewHolder.itemView, "alpha", *floatArrayOf(0.0f, 1.0f));
            ofFloat.setDuration(1500);
            ofFloat.start();
        }
    }

    /**
     * Loads info.assistant_avatar as a file through ImageLoader. When info is null, the path
     * passed is null.
     */
    private fun loadAssistantAvatar(baseViewHolder: BaseViewHolder) {
        val loaderImageView = baseViewHolder.getView<LoaderImageView>(R.id.iv_avatar);
        val imageLoader: ImageLoader = ImageLoader.getInstance();
        val context = baseViewHolder.itemView.context;
        val str = info?.assistant_avatar;

        imageLoader.loadImageFile(context, str, assistantAvatarOptions, object : AbstractImageLoader.LoadCallback {
            override fun onExtend(vararg objArr: Any) {
            }

            override fun onFail(str: String?, vararg objArr: Any) {
            }

            override fun onProgress(i: Int, i2: Int) {
            }

            override fun onSuccess(imageView: ImageView?, bitmap: Bitmap?, str: String?, vararg objArr: Any) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    loaderImageView?.setImageBitmap(BitmapUtils.transcode(bitmap));
                }
            }
        });
    }

    /**
     * Rows are about to be rebound as history: the chat info and user avatar, read once when the
     * adapter was built, are read again so the history rows show the current ones.
     */
    fun resetHistoryState() {
        info = fragment?.chatInfo
        loadUserAvatar()
    }

    /**
     * Rebinds every row so like controls appear or disappear at once.
     */
    fun setShowAppraise(showAppraise: Boolean) {
        this.showAppraise = showAppraise;
        notifyDataSetChanged();
    }

    // Keeps the like icon hidden while the PAG animation plays
    private class LikeAnimationListener(imageView: View, pageView: QuavolixPagView) : PAGView.PAGViewListener {
        var imageView: View
        var pageView: com.oblatia.framework.ui.pagview.QuavolixPagView

        init {
            this.imageView = imageView;
            this.pageView = pageView;
        }

        /**
         * Keeps the icon hidden even if something made it visible between the tap and the start.
         */
        override fun onAnimationStart(p0: PAGView?) {
            imageView.setVisibility(View.INVISIBLE);
        }

        override fun onAnimationUpdate(p0: PAGView?) {
        }

        /**
         * A cancelled animation restores the icon and hides the PAG view, the same as the end
         * case, but the listener stays registered.
         */
        override fun onAnimationCancel(p0: PAGView?) {
            imageView.setVisibility(View.VISIBLE);
            pageView.setVisibility(View.GONE);
        }

        override fun onAnimationEnd(p0: PAGView?) {
            imageView.setVisibility(View.VISIBLE);
            // The listener removes itself at the end, so each like tap starts from a view carrying
            // only the listener it adds.
            pageView.removeListener(this);
            pageView.setVisibility(View.GONE);
        }

        override fun onAnimationRepeat(p0: PAGView?) {
        }
    }

    /**
     * The TYPE_* values mirror the ints registered in init. Changing one without the other
     * mismatches layouts and bind methods.
     */
    companion object {
        const val TAG = "ChatAiAdapter"
        const val TYPE_MEMORIES = 5
        const val TYPE_NORMAL_LEFT = 0
        const val TYPE_PLUS_ONE = 3
        const val TYPE_PLUS_TWO = 4
        const val TYPE_PRINT_LEFT = 1
        const val TYPE_RIGHT = 2;
    }
}
