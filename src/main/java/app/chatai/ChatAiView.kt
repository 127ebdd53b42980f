/*
 * Contract that a chat screen host exposes: its data helper, presenter, fragment, widgets and the
 * list of ChatAiModel entries being shown. Implementers supply every member except
 * isLastAnswerComplete, whose default reads only the last entry of models. Most widget properties
 * are nullable, so callers must handle views that are absent.
 */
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

interface ChatAiView : HostProvider {
    val dataHelper: ChatAiDataHelper
    val chatInfo: ChatAiInfo?
    fun isChatEnabled(): Boolean
    fun sendMessage(text: String)
    val presenter: ChatAiManager
    val tipView: TextView?
    val chatAvatar: ImageView?
    val recyclerView: RecyclerView?
    fun setSubscribed(isSubscribe: Boolean)
    val fragment: ChatAiFragment
    fun showModel(chatAiModel: ChatAiModel?)
    val progressBar: ProgressBar?
    val inputView: EditText?
    fun getTitleBar(): TitleBarCommon?
    val models: ArrayList<ChatAiModel>

    /**
     * True when the last model has finished its answer or failed; false with no models.
     */
    val isLastAnswerComplete: Boolean
        get() = models.lastOrNull()?.let { it.isFinished || it.sendStatus == ChatAiModel.STATUS_FAIL } ?: false
    val guideView: ChatAiGuideView?
}
