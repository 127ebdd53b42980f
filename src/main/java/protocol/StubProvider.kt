/*
 * Hands out account protocol stubs, each built on every call by the default ProtocolInterpreter
 * from the requested stub interface.
 */
package protocol

import com.velmefen.seeyou.account.protocol.AccountToCalendarStub
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub
import com.oblatia.framework.summer.ProtocolInterpreter

object StubProvider {

    @JvmStatic
    fun getAccountToCalendarStub(): AccountToCalendarStub {
        // Returns whatever instance the interpreter creates for the interface class, so callers
        // receive a fresh create result each time.
        return ProtocolInterpreter.getDefault().create(AccountToCalendarStub::class.java)
    }

    @JvmStatic
    fun getSeeyouToAccountStub(): SeeyouToAccountStub {
        return ProtocolInterpreter.getDefault().create(SeeyouToAccountStub::class.java)
    }
}
