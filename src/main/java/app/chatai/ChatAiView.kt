package app.chatai

import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmefen.seeyou.ui.fragment.ChatAiFragment
import com.velmefen.seeyou.ui.helper.ChatAiDataHelper
import com.velmefen.seeyou.ui.helper.ChatAiManager
import com.velmefen.seeyou.ui.model.ChatAiInfo
import com.velmefen.seeyou.ui.model.ChatAiModel
import com.velmefen.seeyou.ui.view.ChatAiGuideView
import com.oblatia.framework.ui.common.TitleBarCommon

import ui.host.HostProvider

/**
 * This is the contract a chat screen implements; several of its views may be absent and return
 * null.
 */
interface ChatAiView : HostProvider {
    fun getDataHelper(): ChatAiDataHelper
    /**
     * This may return null, so callers must handle having no chat info.
     */
    fun getChatInfo(): ChatAiInfo?
    fun isChatEnabled(): Boolean
    fun sendMessage(text: String)
    fun getPresenter(): ChatAiManager
    fun getTipView(): TextView?
    fun getAvatarView(): ImageView?
    fun getRecyclerView(): RecyclerView?
    fun setSubscribed(isSubscribe: Boolean)
    fun getFragment(): ChatAiFragment
    /**
     * Implementations must accept a null model.
     */
    fun showModel(chatAiModel: ChatAiModel?)
    fun getProgressBar(): ProgressBar?
    fun getInputView(): EditText?
    fun getTitleBar(): TitleBarCommon?
    fun getModels(): ArrayList<ChatAiModel>
    fun getGuideView(): ChatAiGuideView?
}
