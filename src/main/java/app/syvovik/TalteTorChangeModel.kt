/*
 * Mutable data holder for a mode change, with getters for error type, toast and mode.
 */
package app.syvovik

data class TalteTorChangeModel(var currentIdentifyMode: Int, var changMode: Int, var dataString: String, var toastMsg: String, var errorType: Int, var callBackType: Int) {
    fun readErrorType(): Int = errorType

    fun readToastMsg(): String = toastMsg

    fun readChangMode(): Int = changMode
}
