/*
 * Key-value store named "yunyu_home", opened with the application context on first access.
 */
package intents

import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.io.MmkvStore

object YunyuHomeStore: MmkvStore(FrameworkApplication.getContext(), "yunyu_home")
