package span

import android.text.method.MovementMethod
import com.oblatia.framework.ui.views.ClickableLinkMovementMethod

object MovementMethodHolder {

    /** Lets the tapped link spans of a text open their routes. */
    val routerMovementMethod: MovementMethod
        get() = ClickableLinkMovementMethod.getInstance()
}
